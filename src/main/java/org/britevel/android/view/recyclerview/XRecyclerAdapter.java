package org.britevel.android.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over the list it is given (not a copy): every row inflates one layout and the
 * holder the subclass makes for it binds the row's item. Item rows are of view type 1.
 */
public abstract class XRecyclerAdapter<T> extends RecyclerView.Adapter<XRecyclerHolder<T>> {
    public static final int ITEM_TYPE = 1;

    public final Context context;
    public final List<T> items;
    public final int layoutId;

    public XRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // Held, not copied: whoever changes the list must notify the adapter.
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract XRecyclerHolder<T> onCreateViewHolder(Context context, ViewGroup parent, View view, int viewType);

    @NonNull
    @Override
    public XRecyclerHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Inflates with the parent's context, not the stored one.
        return onCreateViewHolder(parent.getContext(), parent, view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XRecyclerHolder<T> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 1, so subclasses always receive 1 as viewType.
        return ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return items == null ? 0 : items.size();
    }
}
