/*
 * Handles an SD card capacity result for a video fragment. A zero total with zero remaining shows
 * a check-SD-card toast. Any other reading posts an ActionRunnable carrying the fragment and the
 * Boolean callback to the UI thread.
 */
package app.support;

import kotlin.jvm.functions.Function1;
import app.task2.ActionRunnable;
import app.util2.UnitValue;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.SDCardCapacity;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.fragments.video.BaseVideoFragment;

public final class SdCardCheckCallback implements CompletionCallbackWith {
    public final BaseVideoFragment fragment;
    public final Function1<Boolean, UnitValue> callback;

    public SdCardCheckCallback(BaseVideoFragment fragment, Function1<? super Boolean, UnitValue> resultCallback) {
        this.fragment = fragment;
        // An unchecked cast from the wildcard parameter type to the field's type.
        this.callback = (Function1<Boolean, UnitValue>) resultCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        SDCardCapacity sDCardCapacity = (SDCardCapacity) obj;
        // A null result is ignored, and the callback is not invoked.
        if (sDCardCapacity == null) return;

        Function1<Boolean, UnitValue> resultCallback;
        resultCallback = this.callback;
        int total = sDCardCapacity.getTotalCapacity();
        int remaining = sDCardCapacity.getRemainingCapacity();
        // Only both values being 0 counts as a failed check; a card with capacity but 0 remaining
        // still reaches the callback path.
        if (total == 0 && remaining == 0) {
            ToastShow.INSTANCE.showMsg(R.string.photo_failed_check_sd_card);
        } else {
            // Reports success on the UI thread, because this SDK callback may arrive on another
            // thread; a result that arrives after the page is detached is dropped.
            if (this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new ActionRunnable(this.fragment, resultCallback, 8));
            }
        }
    }

    /**
     * Failures are ignored, so the callback is never invoked for them.
     */
    @Override
    public void onFailure(SkyException skyException) {
    }
}
