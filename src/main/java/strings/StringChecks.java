package strings;

/**
 * Null-safe text matching for labels picked in a dialog.
 */
public final class StringChecks {
    private StringChecks() {
    }

    /** Whether text holds part; false when either is null. */
    public static boolean containsText(String text, String part, boolean ignoreCase) {
        if (text == null || part == null) {
            return false;
        }
        // toLowerCase uses the default locale, so ignoring case follows the device's language
        // rules.
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }
}
