package text;

/** Small text helpers of the log output. */
public final class LogUtilsKt {

    private LogUtilsKt() {
    }

    /** The parts joined by the separator, nulls written as "null". */
    public static String concatStrings(String separator, Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            // append(Object) writes "null" for a null part. No parts gives an empty string.
            builder.append(parts[i]);
        }
        return builder.toString();
    }
}
