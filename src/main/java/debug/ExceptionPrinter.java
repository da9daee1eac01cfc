package debug;

import android.util.Log;

/** Logs an exception under a prefix the caller builds, at the level named ("e", "w", "i", "d"). */
public final class ExceptionPrinter {

    private ExceptionPrinter() {
    }

    public static void print(Throwable e, StringBuilder prefix, String level) {
        // Appends to the caller's builder, so the prefix is changed in place. A null exception
        // logs "null".
        String message = prefix.append(e == null ? "null" : e.getMessage()).toString();
        // A null or unknown level logs as an error.
        switch (level == null ? "e" : level) {
            case "w":
                Log.w("Fly", message, e);
                break;
            case "i":
                Log.i("Fly", message, e);
                break;
            case "d":
                Log.d("Fly", message, e);
                break;
            default:
                Log.e("Fly", message, e);
                break;
        }
    }
}
