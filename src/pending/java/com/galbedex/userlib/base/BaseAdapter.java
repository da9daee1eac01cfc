/*
 * RecyclerView adapter base built on BaseQuickAdapter. It routes item clicks and item-child clicks
 * through CheckDoubleClick and drops a tap when the check reports a fast repeat. Long-click
 * dispatch is not overridden, so only taps are filtered. Each listener setter stores the listener
 * through the base class and then calls the same check.
 */
package com.galbedex.userlib.base;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbedex.tower.basekit.utils.CheckDoubleClick;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述：Adapter基类
 *
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final int layoutResId;

    public BaseAdapter(@LayoutRes int layoutResId) {
        // Passes a null data list, leaving the base adapter to decide how it starts empty.
        this(layoutResId, null);
    }

    public BaseAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
    }

    @Override
    public void setOnItemChildClick(@NotNull View view, int position) {
        Intrinsics.checkNotNullParameter(view, "v");
        // A second tap within the double-click interval is dropped before it reaches the listener.
        if (CheckDoubleClick.INSTANCE.isFastDoubleClick()) {
            return;
        }
        super.setOnItemChildClick(view, position);
    }

    @Override
    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener);
        // The flag the check returns is discarded; only whatever state the call updates matters
        // here.
        CheckDoubleClick.INSTANCE.isFastDoubleClick();
    }

    @Override
    public void setOnItemChildLongClickListener(@Nullable OnItemChildLongClickListener listener) {
        super.setOnItemChildLongClickListener(listener);
        CheckDoubleClick.INSTANCE.isFastDoubleClick();
    }

    @Override
    public void setOnItemClick(@NotNull View view, int position) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Same guard as item-child clicks: a tap the check flags as a fast repeat returns before
        // the base class dispatches it.
        if (CheckDoubleClick.INSTANCE.isFastDoubleClick()) {
            return;
        }
        super.setOnItemClick(view, position);
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        CheckDoubleClick.INSTANCE.isFastDoubleClick();
    }

    @Override
    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener);
        CheckDoubleClick.INSTANCE.isFastDoubleClick();
    }
}
