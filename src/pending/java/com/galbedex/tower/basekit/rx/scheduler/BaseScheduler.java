package com.galbedex.tower.basekit.rx.scheduler;

import fa.Completable;
import fa.CompletableSource;
import fa.Flowable;
import fa.Observable;
import fa.ObservableSource;
import fa.ObservableTransformer;
import fa.Scheduler;
import fa.f;
import fa.h;
import fa.p_2;
import fa.r_2;

import fj.Publisher;

import io.reactivex.internal.operators.observable.ObservableObserveOn;

import java.util.Objects;

import app.config.CompletableObserveOn;
import app.config.CompletableSubscribeOn;

import na.FlowableObserveOn;
import na.FlowableSubscribeOn;

import vb.Intrinsics;

/**
 * Applies one subscribe-on and one observe-on scheduler pair to every reactive type, so upstream
 * work runs on the first and downstream callbacks run on the second.
 */
public abstract class BaseScheduler<T> implements ObservableTransformer<T, T> {
    private final Scheduler subscribeOnScheduler;
    private final Scheduler observeOnScheduler;

    public BaseScheduler(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        Intrinsics.checkNotNullParameter(subscribeOnScheduler, "subscribeOnScheduler");
        Intrinsics.checkNotNullParameter(observeOnScheduler, "observeOnScheduler");
        this.subscribeOnScheduler = subscribeOnScheduler;
        this.observeOnScheduler = observeOnScheduler;
    }

    public CompletableSource apply(Completable upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        Scheduler subscribeOnScheduler = this.subscribeOnScheduler;
        Objects.requireNonNull(subscribeOnScheduler, "scheduler is null");
        // Subscribe-on is wrapped first and observe-on around it; swapping the order would change
        // which thread delivers results.
        CompletableSubscribeOn subscribedUpstream = new CompletableSubscribeOn(upstream, subscribeOnScheduler);
        Scheduler observeOn = this.observeOnScheduler;
        Objects.requireNonNull(observeOn, "scheduler is null");

        return new CompletableObserveOn(subscribedUpstream, observeOn);
    }

    public h<T> apply(f<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        Scheduler subscribeOnScheduler = this.subscribeOnScheduler;
        Objects.requireNonNull(subscribeOnScheduler, "scheduler is null");
        oa.c_2 subscribedUpstream = new oa.c_2<>(upstream, subscribeOnScheduler);

        Scheduler observeOn = this.observeOnScheduler;
        Objects.requireNonNull(observeOn, "scheduler is null");

        return new oa.b_2<>(subscribedUpstream, observeOn);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        // Observe-on here does not delay errors and uses the shared default buffer size from
        // Flowable.
        Observable<T> observable = upstream.e(this.subscribeOnScheduler);
        Scheduler scheduler = this.observeOnScheduler;
        int bufferSize = Flowable.a;
        Objects.requireNonNull(scheduler, "scheduler is null");
        j6.a_2.O(bufferSize, "bufferSize");

        return new ObservableObserveOn<>(observable, scheduler, false, bufferSize);
    }

    public r_2<T> apply(p_2<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        Scheduler subscribeOnScheduler = this.subscribeOnScheduler;
        Objects.requireNonNull(subscribeOnScheduler, "scheduler is null");
        qa.b_2 subscribedUpstream = new qa.b_2<>(upstream, subscribeOnScheduler);
        Scheduler observeOn = this.observeOnScheduler;
        Objects.requireNonNull(observeOn, "scheduler is null");

        return new qa.a_2<>(subscribedUpstream, observeOn);
    }


    public Publisher<T> apply(Flowable<T> upstream) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        Scheduler subscribeOnScheduler = this.subscribeOnScheduler;
        Objects.requireNonNull(subscribeOnScheduler, "scheduler is null");
        // The third argument is true, so requests made by downstream are also routed through the
        // subscribe-on scheduler.
        FlowableSubscribeOn flowableSubscribeOn = new FlowableSubscribeOn<>(upstream, subscribeOnScheduler, true);
        Scheduler scheduler = this.observeOnScheduler;
        int bufferSize = Flowable.a;
        Objects.requireNonNull(scheduler, "scheduler is null");
        j6.a_2.O(bufferSize, "bufferSize");

        // Errors are not delayed: an error can overtake items still buffered on the observe-on
        // side.
        return new FlowableObserveOn<>(flowableSubscribeOn, scheduler, false, bufferSize);
    }
}
