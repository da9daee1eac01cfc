/*
 * Shows hand-shape setting items in a RecyclerView by copying each SetHandShapItemData into a
 * SelectSetHandShapCustom row, which also receives the shared ModeChangeListener. The caller owns
 * the list. The adapter reads it by index on every bind and reads its size for the count, so edits
 * to it must be followed by the matching notify calls.
 */
package org.britevel.android.newuiadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import java.util.List;

import app.util.CommonUtils;
import app.callbacks2.ModeChangeListener;

import org.britevel.android.newuicustom.SelectSetHandShapCustom;
import org.britevel.android.newuigriditemdata.SetHandShapItemData;

public final class SelectSetHandShapAdapter extends RecyclerView.Adapter<SelectSetHandShapAdapter.MyViewHolder> {
    /**
     * Public and reassignable; getItemCount reads its size, so a null list throws as soon as the
     * RecyclerView asks for the count.
     */
    public List<SetHandShapItemData> items;
    public final ModeChangeListener listener;

    public SelectSetHandShapAdapter(Context context, List<SetHandShapItemData> items, ModeChangeListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(SelectSetHandShapAdapter.MyViewHolder holder, int position) {
        SetHandShapItemData item = items.get(position);
        ModeChangeListener listener = this.listener;
        holder.customView.setIndexID(item.getIndexid());
        // The view receives the position stored in the item data, not the adapter's position
        // argument.
        holder.customView.setPosition(item.getPosition());
        String mName = item.getName();
        // With a null name neither setter runs, so nothing here clears a name left on a recycled
        // row.
        if (mName != null) {
            holder.customView.setmName(mName);
            holder.customView.setTvNameText(mName);
        }

        holder.customView.setNameMode(item.getIndexid(), item.getIconType(), item.getIsselect());
        holder.customView.setBackgroundOnClick(item.getIsselect());
        holder.customView.setSelectSetHandShapListenerInterface(listener);
    }

    @Override
    public SelectSetHandShapAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_select_set_hand_shap, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SelectSetHandShapCustom customView;

        public MyViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.SelectSetHandShapCustom);
            this.customView = (SelectSetHandShapCustom) findViewById;
        }
    }
}
