/*
 * Builds RecyclerView rows from the remote parameter adjustment item layout and keeps each row's
 * RemoteParameterAdjustmentCustom in its holder; only view creation carries work, and no item data
 * is bound or counted.
 */
package org.britevel.android.newuiadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import app.util.CommonUtils;

import org.britevel.android.newuicustom.RemoteParameterAdjustmentCustom;

public final class RemoteParameterAdjustmentCustomAdapter  extends RecyclerView.Adapter<RemoteParameterAdjustmentCustomAdapter.MyViewHolder> {

    @Override
    public void onBindViewHolder(RemoteParameterAdjustmentCustomAdapter.MyViewHolder holder, int position) {
        // This adapter has no items to bind.
        throw null;
    }

    @Override
    public RemoteParameterAdjustmentCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_remote_parameter_adjustment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This adapter has no items to count.
        throw null;
    }

    
    /**
     * Inner rather than nested, so every holder also keeps a reference to the adapter that created
     * it.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final RemoteParameterAdjustmentCustom customView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // A layout without this id makes findViewById return null, leaving customView null; a
            // view of another type fails the cast.
            View findViewById = itemView.findViewById(R.id.remoteParameterAdjustmentCustom);
            this.customView = (RemoteParameterAdjustmentCustom) findViewById;
        }
    }
}
