package util;

import android.util.Log;

/**
 * Log line made of a text and a value, under a tag.
 */
public final class ArgsFormatter {

    private ArgsFormatter() {
    }

    public static void log(String text, Object value, String tag) {
        // No separator is added: ("count=", 3) logs "count=3"; a null value prints "null".
        Log.d(tag, text + value);
    }

    /** Appends text and the two closing characters, and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String text, char first, char last) {
        // first and last are appended as characters, not as their numeric codes.
        return builder.append(text).append(first).append(last).toString();
    }
}
