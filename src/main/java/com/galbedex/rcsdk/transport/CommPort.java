/*
 * Immutable TCP channel description: server IP, port, and the secure and reconnect flags.
 */
package com.galbedex.rcsdk.transport;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommPort implements CommKey {
    @NotNull
    public final String serverIp;

    public final int port;

    public final boolean secure;

    public final boolean reconnect;

    public CommPort(@NotNull String serverIp, int port, boolean secure, boolean reconnect) {
        Intrinsics.checkNotNullParameter(serverIp, "serverIp");
        this.serverIp = serverIp;
        this.port = port;
        this.secure = secure;
        this.reconnect = reconnect;
    }

    @Override
    @Nullable
    public String getSubKey() {
        // A CommPort never has a subKey.
        return null;
    }

    @NotNull
    @Override
    public String getKey() {
        // The key holds only IP and port, so two CommPorts that differ only in secure or reconnect
        // share a key.
        return serverIp + ":" + port;
    }


    public final boolean isReconnect() {
        return reconnect;
    }

    public final boolean isSecure() {
        return secure;
    }

    @NotNull
    public final String getServerIp() {
        return serverIp;
    }

    public final int getPort() {
        return port;
    }
}
