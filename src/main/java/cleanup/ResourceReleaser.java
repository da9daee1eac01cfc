package cleanup;

/** Something holding a resource (a player, a decoder, a link) that frees it on release. */
public interface ResourceReleaser {
    /**
     * Frees whatever the holder keeps; call it once the holder is done.
     */
    void release();
}
