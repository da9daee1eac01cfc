package org.britevel.android.view.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row of an XRecyclerAdapter; bind shows one item (this plain holder shows nothing of it). */
public class XRecyclerHolder<T> extends RecyclerView.ViewHolder {

    public XRecyclerHolder(Context context, @NonNull View view) {
        // The context is not kept.
        super(view);
    }

    /**
     * Subclasses override this to show the item. It is called again each time the row is rebound.
     */
    public void bind(T data) {
    }
}
