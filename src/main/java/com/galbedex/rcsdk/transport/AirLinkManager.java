/*
 * Singleton CommManager for UDP. It builds AirLinkConnection keys, creates UdpTransport instances
 * through createComm, and sends payloads to the remote IP and port stored in each key.
 */
package com.galbedex.rcsdk.transport;

import android.content.Context;

import com.galbedex.rcsdk.comm.UdpTransport;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AirLinkManager extends CommManager<AirLinkConnection, UdpTransport> {
    public static final AirLinkManager INSTANCE = new AirLinkManager();

    // 默认参数：useRemoteIp 为 true，useRemotePort 为 false
    public static AirLinkConnection createKey$default(AirLinkManager manager, int bindPort, String remoteHost,
                                                      int remotePort, boolean useRemoteIp, boolean useRemotePort,
                                                      int mask, Object marker) {
        // Bit 8 defaults useRemoteIp to true and bit 0x10 defaults useRemotePort to false.
        return manager.createKey(bindPort, remoteHost, remotePort, (mask & 8) != 0 ? true : useRemoteIp,
                (mask & 0x10) != 0 ? false : useRemotePort);
    }

    public AirLinkConnection createKey(int bindPort,
                                       @NotNull String remoteHost,
                                       int remotePort,
                                       boolean useRemoteIp /* 默认true */,
                                       boolean useRemotePort /* 默认false */) {
        Intrinsics.checkNotNullParameter(remoteHost, "remoteIp");
        return new AirLinkConnection(bindPort, remoteHost, remotePort, useRemoteIp, useRemotePort);
    }

    @Override
    public void sendPayload(@NotNull AirLinkConnection commKey, @NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(commKey, "commKey");
        Intrinsics.checkNotNullParameter(data, "data");
        // If getComm yields no transport for this key, the data is dropped without any error.
        UdpTransport comm = getComm(commKey);
        if (comm != null) {
            // The destination is passed as a two-element array of IP and port text, taken from the
            // key.
            comm.sendData(
                    new String[]{commKey.getRemoteIp(), String.valueOf(commKey.getRemotePort())},
                    data);
        }
    }

    @Override
    public UdpTransport createComm(@NotNull Context context) {
        // The context is not used; each call creates a new UdpTransport.
        return new UdpTransport();
    }

    /**
     * 返回通道参数（只含 bindPort）
     *
     * @param commKey 通道标识
     * @return String 数组
     */
    @NotNull
    @Override
    public String[] getKeyParts(@NotNull AirLinkConnection commKey) {
        Intrinsics.checkNotNullParameter(commKey, "commKey");
        // Only the bind port is returned; the remote IP and port are not among these strings.
        return new String[]{String.valueOf(commKey.getBindPort())};
    }

    /**
     * 获取本通道名
     *
     * @return 通道名称
     */
    @NotNull
    @Override
    public String getName() {
        return "UDPCommManager";
    }
}
