package org.britevel.android.helpers;

import app.media.listeners.EventRouter;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.common.button.ButtonHelper;
import com.galbedex.rcsdk.key.RemoteControllerKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Follows the remote controller's channel values for the flight screen and feeds them to the
 * video windows' button bindings: helpers 0 and 1 serve the left window, 2 and 3 the other one.
 * Reports closer than 45 ms to the last one are dropped (EventRouter does the throttling).
 */
public final class VirtualRockerHelper {
    public long lastChangeTime;
    public Function1<int[], Unit> rockerListener;
    /**
     * A fixed set of four, indexed as the class comment says. Every helper gets every channel
     * report.
     */
    public final ButtonHelper[] buttonHelpers = {new ButtonHelper(), new ButtonHelper(), new ButtonHelper(), new ButtonHelper()};

    private final EventRouter channelListener = new EventRouter(this, 0);

    public void start() {
        // Set before listening, so the first report has somewhere to go.
        rockerListener = values -> {
            for (ButtonHelper helper : buttonHelpers) {
                helper.onChannelValues(values);
            }
            return Unit.INSTANCE;
        };
        KeyManager.INSTANCE.listen(RemoteControllerKey.INSTANCE.getKeyChannels(), channelListener);
    }

    public void stop() {
        // Stop listening before dropping the listener, so no report arrives to a cleared one.
        KeyManager.INSTANCE.cancelListen(channelListener);
        rockerListener = null;
        for (ButtonHelper helper : buttonHelpers) {
            helper.stop();
        }
    }
}
