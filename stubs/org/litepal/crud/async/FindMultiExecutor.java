// Stand-in for LitePal's asynchronous query handle: the query runs on its own thread and the result goes to the listener.
package org.litepal.crud.async;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.callback.FindMultiCallback;

public class FindMultiExecutor<T> {
    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    /**
     * Unlike LitePal, onFinish here runs on this worker.
     */
    public void listen(final FindMultiCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<T> result;
                try {
                    result = query.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (callback != null) {
                    callback.onFinish(result);
                }
            }
        }, "litepal-find").start();
    }
}
