package app.mapview;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * The listener kinds a Google map view takes, as the map screen's holders implement them: only
 * the camera listener is called (with where the camera moved); the others mark their holders.
 */
public final class Listeners {
    private Listeners() {
    }

    public interface CameraListener {
        void onCameraChange(CameraPosition position);
    }

    /**
     * These interfaces have no methods; a holder implements them only to be counted as that kind
     * of listener.
     */
    public interface EventListener {
    }

    public interface GestureListener {
    }

    public interface LayerListener {
    }

    public interface MarkerListener {
    }

    public interface OverlayListener {
    }

    public interface TouchListener {
    }
}
