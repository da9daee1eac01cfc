/*
 * Fills a RecyclerView with log and remote flight setting rows. Each SetLogRemoteFlightItemData is
 * pushed into a SelectSetLogRemoteFlightCustom, which also gets the shared PowerChangeListener.
 * onCreateViewHolder builds the row and resolves the custom view once. onBindViewHolder then reads
 * the item by index, so the list must not change size between the count and the bind without a
 * notify.
 */
package org.britevel.android.newuiadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import java.util.List;

import app.util.CommonUtils;
import app.callbacks2.PowerChangeListener;

import org.britevel.android.newuicustom.SelectSetLogRemoteFlightCustom;
import org.britevel.android.newuigriditemdata.SetLogRemoteFlightItemData;

public final class SelectSetLogRemoteFlightAdapter extends RecyclerView.Adapter<SelectSetLogRemoteFlightAdapter.MyViewHolder> {
    /**
     * Reassignable and read directly on each bind and count; a null list throws a
     * NullPointerException once the RecyclerView asks for the count.
     */
    public List<SetLogRemoteFlightItemData> items;
    public final PowerChangeListener listener;

    public SelectSetLogRemoteFlightAdapter(Context context, List<SetLogRemoteFlightItemData> items, PowerChangeListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(SelectSetLogRemoteFlightAdapter.MyViewHolder holder, int position) {
        SetLogRemoteFlightItemData item = items.get(position);
        PowerChangeListener listener = this.listener;
        holder.customView.setIndexID(item.getIndexid());
        holder.customView.setPosition(item.getPosition());
        String mName = item.getName();
        // A null name skips both the stored name and the label text, leaving whatever a recycled
        // row last showed.
        if (null != mName) {
            holder.customView.setmName(mName);
            holder.customView.setTvNameText(mName);
        }

        holder.customView.setNameAndIcon(item.getIndexid(),item.getIsselect());
        holder.customView.setSelectSetLogRemoteFlightListenerInterface(listener);
    }

    @Override
    public SelectSetLogRemoteFlightAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_select_set_log_remote_flight, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SelectSetLogRemoteFlightCustom customView;

        public MyViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.SelectSetLogRemoteFlightCustom);
            this.customView = (SelectSetLogRemoteFlightCustom) findViewById;
        }
    }
}
