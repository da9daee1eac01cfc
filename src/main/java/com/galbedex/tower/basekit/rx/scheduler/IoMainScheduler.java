package com.galbedex.tower.basekit.rx.scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each instance sets the subscribe-on scheduler to Schedulers.io() and the observe-on scheduler to
 * AndroidSchedulers.mainThread();
 * a null observe-on scheduler fails at construction.
 */
public final class IoMainScheduler<T> extends BaseScheduler<T> {

    public IoMainScheduler() {
        super(Schedulers.io(), Objects.requireNonNull(AndroidSchedulers.mainThread(), "scheduler == null"));
        Intrinsics.checkNotNullExpressionValue(Schedulers.io(), "io()");
    }
}
