/*
 * Feeds a RecyclerView with one SelectSetRemoteControlCustom row per SetRemoteControlItemData
 * entry. onCreateViewHolder inflates the row layout, and the holder looks up the custom view once.
 * onBindViewHolder then copies the item's index ID, position and name into that view and hands it
 * the TxPowerListener given to the constructor, through which rows report back. The list is kept
 * as the same object the caller passed, so changes to it show only after the owner calls a
 * RecyclerView notify method.
 */
package org.britevel.android.newuiadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.List;

import app.util.CommonUtils;

import org.britevel.android.newuicustom.SelectSetRemoteControlCustom;
import org.britevel.android.newuigriditemdata.SetRemoteControlItemData;

import app.callbacks2.TxPowerListener;

public final class SelectSetRemoteControlAdapter extends RecyclerView.Adapter<SelectSetRemoteControlAdapter.MyViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder, so a null list fails on first use.
     */
    public List<SetRemoteControlItemData> remoteControlItems;
    public final TxPowerListener listener;

    public SelectSetRemoteControlAdapter(Context context, List<SetRemoteControlItemData> items, TxPowerListener listener) {
        super();
        this.remoteControlItems = items;
        this.listener = listener;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned row to its parent itself.
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_select_set_remote_control, parent, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        SetRemoteControlItemData item = this.remoteControlItems.get(position);
        TxPowerListener listener = this.listener;
        // Index ID and position are set on every bind, because a recycled holder still carries the
        // values of the item it showed before.
        holder.customView.setIndexID(item.getIndexid());
        holder.customView.setPosition(item.getPosition());
        String tvName = item.getName();
        // A null name leaves the name and label text of whichever item this recycled view showed
        // last.
        if (tvName != null) {
            holder.customView.setmName(tvName);
            holder.customView.setTvNameText(tvName);
        }

        // Only reads the selection flag and settings IDs; nothing is applied to the view.
        int indexId = item.getIndexid();
        item.getIsselect();
        CacheHelper helper = CacheHelper.INSTANCE;
        if (indexId != helper.getIDHandSettings() && indexId != helper.getIDRudderSettings()) {
            helper.getIDRemoteControlParameterAdjustmentSettings();
        }
        // Every row receives the same listener instance, set again on each bind.
        holder.customView.setSelectSetRemoteControlListenerInterface(listener);
    }

    public int getItemCount() {
        return this.remoteControlItems.size();
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SelectSetRemoteControlCustom customView;

        public MyViewHolder(View view) {
            super(view);
            // The lookup runs once per holder. The cast throws ClassCastException if the view
            // under this ID in the row layout is another type.
            View customView = view.findViewById(R.id.SelectSetRemoteControlCustom);
            this.customView = (SelectSetRemoteControlCustom) customView;
        }
    }
}
