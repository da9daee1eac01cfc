// Stand-in for the NetEase RTC SDK's extended engine: the one engine instance, plus pushing
// external audio (taken while in a channel; there is no server to carry it further).
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;

public class NERtcEx extends NERtc {
    private static final NERtcEx INSTANCE = new NERtcEx();

    private long pushedSamples;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    public synchronized int pushExternalAudioFrame(NERtcAudioExternalFrame frame) {
        if (!isInChannel()) {
            return ERR_NOT_IN_CHANNEL;
        }
        pushedSamples += (long) frame.samplesPerChannel * frame.numberOfChannels;
        return 0;
    }

    public synchronized long getPushedSamples() {
        return pushedSamples;
    }
}
