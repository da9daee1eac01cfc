/*
 * Turns an SDK completion result into user feedback. Id 0 forwards it to a held
 * CompletionCallback, and any other id shows a toast on a SkyHandOptionsActivity saying whether a
 * save succeeded.
 */
package app.callback2;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.activities.hand.SkyHandOptionsActivity;

public final class SaveToastCallback implements CompletionCallback {
    public final Object callback;
    public final int id;

    public SaveToastCallback(Object callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
        switch (this.id) {
            case 0:
                // The SDK's posted result step (its renamed holder is not in the tree): the
                // result goes on to the callback it carries.
                if (this.callback != null) {
                    ((CompletionCallback) this.callback).onResult(it);
                }
                break;
            default:
                SkyHandOptionsActivity activity = (SkyHandOptionsActivity) this.callback;
                // Null means success and picks the save_successful string, while any exception,
                // whatever its kind, picks save_failed. The activity must be non-null here because
                // getString is called on it.
                String message = it == null ? activity.getString(R.string.save_successful) : activity.getString(R.string.save_failed);
                ToastShow.INSTANCE.showMsg(message);
                break;
        }
    }
}
