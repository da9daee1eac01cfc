package app.queue;

/**
 * A queue whose upstream can be asked to switch fusion mode.
 */
public interface FusionQueue<T> extends Queue<T> {
    /**
     * Indicates a request to the upstream to turn on the desired fusion mode.
     */
    int requestFusion(int mode);
}
