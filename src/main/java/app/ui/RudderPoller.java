/*
 * A poll loop that reschedules itself. Each run increments the page's counter and asks the key
 * manager for the controller's channel values with a new RudderChannelCallback. It then posts
 * itself again on the page's UI handler after intervalMs.
 */
package app.ui;

import android.os.Handler;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.key.RemoteControllerKey;

import java.util.Objects;

import org.britevel.android.newuifragment.NewuiRudderFragment;

public final class RudderPoller implements Runnable
{
    public final NewuiRudderFragment fragment;
    public final long intervalMs;

    public RudderPoller(NewuiRudderFragment fragment, long intervalMs) {
        this.fragment = fragment;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        NewuiRudderFragment rudderFragment = this.fragment;
        rudderFragment.counter++;
        // A failing request is caught and printed, so the loop keeps running.
        try {
            Objects.requireNonNull(rudderFragment);
            KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyChannels(), new RudderChannelCallback(rudderFragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler handler = this.fragment.uiHandler;
        // The loop ends once the page's uiHandler is null.
        if (handler != null) {
            handler.postDelayed(this, this.intervalMs);
        }
    }
}
