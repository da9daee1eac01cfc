/*
 * Single-method callback that tells a list's owner to load more items.
 */
package listeners;

public interface PreloadListener { void onRecyclerViewPreloadMore(); }
