package app.media;

public final class ConstantsHolder {
    /**
     * Touching this class also initialises ConstantSource.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
        // Reading the field makes sure ConstantSource is initialized.
        int defaultValue = ConstantSource.DEFAULT_VALUE;
    }
}
