package app.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorPreviewWeChatStyleActivity;
import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter;
import com.luck.picture.lib.adapter.PictureWeChatPreviewGalleryAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import app.callback.MultiCallbackAdapter;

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
                PictureAlbumDirectoryAdapter pictureAlbumDirectoryAdapter = (PictureAlbumDirectoryAdapter) this.adapter;
                LocalMediaFolder localMediaFolder = (LocalMediaFolder) this.item;
                int position = (int) this.position;
                if (pictureAlbumDirectoryAdapter.c != null) {
                    // only the clicked folder stays checked
                    int size = pictureAlbumDirectoryAdapter.a.size();
                    // Clears the flag on every folder so only one stays set; on an empty list the
                    // loop does nothing and only the clicked folder is set.
                    for (int i = 0; i < size; i++) {
                        pictureAlbumDirectoryAdapter.a.get(i).g = false;
                    }
                    localMediaFolder.g = true;
                    // Redraws all rows before the callback, so the old selection has already
                    // cleared when the callback runs.
                    pictureAlbumDirectoryAdapter.notifyDataSetChanged();
                    pictureAlbumDirectoryAdapter.c.onItemClick(position, localMediaFolder.i, localMediaFolder.a, localMediaFolder.a(), localMediaFolder.j);
                    return;
                }
                return;
            default:
                PictureWeChatPreviewGalleryAdapter pictureWeChatPreviewGalleryAdapter = (PictureWeChatPreviewGalleryAdapter) this.adapter;
                PictureWeChatPreviewGalleryAdapter.b_2 holder = (PictureWeChatPreviewGalleryAdapter.b_2) this.item;
                int itemPosition =  this.position;
                // getAdapterPosition is negative while the holder is being removed or rebound, so
                // clicks in that window are dropped.
                if (pictureWeChatPreviewGalleryAdapter.c != null && holder.getAdapterPosition() >= 0) {
                    PictureWeChatPreviewGalleryAdapter.a_2 clickListener = pictureWeChatPreviewGalleryAdapter.c;
                    int adapterPosition = holder.getAdapterPosition();
                    LocalMedia imageData = pictureWeChatPreviewGalleryAdapter.b(itemPosition);
                    // Assumes the gallery listener is a MultiCallbackAdapter whose target is this
                    // activity; any other listener throws ClassCastException.
                    PictureSelectorPreviewWeChatStyleActivity pictureSelectorPreviewWeChatStyleActivity = (PictureSelectorPreviewWeChatStyleActivity) ((MultiCallbackAdapter) clickListener).target;
                    if (pictureSelectorPreviewWeChatStyleActivity.u != null && imageData != null && pictureSelectorPreviewWeChatStyleActivity.z(imageData.z, pictureSelectorPreviewWeChatStyleActivity.O)) {
                        if (!pictureSelectorPreviewWeChatStyleActivity.x) {
                            if (pictureSelectorPreviewWeChatStyleActivity.N) {
                                // The stored index is shifted down by one when N is set, so for k
                                // = 3 the pager goes to item 2.
                                adapterPosition = imageData.k - 1;
                            } else {
                                adapterPosition = imageData.k;
                            }
                        }
                        // When x is set, the holder's adapter position is used as it stands and k
                        // is ignored.
                        pictureSelectorPreviewWeChatStyleActivity.u.setCurrentItem(adapterPosition);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
