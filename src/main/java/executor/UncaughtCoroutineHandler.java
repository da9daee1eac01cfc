package executor;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine failure no handler in its context took: it goes to the current thread's uncaught
 * exception handler, as an uncaught exception of that thread would.
 */
public final class UncaughtCoroutineHandler {

    private UncaughtCoroutineHandler() {
    }

    public static void handle(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        // context is not used; a thread without its own handler hands the failure to its
        // ThreadGroup.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
