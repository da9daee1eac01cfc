package com.galbedex.rcsdk.transport;

import com.galbedex.rcsdk.comm2.CommListener;

/**
 * A kind of link the PipelineManager opens (serial, UDP, TCP, USB serial, G12/G20): connect adds
 * a listener for the key's link, opening it on the first one; disconnect removes it again.
 */
public interface Channel {
    void connect(CommKey key, CommListener listener);

    /**
     * disconnect must get the same listener that connect added for the key.
     */
    void disconnect(CommKey key, CommListener listener);
}
