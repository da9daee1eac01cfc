/*
 * Immutable identifier for a local socket link, formed from a bind address and a connect address.
 */
package com.galbedex.rcsdk.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LocalSocketKey implements CommKey {

    public final String bindAddress;
    public final String connectAddress;

    public LocalSocketKey(@NonNull String bindAddress, @NonNull String connectAddress) {

        this.bindAddress = bindAddress;
        this.connectAddress = connectAddress;
    }


    @Nullable
    @Override
    public String getSubKey() {
        return null;
    }

    @Override
    public String getKey() {
        // Joins both addresses with a colon, so bind "a" and connect "b" give "a:b"; no sub key is
        // used.
        return this.getBindAddress() + ":" + this.getConnectAddress();
    }


    public String getBindAddress() {
        return bindAddress;
    }


    public String getConnectAddress() {
        return connectAddress;
    }

}
