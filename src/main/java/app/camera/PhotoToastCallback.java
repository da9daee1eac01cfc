/*
 * Completion callback that, when enabled at construction, shows a photo success or failure toast
 * depending on whether the reported error is null.
 */
package app.camera;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.ToastShow;

public final class PhotoToastCallback implements CompletionCallback {
    public final boolean showToast;

    @Override
    public final void onResult(SkyException error) {
        // With showToast false the result is dropped, including any error.
        if (this.showToast) {
            ToastShow toastShow = ToastShow.INSTANCE;
            int messageId = R.string.photo_success;
            if (error != null) {
                messageId = R.string.photo_failed;
            }
            toastShow.showMsg(messageId);
        }
    }

    public PhotoToastCallback(boolean showToast) {
        this.showToast = showToast;
    }
}
