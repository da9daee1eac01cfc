package textutil;

/** Appends two parts (a separator and a name, or any two strings) to a builder and returns the joined text. */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(StringBuilder builder, String separator, String name) {
        // Changes the given builder; its earlier content stays in front of the separator.
        return builder.append(separator).append(name).toString();
    }
}
