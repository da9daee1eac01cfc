package strings;

/**
 * Number parsing of reply fields.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /** The decimal integer the text holds, or null when it holds none. */
    public static Integer parseIntOrNull(String text) {
        // Kotlin's toIntOrNull accepts an optional sign. Blank text, other characters and overflow
        // all give null.
        return text == null ? null : kotlin.text.StringsKt.toIntOrNull(text);
    }
}
