/*
 * Passes the camera's answer to the video page through a CallbackRunnable posted to the UI thread,
 * and only logs a failure.
 */
package org.britevel.android.fragments.video.galbedex;

import android.app.Activity;
import app.callback.CallbackRunnable;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.LogUtils;
import org.britevel.android.fragments.video.BaseVideoFragment;

/**
 * The camera's recording state, asked again after a record command failed: the answer goes to the
 * page on the UI thread (CallbackRunnable 6 shows or hides the recording marks), as the page's own
 * record-state query does.
 */
public final class BooleanQueryCallback implements CompletionCallbackWith<Boolean> {
    public final BaseVideoFragment fragment;

    public BooleanQueryCallback(BaseVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean recording) {
        Activity activity = fragment.getActivity();
        // A page already detached has no activity, so the answer is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new CallbackRunnable(recording, fragment, 6));
    }

    @Override
    public void onFailure(SkyException error) {
        // A failed query leaves the page's recording marks as they were.
        LogUtils.test("record state query failed " + error);
    }
}
