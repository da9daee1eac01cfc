/*
 * Builds the retry control stream for a failing Observable: each upstream error is paired with an
 * attempt number, and network, timeout or HTTP errors schedule a timer that grows linearly with
 * the attempt, while any other error, or the last attempt, is re-emitted as an error. With the
 * default one retry and 3000 ms, the first ConnectException waits 3000 ms and the second is passed
 * on.
 */
package com.galbedex.tower.basekit.http.function;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * @Description:超时重试
 */
public final class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    /**
     * Number of retries allowed; attempts total this plus one.
     */
    private int maxRetryCount;

    /**
     * Base delay, multiplied by the attempt index for each retry.
     */
    private long retryDelayMillis;


    public RetryWithDelay(int maxRetryCount, long retryDelayMillis) {
        this.maxRetryCount = maxRetryCount;
        this.retryDelayMillis = retryDelayMillis;
    }

    public RetryWithDelay() {
        this.maxRetryCount = 1;
        this.retryDelayMillis = 3000;
    }

    public RetryWithDelay(long retryDelayMillis) {
        this.maxRetryCount = 1;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) {
        // attempt numbers 1..maxRetryCount + 1, zipped with the incoming errors; range fails when
        // maxRetryCount + 1 overflowed, for example when maxRetryCount is Integer.MAX_VALUE.
        return observable.zipWith(Observable.range(1, maxRetryCount + 1), this::createWrapper)
                // Unbounded concurrency: errors arrive one at a time, so there is never more
                // than one timer running.
                .flatMap(wrapper -> {
                    if ((wrapper.getThrowable() instanceof ConnectException
                            || wrapper.getThrowable() instanceof SocketTimeoutException
                            || wrapper.getThrowable() instanceof TimeoutException
                            || wrapper.getThrowable() instanceof HttpException)
                            && wrapper.getIndex() < maxRetryCount + 1) {
                        // Linear backoff: with maxRetryCount 3 and 1000 ms, waits are 1000, 2000
                        // and 3000 ms, and the fourth error is emitted.
                        long delay = retryDelayMillis * wrapper.getIndex();
                        // When the timer emits, the upstream is resubscribed, which is the retry.
                        return Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation());
                    }
                    // Ends the retry stream with the original throwable, so the subscriber sees
                    // it.
                    return Observable.error(wrapper.getThrowable());
                });
    }


    /**
     * Argument order follows zipWith: the error first, then the attempt number.
     */
    private Wrapper createWrapper(Throwable throwable, Integer integer) {
        return new Wrapper(integer, throwable);
    }

    /**
     * Inner and non-static, so each instance also holds its enclosing RetryWithDelay.
     */
    public final class Wrapper {
        private final int index;
        private final Throwable throwable;

        public Wrapper(int index, Throwable throwable) {
            this.index = index;
            this.throwable = throwable;
        }

        public final int getIndex() {
            return index;
        }

        public final Throwable getThrowable() {
            return throwable;
        }
    }
}
