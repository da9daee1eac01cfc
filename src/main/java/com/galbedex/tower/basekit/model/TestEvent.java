/*
 * Mutable pair of strings, key and msg. Kotlin's Intrinsics checks them in the constructor and in
 * both setters, throwing on null.
 */
package com.galbedex.tower.basekit.model;

import kotlin.jvm.internal.Intrinsics;

public final class TestEvent {
    private String key;
    private String msg;

    public TestEvent(String key, String msg) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.key = key;
        this.msg = msg;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setKey(String key) {
        Intrinsics.checkNotNullParameter(key, "<set-?>");
        this.key = key;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkNotNullParameter(msg, "<set-?>");
        this.msg = msg;
    }
}
