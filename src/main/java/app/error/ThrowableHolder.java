package app.error;

/**
 * Holds the throwable an uncaught-exception handler is reporting.
 */
public final class ThrowableHolder {
    /**
     * Kept as an Object, so a reader has to cast it to use it as a Throwable.
     */
    public final Object value;

    public ThrowableHolder(Object value) {
        this.value = value;
    }
}
