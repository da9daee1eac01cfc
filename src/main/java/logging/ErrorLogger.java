package logging;

import android.util.Log;

/**
 * The app's log: messages with optional String.format arguments, and errors with their cause.
 */
public class ErrorLogger {

    public static final ErrorLogger logger = new ErrorLogger();

    /** The root log; what it is told also goes to every planted extra log (LOGGERS). */
    public static final ErrorLogger ROOT = logger;
    /**
     * logger, ROOT and INSTANCE are the same object, so the "this == ROOT" checks are true for
     * each of them.
     */
    public static final ErrorLogger INSTANCE = logger;
    /**
     * A CopyOnWriteArrayList lets logs be added while d or i are looping over the list.
     */
    public static final java.util.List<ErrorLogger> LOGGERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static final String TAG = "Fly";

    private static String format(String msg, Object... args) {
        // With no args, msg is used as is, so a '%' in it is not parsed. A null msg logs "null".
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }

    public void log(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public void error(Throwable error, String msg, Object... args) {
        Log.e(TAG, format(msg, args), error);
    }

    public void d(String msg, Object... args) {
        debug(msg, args);
        // Only ROOT forwards to the extra logs, so they never forward again. Only d and i fan out;
        // the other levels reach logcat alone.
        if (this == ROOT) for (ErrorLogger tree : LOGGERS) tree.d(msg, args);
    }

    public void i(String msg, Object... args) {
        log(msg, args);
        if (this == ROOT) for (ErrorLogger tree : LOGGERS) tree.i(msg, args);
    }
}
