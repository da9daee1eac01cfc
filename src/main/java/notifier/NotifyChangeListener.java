package notifier;

/**
 * Told by the target-selection view of the open video page (through AppUtil.notifyChangeListener):
 * notifyChangedE when a finger goes down to pick a target, notifyChangedW when the selection is
 * hidden again a second after the finger lifts. Each carries a flag and two codes.
 */
public interface NotifyChangeListener {
    void notifyChangedW(boolean changed, int code, int extra);

    void notifyChangedE(boolean changed, int code, int extra);
}
