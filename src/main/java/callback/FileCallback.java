package callback;

/**
 * Result of a background file or mission job, delivered on the main thread: onStart when it
 * begins, then onResult with what it produced, or onError with an error code.
 */
public interface FileCallback {

    void onStart();

    void onResult(Object data);

    /**
     * Sent instead of onResult when the job fails; the job sets what the code means.
     */
    void onError(int code);
}
