package textjoin;

/**
 * Joins log-message pieces end to end, without separators.
 */
public final class StringJoin {
    private StringJoin() {
    }

    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
