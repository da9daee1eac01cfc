/*
 * Singleton manager for local socket links: it builds LocalSocketKey values, creates
 * LocalSocketLink objects, splits keys into their two addresses and sends payloads through
 * whichever link the base CommManager holds for a key.
 */
package com.galbedex.rcsdk.transport;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galbedex.rcsdk.comm.LocalSocketLink;

public final  class LocalSocketManager  extends CommManager<LocalSocketKey, LocalSocketLink> {

   public  static final LocalSocketManager INSTANCE=   new LocalSocketManager();

//用于创建LocalSocketKey对象：
    public LocalSocketKey createKey(@NonNull String bindAddress, @NonNull String connectAddress) {

    return new LocalSocketKey(bindAddress, connectAddress);
}

    @Override
    public void sendPayload(LocalSocketKey commKey, byte[] data) {
        // A missing link yields null, and the payload is then dropped silently; local sockets pass
        // no sub key.
        var comm = this.getComm(commKey);
        if (comm != null) {
            comm.sendData(null, data);
        }
    }

    @Override
    public String[] getKeyParts(LocalSocketKey commKey) {
        return new String[]{commKey.getBindAddress(), commKey.getConnectAddress()};
    }

    @Override
    public LocalSocketLink createComm(Context context) {
        return new LocalSocketLink();
    }

    @Override
    public String getName() {
        return "LocalSocketCommManager";
    }
}
