package text;

/**
 * Appends several parts to a builder in one call.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    public static StringBuilder appendAll(StringBuilder sb, String a, String b, String c, String d) {
        // Null parts are appended as the text "null".
        return sb.append(a).append(b).append(c).append(d);
    }
}
