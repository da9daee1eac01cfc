package app.gesture;

/**
 * What a {@link TouchGestureHandler} reports to: the image attacher's adapter.
 */
public interface GestureHost {
}
