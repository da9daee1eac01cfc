package org.britevel.android.view.adapterViews;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.filter.LoadMoreListener;

/**
 * A list adapter whose rows are followed by one footer row (a progress view while more rows load).
 * With a linear layout manager and a listener, scrolling to the last row asks the listener for
 * more once until the next rows arrive.
 */
public abstract class AbstractRecyclerViewFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_FOOTER = 1;

    protected final List<T> dataSet = new ArrayList<>();
    private boolean loading;

    public AbstractRecyclerViewFooterAdapter(RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        // Without a listener, or with another layout manager, no scroll listener is added and the
        // footer never asks for more.
        if (loadMoreListener != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // getItemCount includes the footer, so count - 1 is the footer's position. The
                    // listener is asked once; loading stays true until addAll or clear.
                    if (!loading && layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                        loading = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    /** Appends rows; the next scroll to the end may ask for more again. */
    public void addAll(List<? extends T> items) {
        int start = dataSet.size();
        dataSet.addAll(items);
        loading = false;
        // start is the footer's old position, so the new rows go in before it and the footer moves
        // down.
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        dataSet.clear();
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The footer row always exists, so an adapter with no rows has a count of 1.
        return dataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position; for items, the position is also the index into
        // dataSet.
        return position == dataSet.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_FOOTER ? onCreateFooterViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);
}
