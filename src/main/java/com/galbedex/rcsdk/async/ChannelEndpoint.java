package com.galbedex.rcsdk.async;

import com.galbedex.rcsdk.common.callback.KeyListener;
import com.galbedex.rcsdk.link.SkyLink;

import java.util.TimerTask;

/**
 * One listener of a key (KeyManager.listen): the link call that receives the key's frames, the
 * app's listener, and the task that resends the request while no reply comes.
 */
public final class ChannelEndpoint {

    public final String keyId;

    public final SkyLink keyCall;

    public final KeyListener<?> listener;

    /**
     * A TimerTask can be scheduled only once, so each endpoint needs its own.
     */
    public final TimerTask checkTask;

    /**
     * All four parts are fixed here; a different listener needs a new endpoint.
     */
    public ChannelEndpoint(String keyId, SkyLink keyCall, KeyListener<?> listener, TimerTask checkTask) {
        this.keyId = keyId;
        this.keyCall = keyCall;
        this.listener = listener;
        this.checkTask = checkTask;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public SkyLink getKeyCall() {
        return this.keyCall;
    }

    public KeyListener<?> getListener() {
        return this.listener;
    }

    public TimerTask getCheckTask() {
        return this.checkTask;
    }
}
