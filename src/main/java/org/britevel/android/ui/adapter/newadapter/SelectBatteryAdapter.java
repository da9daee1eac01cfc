package org.britevel.android.ui.adapter.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import org.britevel.android.databinding.CustomSelectBatteryBinding;
import org.britevel.android.ui.adapter.griditemdata.SelectBatteryItemData;

/**
 * The grid of a battery pack's cells: one custom_select_battery cell per entry, its name and its
 * voltage. The cells take no clicks; the listener the page hands in is not used.
 */
public class SelectBatteryAdapter extends RecyclerView.Adapter<SelectBatteryAdapter.CellHolder> {
    private final Context context;
    private final List<SelectBatteryItemData> list;

    public SelectBatteryAdapter(Context context, List<SelectBatteryItemData> list, Object listener) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the cell itself.
        return new CellHolder(CustomSelectBatteryBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        SelectBatteryItemData item = list.get(position);
        holder.binding.customSelectBatteryTvName.setText(item.getName());
        // Locale.US keeps '.' as the decimal mark. 3.7 shows "3.70V".
        holder.binding.customSelectBatteryTvStates.setText(String.format(Locale.US, "%.2fV", item.getVolt()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return list == null ? 0 : list.size();
    }

    public static class CellHolder extends RecyclerView.ViewHolder {
        final CustomSelectBatteryBinding binding;

        CellHolder(CustomSelectBatteryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
