/*
 * Displays SetIconItemData entries in a RecyclerView, one SelectSetIconCustom row per item, and
 * hands each row the shared BandPowerListener. The list is read by index on every bind and by size
 * for the count, so it must stay in step with what the RecyclerView was last told.
 */
package org.britevel.android.newuiadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import java.util.List;

import app.util.CommonUtils;
import app.callbacks2.BandPowerListener;

import org.britevel.android.newuicustom.SelectSetIconCustom;
import org.britevel.android.newuigriditemdata.SetIconItemData;

public final class SelectSetIconAdapter extends RecyclerView.Adapter<SelectSetIconAdapter.MyViewHolder> {
    public List<SetIconItemData> items;
    public final BandPowerListener listener;

    public SelectSetIconAdapter(Context context, List<SetIconItemData> items, BandPowerListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectSetIconAdapter.MyViewHolder holder, int position) {
        SetIconItemData item = items.get(position);
        BandPowerListener listener = this.listener;
        holder.customView.setIndexID(item.getIndexid());
        holder.customView.setPosition(item.getPosition());
        String mName = item.getName();
        // Only setmName is called here, with no label text setter, and a null name leaves a
        // recycled row's previous name untouched.
        if (mName != null) {
            holder.customView.setmName(mName);
        }
        holder.customView.setNameAndIcon(item.getIndexid(), item.getIsselect());
        // Set on every bind, so a recycled row always carries this adapter's listener.
        holder.customView.setSelectSetIconListenerInterface(listener);
    }

    @Override
    public SelectSetIconAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_select_seticon, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SelectSetIconCustom customView;

        public MyViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.SelectSetIconCustom);
            this.customView = (SelectSetIconCustom) findViewById;
        }
    }
}
