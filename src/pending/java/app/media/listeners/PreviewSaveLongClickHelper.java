/*
 * Handles a long press in the external preview adapter by working on the adapter's enclosing
 * activity. When flag u0 on that activity's a field is set, a9.a_2.e is checked against
 * WRITE_EXTERNAL_STORAGE. If that check passes, the path and a MIME type are stored on the
 * activity and its s method runs; otherwise the permission is requested. The press is consumed in
 * every case.
 */
package app.media.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;

// Long press on a preview starts saving it, asking for storage permission first.
public final class PreviewSaveLongClickHelper implements View.OnLongClickListener {
    public final PictureExternalPreviewActivity.SimpleFragmentAdapter adapter;
    public final String path;
    public final LocalMedia media;

    public PreviewSaveLongClickHelper(PictureExternalPreviewActivity.SimpleFragmentAdapter adapter, String path, LocalMedia media) {
        this.adapter = adapter;
        this.path = path;
        this.media = media;
    }

    @Override
    public final boolean onLongClick(View v) {
        PictureExternalPreviewActivity.SimpleFragmentAdapter adapter = this.adapter;
        String path = this.path;
        LocalMedia media = this.media;
        // this$0 is the adapter's enclosing activity, and every write below goes to it.
        PictureBaseActivity activity = adapter.this$0;
        if (activity.a.u0) {
            if (a9.a_2.e(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                adapter.this$0.t = path;
                String pictureType = b5.e.D(path) ? b5.e.o(media.b) : media.a();
                // A type that starts with image/jpg is rewritten as image/jpeg, so "image/jpg"
                // becomes "image/jpeg". An empty or null type is stored unchanged.
                adapter.this$0.u = (TextUtils.isEmpty(pictureType) ? false : pictureType.startsWith("image/jpg")) ? "image/jpeg" : pictureType;
                adapter.this$0.s();
            } else {
                // Request code 1 lets the activity's permission result callback tell this request
                // apart.
                ActivityCompat.requestPermissions(adapter.this$0, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            }
        }
        // True is returned even when the flag is off and nothing happens, so the long press never
        // falls through to a click.
        return true;
    }
}
