/*
 * Lists the more-settings entries in a RecyclerView, turning each SetMoreSettingsItemData into a
 * SelectSetMoreSettingsCustom row wired to the shared ChanValueListener. The caller's list is read
 * directly for the count and for every bind, so replacing or editing it needs a matching notify
 * call before rows refresh.
 */
package org.britevel.android.newuiadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import java.util.List;

import app.util.CommonUtils;
import app.callbacks2.ChanValueListener;

import org.britevel.android.newuicustom.SelectSetMoreSettingsCustom;
import org.britevel.android.newuigriditemdata.SetMoreSettingsItemData;

public final class SelectSetMoreSettingsAdapter extends RecyclerView.Adapter<SelectSetMoreSettingsAdapter.MyViewHolder> {
    public List<SetMoreSettingsItemData> items;
    public final ChanValueListener listener;


    public SelectSetMoreSettingsAdapter(Context context, List<SetMoreSettingsItemData> items, ChanValueListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectSetMoreSettingsAdapter.MyViewHolder holder, int position) {
        // Requires position in 0..size-1, which holds while the list matches the count last given
        // to the RecyclerView; otherwise get throws IndexOutOfBoundsException.
        SetMoreSettingsItemData item = items.get(position);
        ChanValueListener listener = this.listener;
        holder.customView.setIndexID(item.getIndexid());
        holder.customView.setPosition(item.getPosition());
        String mName = item.getName();
        // With a null name nothing here resets the name or label on a recycled row.
        if (mName != null) {
            holder.customView.setmName(mName);
            holder.customView.setTvNameText(mName);
        }

        // Name and icon follow the index id and the selection flag, so a change to the item's
        // selection shows only after that row is bound again.
        holder.customView.setNameAndIcon(item.getIndexid(), item.getIsselect());
        holder.customView.setSelectSetMoreSettingsListenerInterface(listener);
    }

    @Override
    public SelectSetMoreSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, "parent", R.layout.ry_layout_item_select_set_more_settings, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public final SelectSetMoreSettingsCustom customView;

        public MyViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.SelectSetMoreSettingsCustom);
            this.customView = (SelectSetMoreSettingsCustom) findViewById;
        }
    }
}
