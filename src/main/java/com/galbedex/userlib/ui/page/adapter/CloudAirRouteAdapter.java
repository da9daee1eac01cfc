package com.galbedex.userlib.ui.page.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.userlib.R;
import com.galbedex.userlib.data.bean.AirRouteFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The routes uploaded to the account: each row shows the route's name; download and delete go to the
 * delegate with the row's route.
 */
public class CloudAirRouteAdapter extends RecyclerView.Adapter<CloudAirRouteAdapter.Holder> {

    /**
     * The position is the holder's adapter position at tap time. It can be NO_POSITION (-1) while
     * the row is being removed.
     */
    public interface Delegate {
        void onDownload(AirRouteFileInfo item, int position);

        void onDelete(AirRouteFileInfo item, int position);
    }

    private final List<AirRouteFileInfo> data = new ArrayList<>();
    private Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Shows the given routes in place of the current ones (none for null). */
    public void notifyData(List<AirRouteFileInfo> list) {
        // The adapter keeps its own copy, so later changes to the caller's list show only after
        // the next notifyData. The whole list is redrawn.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_air_route, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AirRouteFileInfo item = data.get(position);
        // A route without cloud route info shows an empty name.
        holder.name.setText(item.getCloudAirRoute() == null ? null : item.getCloudAirRoute().getName());
        // Listeners are set again on every bind, so a recycled holder never reports the route it
        // showed before. The delegate is read at tap time, so a later setDelegate still applies.
        holder.download.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onDownload(item, holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onDelete(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Views are looked up once per holder, not on each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView download;
        final TextView delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvRouteName);
            download = itemView.findViewById(R.id.tvRouteDownload);
            delete = itemView.findViewById(R.id.tvRouteDelete);
        }
    }
}
