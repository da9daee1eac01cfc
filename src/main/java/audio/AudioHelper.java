package audio;

/**
 * The 4G video page's voice help (the aircraft speaker's talk-back): whether it is switched on.
 * The page turns it on when it starts.
 */
public class AudioHelper {
    /**
     * Starts false; only setEnabled changes it.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
