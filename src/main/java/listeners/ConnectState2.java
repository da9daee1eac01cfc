package listeners;

/**
 * A screen that shows the live link and ground-station position (the Remote ID page); while one is
 * open it is held in AppUtil.currentFragment so that location updates reach it.
 */
public interface ConnectState2 {
}
