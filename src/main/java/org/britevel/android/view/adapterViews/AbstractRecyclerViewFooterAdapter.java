package org.britevel.android.view.adapterViews;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.filter.LoadMoreListener;

/**
 * A list adapter whose rows are followed by one footer row (a progress bar while more rows load).
 * When the list is scrolled to its last row, the load-more listener is asked for more.
 */
public abstract class AbstractRecyclerViewFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    protected final List<T> dataSet = new ArrayList<>();
    private final LoadMoreListener loadMoreListener;
    private boolean footerShown;

    public AbstractRecyclerViewFooterAdapter(RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager lm = view.getLayoutManager();
                if (!(lm instanceof LinearLayoutManager) || AbstractRecyclerViewFooterAdapter.this.loadMoreListener == null
                        || footerShown) {
                    return;
                }
                if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= dataSet.size() - 1) {
                    AbstractRecyclerViewFooterAdapter.this.loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void addItems(List<? extends T> items) {
        int start = dataSet.size();
        dataSet.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    /** Shows or hides the footer row (the loading progress). */
    public void setFooterShown(boolean shown) {
        if (footerShown == shown) {
            return;
        }
        footerShown = shown;
        if (shown) {
            notifyItemInserted(dataSet.size());
        } else {
            notifyItemRemoved(dataSet.size());
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < dataSet.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_FOOTER ? onCreateFooterViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < dataSet.size()) {
            onBindItemViewHolder(holder, position);
        } else {
            onBindFooterViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemViewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);
}
