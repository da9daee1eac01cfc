/*
 * Supplies one process-wide cached thread pool; each new instance points its public, reassignable
 * executorService at that same pool.
 */
package app.event2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    // -------------- 线程池 --------------
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    public ExecutorService executorService = AsyncExecutor.DEFAULT_EXECUTOR;
    // -------------- 线程池 -----------------

}
