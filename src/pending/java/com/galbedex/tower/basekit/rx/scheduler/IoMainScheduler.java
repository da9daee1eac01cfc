package com.galbedex.tower.basekit.rx.scheduler;

import hb.a_2;

import java.util.Objects;

import vb.Intrinsics;

/**
 * Each instance sets the subscribe-on scheduler to a_2.b and the observe-on scheduler to ga.a_2.a;
 * a null observe-on scheduler fails at construction.
 */
public final class IoMainScheduler<T> extends BaseScheduler<T> {

    public IoMainScheduler() {
        super(a_2.b, Objects.requireNonNull(ga.a_2.a, "scheduler == null"));
        Intrinsics.checkNotNullExpressionValue(a_2.b, "io()");
    }
}
