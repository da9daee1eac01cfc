/*
 * Bundles one subscribe-on and one observe-on scheduler into a single transformer that can be
 * passed to compose() on Observable, Flowable, Single, Maybe or Completable. Each apply overload
 * null-checks the upstream, then chains subscribeOn with the first scheduler and observeOn with
 * the second. Upstream work therefore runs on one scheduler, and downstream signals arrive on the
 * other. The class is abstract; subclasses such as IoMainScheduler only choose the pair in their
 * constructor.
 */
package com.galbedex.tower.basekit.rx.scheduler;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseScheduler<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
        MaybeTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {
    /**
     * Scheduler on which the upstream subscription, and so the source's own work, runs.
     */
    private final Scheduler subscribeOnScheduler;
    /**
     * Scheduler on which downstream onNext, onError and onComplete signals are delivered.
     */
    private final Scheduler observeOnScheduler;

    /**
     * Both schedulers are required; a null argument throws before any field is set.
     */
    public BaseScheduler(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        Intrinsics.checkNotNullParameter(subscribeOnScheduler, "subscribeOnScheduler");
        Intrinsics.checkNotNullParameter(observeOnScheduler, "observeOnScheduler");
        this.subscribeOnScheduler = subscribeOnScheduler;
        this.observeOnScheduler = observeOnScheduler;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        // Same settings as the one-argument observeOn: errors are not delayed, and the queue holds
        // the library's default buffer size.
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler, false, Flowable.bufferSize());
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        return upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        // Subscribe-on with requestOn true, so requests made by downstream are also routed through
        // the subscribe-on scheduler. Errors are not delayed: an error can overtake items still
        // buffered on the observe-on side.
        return upstream.subscribeOn(subscribeOnScheduler, true).observeOn(observeOnScheduler, false, Flowable.bufferSize());
    }
}
