/*
 * Uncaught-exception hook that writes the throwable's stack trace to the stream
 * ParaDefaults.createCrashLogStream opens for the context. It then passes the thread and throwable
 * on to the handler given at construction.
 */
package app.support;

import android.content.Context;

import app.error.ThrowableHolder;
import app.support2.ParaDefaults;

import java.io.PrintStream;

/**
 * 全局未捕获异常处理器：将异常堆栈写入文件后交给原有的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler handler) {
        this.context = context;
        this.defaultHandler = handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ThrowableHolder reporter = new ThrowableHolder(throwable);
        Context appContext = context;

        // A failure while writing the log is only printed, so the wrapped handler still runs. That
        // handler must not be null.
        try {
            PrintStream out = new PrintStream(ParaDefaults.createCrashLogStream(appContext));
            ((Throwable) reporter.value).printStackTrace(out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        defaultHandler.uncaughtException(thread, throwable);
    }
}
