package strings;

/**
 * Cuts a reply down to one part of it.
 */
public final class SubstringHelper {

    private SubstringHelper() {
    }

    /**
     * text from start through the last occurrence of last (plus extra characters after its
     * first; 1 keeps a one-character delimiter). The remaining arguments are the search options
     * of the call it stands for (from index, ignore case, default mask) and a message; the search
     * is case-sensitive from the end.
     */
    public static String substringThroughLast(String text, String last, int fromIndex, boolean ignoreCase, int mask, int extra, int start, String message) {
        // For text "a,b,c", last ",", extra 1 and start 0: the last "," is at 3, so end is 4 and
        // the result is "a,b,". Without the delimiter, end is extra - 1.
        int end = kotlin.text.StringsKt.lastIndexOf(text, last, kotlin.text.StringsKt.getLastIndex(text), ignoreCase) + extra;
        return text.substring(start, end);
    }
}
