package app.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter;
import com.luck.picture.lib.adapter.PictureWeChatPreviewGalleryAdapter;
import com.luck.picture.lib.entity.LocalMediaFolder;

import app.callback.LibrarySteps;

/**
 * One click listener shared by two adapters; kind picks the branch, and adapter and item must be
 * the types that branch casts them to, or onClick throws ClassCastException.
 */
public final class PictureAdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object item;
    public final int position;

    public PictureAdapterClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position= position;
    }

    @Override
    public final void onClick(View v) {
        // Only kind 0 is checked; every other value, negative ones included, falls to the gallery
        // branch.
        switch (this.kind) {
            case 0:
                // The album list's own row-click step (served picture selector): only the clicked
                // folder stays checked, the rows redraw, then the album listener hears the folder.
                LibrarySteps.call((PictureAlbumDirectoryAdapter) this.adapter, "lambda$onBindViewHolder$0", (LocalMediaFolder) this.item, this.position, v);
                return;
            default:
                // The preview gallery's own item-click step: a holder being removed or rebound
                // (negative adapter position) is ignored, else the gallery listener hears the item.
                LibrarySteps.call((PictureWeChatPreviewGalleryAdapter) this.adapter, "lambda$onBindViewHolder$0", (RecyclerView.ViewHolder) this.item, this.position, v);
                return;
        }
    }
}
