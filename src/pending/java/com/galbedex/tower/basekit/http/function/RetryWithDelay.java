package com.galbedex.tower.basekit.http.function;

import fa.e;
import fa.i;
import fa.l_2;
import fa.o;

import ia.d_2;

import io.reactivex.internal.operators.observable.ObservableFlatMap;
import io.reactivex.internal.operators.observable.ObservableRange;
import io.reactivex.internal.operators.observable.ObservableTimer;
import io.reactivex.internal.operators.observable.ObservableZip;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ka.a_2;

import pa.c_2;
import pa.g;
import pa.h;

import retrofit2.HttpException;

/**
 * @Description:超时重试
 */
public final class RetryWithDelay implements d_2<i<? extends Throwable>, i<?>> {

    private int maxRetryCount;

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
    public i<?> apply(i<? extends Throwable> observable) {
        // attempt numbers 1..maxRetryCount + 1, zipped with the incoming errors
        int count = maxRetryCount + 1;
        // This fails only when maxRetryCount + 1 overflowed, for example when maxRetryCount is
        // Integer.MAX_VALUE.
        if (count < 0) {
            throw new IllegalArgumentException("count >= 0 required but it was " + count);
        }
        i range;
        if (count == 0) {
            range = c_2.a;
        } else if (count == 1) {
            Integer first = 1;
            Objects.requireNonNull(first, "The item is null");
            range = new g<>(first);
        } else {
            if ((long) 1 + (count - 1) > 2147483647L) {
                throw new IllegalArgumentException("Integer overflow");
            }
            range = new ObservableRange(1, count);
        }
        a_2.a_3 zipper = new a_2.a_3<>(this::createWrapper);
        int bufferSize = e.a;
        l_2[] sources = {observable, range};
        j6.a_2.O(bufferSize, "bufferSize");
        ObservableZip zip = new ObservableZip<>(sources, null, zipper, bufferSize, false);
        d_2<Wrapper, l_2> mapper = wrapper -> {
            // Only connection, timeout and HTTP errors are retried, and only while the attempt
            // number is at most maxRetryCount. With maxRetryCount 2, errors 1 and 2 are retried
            // and error 3 is passed on.
            if ((wrapper.getThrowable() instanceof ConnectException
                    || wrapper.getThrowable() instanceof SocketTimeoutException
                    || wrapper.getThrowable() instanceof TimeoutException
                    || wrapper.getThrowable() instanceof HttpException)
                    && wrapper.getIndex() < maxRetryCount + 1) {
                // The delay grows linearly with the attempt number. With the default 3000 ms,
                // attempt 1 waits 3000 ms, and with two retries attempt 2 waits 6000 ms.
                long delay = retryDelayMillis * wrapper.getIndex();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                o scheduler = hb.a_2.a;
                Objects.requireNonNull(unit, "unit is null");
                Objects.requireNonNull(scheduler, "scheduler is null");
                // When the timer emits, the upstream is resubscribed, which is the retry. A
                // negative delay is clamped to zero.
                return new ObservableTimer(Math.max(delay, 0L), unit, scheduler);
            }
            Throwable error = wrapper.getThrowable();
            Objects.requireNonNull(error, "e is null");
            a_2.e errorSupplier = new a_2.e<>(error);
            // Re-emitting the error as an error ends the retry stream, so the original failure
            // reaches the subscriber.
            return new pa.d_2<>(errorSupplier);
        };
        j6.a_2.O(Integer.MAX_VALUE, "maxConcurrency");
        j6.a_2.O(bufferSize, "bufferSize");
        i result;
        if ((Object) zip instanceof la.c_2) {
            Object value = ((la.c_2) (Object) zip).call();
            result = value == null ? c_2.a : new h<>(value, mapper);
        } else {
            // Unbounded concurrency is used because errors arrive one at a time, so there is never
            // more than one timer running.
            result = new ObservableFlatMap<>(zip, mapper, false, Integer.MAX_VALUE, bufferSize);
        }
        return result;
    }


    private Wrapper createWrapper(Throwable throwable, Integer integer) {
        return new Wrapper(integer, throwable);
    }

    /**
     * This pairs an attempt number, counted from 1, with the error that triggered it.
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
