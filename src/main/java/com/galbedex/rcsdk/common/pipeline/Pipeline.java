package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.comm2.CommListener;

/**
 * One data pipe to a payload or device (serial port, USB serial, TCP, UDP, G12/G20 link):
 * PipelineManager connects it and hands its traffic to the CommListener set here.
 */
public abstract class Pipeline {

    /**
     * Null until set. A new listener replaces the old one, so one listener at a time receives this
     * pipeline's traffic.
     */
    private CommListener onCommListener;

    public final CommListener getOnCommListener() {
        return this.onCommListener;
    }

    public final void setOnCommListener(CommListener listener) {
        this.onCommListener = listener;
    }

    public abstract PipelineType getPipelineType();

    public abstract boolean isConnected();

    public abstract void writeData(byte[] data);
}
