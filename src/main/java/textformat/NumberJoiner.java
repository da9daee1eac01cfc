package textformat;

/** Ends a string built in a StringBuilder: appends a number and a suffix and returns the text. */
public final class NumberJoiner {
    private NumberJoiner() {
    }

    public static String join(StringBuilder builder, int number, String suffix) {
        // Appends to the caller's builder, which keeps the added text afterwards.
        return builder.append(number).append(suffix).toString();
    }
}
