package com.galbedex.userlib.ui.page.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.userlib.R;
import com.galbedex.userlib.data.bean.LocalAirRouteFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The local route files: each row shows the file name; a tap on the row, on upload or on delete goes to
 * the delegate with the row's file.
 */
public class LocalAirRouteAdapter extends RecyclerView.Adapter<LocalAirRouteAdapter.Holder> {

    /**
     * The position is the holder's adapter position at tap time, or NO_POSITION (-1) while the row
     * is being removed.
     */
    public interface Delegate<T> {
        void onClick(T item, int position);

        void onDelete(T item, int position);

        void onSync(T item, int position);
    }

    private final List<LocalAirRouteFile> data = new ArrayList<>();
    private Delegate<LocalAirRouteFile> delegate;

    /**
     * Copies the starting list; null starts empty.
     */
    public LocalAirRouteAdapter(List<LocalAirRouteFile> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setDelegate(Delegate<LocalAirRouteFile> delegate) {
        this.delegate = delegate;
    }

    /** Shows the given files in place of the current ones (none for null). */
    public void notifyData(List<LocalAirRouteFile> list) {
        // Holds its own copy, so the caller's later changes show only after the next notifyData.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_air_route, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LocalAirRouteFile item = data.get(position);
        holder.name.setText(item.getFileName());
        // Setting a listener on sync or delete makes that view clickable, so a tap there goes to
        // that view and not to the row. The item is captured at bind; the delegate and position
        // are read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onClick(item, holder.getAdapterPosition());
            }
        });
        holder.sync.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onSync(item, holder.getAdapterPosition());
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

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView sync;
        final TextView delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvRouteName);
            sync = itemView.findViewById(R.id.tvRouteSync);
            delete = itemView.findViewById(R.id.tvRouteDelete);
        }
    }
}
