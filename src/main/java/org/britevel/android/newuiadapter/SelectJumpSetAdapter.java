/*
 * Creates RecyclerView rows from the select-set-icon item layout, the same layout and custom view
 * type that SelectSetIconAdapter uses, and keeps each row's SelectSetIconCustom in its holder; it
 * supplies no items to bind or count.
 */
package org.britevel.android.newuiadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import app.util.CommonUtils;

import org.britevel.android.newuicustom.SelectSetIconCustom;

public final class SelectJumpSetAdapter extends RecyclerView.Adapter<SelectJumpSetAdapter.MyViewHolder> {

    @Override
    public void onBindViewHolder(SelectJumpSetAdapter.MyViewHolder holder, int position) {
        // This adapter has no items to bind.
        throw null;
    }

    @Override
    public SelectJumpSetAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_select_seticon, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This adapter has no items to count.
        throw null;
    }

    
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SelectSetIconCustom customView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Resolved once per holder; a layout without this id yields null, and a view of
            // another type fails the cast.
            View findViewById = itemView.findViewById(R.id.SelectSetIconCustom);
            this.customView = (SelectSetIconCustom) findViewById;
        }
    }
}
