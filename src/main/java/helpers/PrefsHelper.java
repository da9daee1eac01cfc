package helpers;

/** Ends a string built in a StringBuilder with a class's name. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static String appendClassName(Class<?> type, StringBuilder builder) {
        // The builder is changed in place. getName gives the binary name, such as "a.B$C" for a
        // nested class.
        return builder.append(type.getName()).toString();
    }
}
