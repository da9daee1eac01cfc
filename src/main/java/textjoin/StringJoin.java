package textjoin;

/**
 * Joins log-message pieces end to end, without separators, into a builder the caller appends to.
 */
public final class StringJoin {
    private StringJoin() {
    }

    /**
     * A null part is appended as the text "null"; no parts gives an empty builder.
     */
    public static StringBuilder join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        // The builder itself is returned, not a string, so callers keep appending to it.
        return builder;
    }
}
