/*
 * Immutable page of list results: the items plus the last page number and total count the server
 * reports.
 */
package com.galbedex.userlib.data.bean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Data<T> {

    private final List<T> data;
    private final int last_page;
    private final int total;

    public Data(List<? extends T> data, int last_page, int total) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Keeps the caller's list object as is, with no copy, and narrows its element type for
        // getData.
        this.data = (List<T>) data;
        this.last_page = last_page;
        this.total = total;
    }

    public final List<T> getData() {
        return data;
    }

    public final int getLast_page() {
        return last_page;
    }

    public final int getTotal() {
        return total;
    }
}
