package com.galbedex.tower.basekit.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder that carries its bound item and position; the adapter sets both, then
 * calls setData to fill the views from itemData.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Untyped: setData must cast itemData to the item type it expects.
     */
    public Object itemData;
    /**
     * Set by the adapter before setData; stale until then.
     */
    public int position;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData();
}
