package event;

/**
 * Posted on the EventBus when the remote controller the app connects through may have changed;
 * isChanged tells whether it really did (the update page then shows or hides its receiver entry).
 */
public final class DeviceChangeEvent {
    /**
     * Final and set once in the constructor, so the event cannot change after it is built.
     */
    public final boolean isChanged;

    public DeviceChangeEvent(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
