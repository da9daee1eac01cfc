package com.galbedex.fpvplayer;

/** Asked when a stream stalls: true lets the player reopen the stream now. */
public interface ReConnectInterceptor {
    /**
     * Asked on each disconnect while a path is set; false leaves the stream closed.
     */
    boolean execReConnect();
}
