package com.galbedex.fpvplayer;

/** RTSP transport a player asks for; AUTO lets the stream decide. */
public enum RtspTransport {
    /**
     * SkyFPVView2 sends AUTO as RTSP mode 0, TCP as 1 and UDP as 2.
     */
    AUTO,
    TCP,
    UDP
}
