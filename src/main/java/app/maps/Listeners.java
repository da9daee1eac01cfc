package app.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Listeners of the map screens. */
public final class Listeners {
    private Listeners() {
    }

    /** Told where the map's camera moved to, with its new zoom. */
    public interface CameraChangeListener {
        /**
         * cameraPosition holds the camera's new target and zoom.
         */
        void onCameraChange(CameraPosition cameraPosition);
    }
}
