package com.galbedex.rcsdk.transport;

import android.content.Context;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.comm.UdpTransport;

/**
 * The G12/G20 data channels, each a loopback UDP link to data_stream (as createG12G20Pipeline's):
 * bound on the key's keyId, sending to its keyIndex on the loopback address.
 */
public final class G12G20Manager extends CommManager<G12G20Key, UdpTransport> {
    public static final G12G20Manager INSTANCE = new G12G20Manager();

    public G12G20Key createKey(int keyId, int keyIndex) {
        return new G12G20Key(keyId, keyIndex);
    }

    @Override
    public void sendPayload(G12G20Key commKey, byte[] data) {
        UdpTransport comm = getComm(commKey);
        // Dropped without error while no link is open for the key.
        if (comm != null) {
            // The destination port goes as text, with the loopback address, in the address parts
            // the transport takes.
            comm.sendData(new String[]{DeviceConfig.INSTANCE.getIpLoopback(), String.valueOf(commKey.getKeyIndex())}, data);
        }
    }

    @Override
    public String[] getKeyParts(G12G20Key commKey) {
        // Only keyId, the local port, is given here; keyIndex is used only as the send port.
        return new String[]{String.valueOf(commKey.getKeyId())};
    }

    @Override
    public UdpTransport createComm(Context context) {
        return new UdpTransport();
    }

    @Override
    public String getName() {
        return "G12G20CommManager";
    }
}
