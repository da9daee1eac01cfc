/*
 * Presents drone parameter choices in a RecyclerView. For each position, the matching
 * SetLongDroneParameterItemData is written into a SelectSetLongDroneParameterCustom row along with
 * the shared ChanAutoListener. Rows come from one layout, and the holder looks up their custom
 * view once, so binding only reuses that reference. The caller owns the list, and the adapter
 * reads it live for both the count and binding.
 */
package org.britevel.android.newuiadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import java.util.List;

import app.util.CommonUtils;
import app.callbacks2.ChanAutoListener;

import org.britevel.android.newuicustom.SelectSetLongDroneParameterCustom;
import org.britevel.android.newuigriditemdata.SetLongDroneParameterItemData;

public final class SelectSetLongDroneParameterAdapter extends RecyclerView.Adapter<SelectSetLongDroneParameterAdapter.MyViewHolder> {
    public List<SetLongDroneParameterItemData> items;
    public final ChanAutoListener listener;


    public SelectSetLongDroneParameterAdapter(Context context, List<SetLongDroneParameterItemData> items, ChanAutoListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectSetLongDroneParameterAdapter.MyViewHolder holder, int position) {
        SetLongDroneParameterItemData item = items.get(position);
        ChanAutoListener listener = this.listener;
        holder.customView.setIndexID(item.getIndexid());
        // The view receives the position stored in the item data, not the adapter's position
        // argument.
        holder.customView.setPosition(item.getPosition());
        String mName = item.getName();
        // When the name is null, the stored name and the label are both left as the recycled row
        // had them.
        if (mName != null) {
            holder.customView.setmName(mName);
            holder.customView.setTvNameText(mName);
        }

        holder.customView.setNameAndIcon(item.getIndexid(), item.getIsselect());
        // Reassigned on every bind, so each bound row carries this adapter's ChanAutoListener.
        holder.customView.setSelectSetLongDroneParameterListenerInterface(listener);
    }

    @Override
    public SelectSetLongDroneParameterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_select_set_long_drone_parameter, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SelectSetLongDroneParameterCustom customView;

        public MyViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.SelectSetLongDroneParameterCustom);
            this.customView = (SelectSetLongDroneParameterCustom) findViewById;
        }
    }
}
