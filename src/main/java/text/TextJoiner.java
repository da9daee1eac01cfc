package text;

/** Ends a string built in a StringBuilder: appends the two parts and returns the text. */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
