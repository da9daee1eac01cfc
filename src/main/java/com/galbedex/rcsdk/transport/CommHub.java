/*
 * Singleton CommManager for TCP channels described by CommPort. It creates TCPComm transports
 * through createComm and writes payloads to them.
 */
package com.galbedex.rcsdk.transport;

import android.content.Context;

import com.galbedex.rcsdk.comm2.TCPComm;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * TCP 通信管理器
 */
public final class CommHub extends CommManager<CommPort, TCPComm> {
    public static final CommHub INSTANCE = new CommHub();

    // 默认参数：secure 与 reconnect 均为 false
    public static CommPort createKey$default(CommHub hub, String serverIp, int port, boolean secure,
                                             boolean reconnect, int mask, Object marker) {
        // Bit 4 defaults secure to false and bit 8 defaults reconnect to false.
        return hub.createKey(serverIp, port, (mask & 4) != 0 ? false : secure, (mask & 8) != 0 ? false : reconnect);
    }

    /**
     * 创建一个 TCP 通道参数
     *
     * @param serverIp   服务器 IP
     * @param port       服务器端口
     */
    public CommPort createKey(@NotNull String serverIp,
                              int port,
                              boolean secure,
                              boolean reconnect) {
        Intrinsics.checkNotNullParameter(serverIp, "serverIp");
        return new CommPort(serverIp, port, secure, reconnect);
    }

    @Override
    public void sendPayload(@NotNull CommPort commKey, @NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(commKey, "commKey");
        Intrinsics.checkNotNullParameter(data, "data");
        // With no transport for the key, the data is dropped silently; an existing transport
        // receives null where an address would go.
        TCPComm comm = getComm(commKey);
        if (comm != null) {
            comm.sendData(null, data);
        }

    }

    @NotNull
    @Override
    public String[] getKeyParts(@NotNull CommPort commKey) {
        Intrinsics.checkNotNullParameter(commKey, "commKey");
        // Flags are encoded as "1" or "0"; for example, a secure key without reconnect gives
        // server IP, port, "1", "0".
        return new String[]{
                commKey.getServerIp(),
                String.valueOf(commKey.getPort()),
                String.valueOf(commKey.isSecure() ? 1 : 0),
                String.valueOf(commKey.isReconnect() ? 1 : 0)
        };
    }

    @NotNull
    @Override
    public String getName() {
        return "TCPCommManager";
    }

    @NotNull
    @Override
    public TCPComm createComm(@NotNull Context context) {
        // The context is not used.
        return new TCPComm();
    }

}
