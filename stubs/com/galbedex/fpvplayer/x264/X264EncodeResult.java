// Stand-in for the result the native x264 encoder hands back for one frame: its parameter sets (when it emits them),
// the frame's bytes and whether it is a key frame.
package com.galbedex.fpvplayer.x264;

public class X264EncodeResult {
    private final byte[] sps;
    private final byte[] pps;
    private final byte[] frame;
    private final boolean keyFrame;

    public X264EncodeResult(byte[] sps, byte[] pps, byte[] frame, boolean keyFrame) {
        this.sps = sps;
        this.pps = pps;
        this.frame = frame;
        this.keyFrame = keyFrame;
    }

    public byte[] getSps() {
        return sps;
    }

    public byte[] getPps() {
        return pps;
    }

    public byte[] getFrame() {
        return frame;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }
}
