/*
 * Immutable response envelope for paged list calls that implements the MVVM ApiResult contract.
 * The payload is a Data page holding the items, last page and total.
 */
package com.galbedex.userlib.data.bean;

import com.dravevel.mvvm.network.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BaseListResult<T> implements ApiResult<Data<T>> {

    private final String message;
    private final int code;
    private final Data<T> data;

    public BaseListResult(String message, int code, Data<T> data) {
        // A null message or data throws here, so msg() and data() never return null even though
        // msg() is marked Nullable.
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(data, "data");
        this.message = message;
        this.code = code;
        this.data = data;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }

    public final Data<T> getData() {
        return data;
    }

    /**
     * Only code 200 counts as success; any other value, including other 2xx codes, is reported as
     * failure.
     */
    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @NotNull
    @Override
    public Data<T> data() {
        return this.data;
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public String msg() {
        return this.message;
    }

    @Override
    public int code() {
        return this.code;
    }
}
