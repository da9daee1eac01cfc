/*
 * Completion callback that shows a photo result toast only when constructed with showToast true,
 * and otherwise ignores the outcome.
 */
package app.camera;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.ToastShow;

public final class PhotoToastFlagCallback implements CompletionCallback {
    public final boolean showToast;

    @Override
    public final void onResult(SkyException error) {
        if (this.showToast) {
            ToastShow toastShow = ToastShow.INSTANCE;

            // Any non-null SkyException, whatever its kind, selects the failure message.
            int resId = error == null ? R.string.photo_success : R.string.photo_failed;
            toastShow.showMsg(resId);
        }
    }

    public PhotoToastFlagCallback(boolean showToast) {
        this.showToast = showToast;
    }
}
