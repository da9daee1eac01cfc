/*
 * Defines a two-method logging abstraction with two implementations: one prints to standard output
 * and appends the throwable's stack trace, the other forwards to Android's Log after mapping
 * java.util.logging levels to Android priorities.
 */
package app.event2;

import android.util.Log;

import java.util.logging.Level;

/**
 * EventBus 把 Log 抽象为 Logger
 */
public interface Logger {

    void log(Level level, String msg);

    void logWithThrowable(Level level, String msg, Throwable throwable);

    public class SystemOutLogger implements Logger {

        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }

        public void logWithThrowable(Level level, String msg, Throwable throwable) {
            System.out.println("[" + level + "] " + msg);
            throwable.printStackTrace(System.out);
        }

    }

    public class AndroidLogger implements Logger {

        /**
         * Set once in the static block: true only if Class.forName finds android.util.Log; neither
         * log method reads it.
         */
        public static final boolean ANDROID_LOG_AVAILABLE;

        static {
            boolean available = false;
            try {
                Class.forName("android.util.Log");
                available = true;
            } catch (ClassNotFoundException e) {
            }
            ANDROID_LOG_AVAILABLE = available;
        }

        public AndroidLogger(String tag) {
        }

        @Override
        public void log(Level level, String msg) {
            // Level.OFF is dropped, and every other level is written under the fixed tag
            // "EventBus".
            if (level != Level.OFF) {
                Log.println(toAndroidPriority(level), "EventBus", msg);
            }
        }

        @Override
        public void logWithThrowable(Level level, String msg, Throwable throwable) {
            if (level != Level.OFF) {
                Log.println(toAndroidPriority(level), "EventBus", msg + "\n" + Log.getStackTraceString(throwable));
            }
        }

        /**
         * Thresholds follow the standard Level values: WARNING (900) is not below 900 but is below
         * 1000, so it gives 5; INFO (800) gives 4; FINE (500) gives 3.
         */
        public int toAndroidPriority(Level level) {
            int value = level.intValue();
            if (value < 800) {
                if (value < 500) {
                    return 2;  // Log.VERBOSE
                } else {
                    return 3; // Log.DEBUG
                }
            } else if (value < 900) {
                return 4; // Log.INFO
            } else if (value < 1000) {
                return 5; // Log.WARN
            } else {
                return 6; // Log.ERROR
            }
        }

    }

}
