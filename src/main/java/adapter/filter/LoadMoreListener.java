/*
 * Callback run when a list needs its next page of items.
 */
package adapter.filter;

public interface LoadMoreListener {
    void onLoadMore();
}
