package app.gesture;

/**
 * The zoomable image's attacher, as the touch handler sees it.
 */
public final class ImageAttacher {
    private ImageAttacher() {
    }

    /** Gets the drags, flings and pinch scales {@link TouchGestureHandler} makes of the touches. */
    public interface AttacherAdapter extends GestureHost {
        void onDrag(float dx, float dy);

        void onFling(float velocityX, float velocityY);

        /**
         * focusX and focusY are where the pinch is centred.
         */
        void onScale(float scaleFactor, float focusX, float focusY);
    }
}
