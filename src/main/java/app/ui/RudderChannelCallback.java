/*
 * Receives the remote controller's channel values and hands them to the rudder page on the UI
 * thread.
 */
package app.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.callback.ActionRunnable;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;

import org.britevel.android.newuifragment.NewuiRudderFragment;

public final class RudderChannelCallback implements CompletionCallbackWith
{
    public final NewuiRudderFragment fragment;

    public RudderChannelCallback(NewuiRudderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to an int array of channel values; any other type throws here.
        int[] value = (int[]) result;
        Fragment fragment = this.fragment;

        // If the fragment is no longer attached, the activity is null and the values are dropped.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ActionRunnable(value, fragment, 14));
        }
    }

    /**
     * Failures are ignored; the poller asks again on its next run.
     */
    @Override
    public void onFailure(SkyException e)
    {}
}
