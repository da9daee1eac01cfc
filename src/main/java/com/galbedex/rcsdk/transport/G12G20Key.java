package com.galbedex.rcsdk.transport;

/**
 * One G12/G20 data channel: a loopback UDP link to the air-link's data_stream process, bound on
 * the local port keyId and sending to its port keyIndex.
 */
public final class G12G20Key implements CommKey {
    public final int keyId;
    public final int keyIndex;

    public G12G20Key(int keyId, int keyIndex) {
        this.keyId = keyId;
        this.keyIndex = keyIndex;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    @Override
    public String getSubKey() {
        // No sub key: keyId and keyIndex alone identify the channel.
        return null;
    }

    @Override
    public String getKey() {
        // For example, keyId 5000 and keyIndex 5001 give "G12G20:5000:5001".
        return "G12G20:" + keyId + ":" + keyIndex;
    }
}
