/*
 * Identifies one UDP channel. Its key comes from the local bind port, and an optional subKey is
 * built from the remote IP and port according to two flags. All strings are computed once in the
 * constructor, so getKey and getSubKey only return stored values.
 */
package com.galbedex.rcsdk.transport;

import com.galbedex.rcsdk.transport.CommKey;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UDP 通道标识参数
 * - remoteIp/remotePort 按开关组成 subKey
 *
 * @property bindPort 本地绑定端口；为 0 时 key 随机生成
 */
public final class AirLinkConnection implements CommKey {

    public final int bindPort;
    public final String remoteIp;

    public final int remotePort;

    public final boolean useRemoteIp;

    public final boolean useRemotePort;

    public final String remoteHost;
    public final String remotePortText;
    public final String address;
    /**
     * Fixed at construction; getKey returns it unchanged.
     */
    public final String keyId;

    /**
     * @param bindPort      绑定端口；为 0 时 key 随机生成
     * @param remoteIp      远端 IP
     * @param remotePort    远端端口
     * @param useRemoteIp   是否在 subKey 中使用远端 IP
     * @param useRemotePort 是否在 subKey 中使用远端端口
     */
    public AirLinkConnection(int bindPort,
                             @NotNull String remoteIp,
                             int remotePort,
                             boolean useRemoteIp,
                             boolean useRemotePort) {
        Intrinsics.checkNotNullParameter(remoteIp, "remoteIp");
        this.bindPort = bindPort;

        this.remoteIp = remoteIp;

        this.remotePort = remotePort;
        this.useRemoteIp = useRemoteIp;
        this.useRemotePort = useRemotePort;
        // Port 0 gets a key built from a random UUID, so two such connections never share a key.
        // Any other port gives its decimal text, so two connections on the same port share a key.
        this.keyId = (bindPort == 0)
                ? "UDP-" + UUID.randomUUID()
                : String.valueOf(bindPort);
        this.remoteHost = remoteIp;
        this.remotePortText = String.valueOf(remotePort);
        this.address = remoteIp + ":" + remotePort;
    }

    // 默认参数构造：useRemoteIp 为 true，useRemotePort 为 false
    public AirLinkConnection(int bindPort, String remoteIp, int remotePort, boolean useRemoteIp,
                             boolean useRemotePort, int mask, DefaultConstructorMarker marker) {
        // Bit 8 forces useRemoteIp to true and bit 0x10 forces useRemotePort to false; no other
        // bits are read here.
        this(bindPort, remoteIp, remotePort, (mask & 8) != 0 ? true : useRemoteIp,
                (mask & 0x10) != 0 ? false : useRemotePort);
    }

    @Nullable
    @Override
    public String getSubKey() {
        // With both flags set the result is "host:port", so remote "h" and port 5000 give
        // "h:5000". With one flag set, only that part is returned; with neither, the result is
        // null.
        if (useRemoteIp && useRemotePort) return address;
        if (useRemoteIp) return remoteHost;
        if (useRemotePort) return remotePortText;
        return null;
    }

    @NotNull
    @Override
    public String getKey() {
        return keyId;
    }


    public final int getBindPort() {
        return bindPort;
    }

    public final boolean isUseRemoteIp() {
        return useRemoteIp;
    }

    public final boolean isUseRemotePort() {
        return useRemotePort;
    }


    public final String getRemoteIp() {
        return remoteIp;
    }

    public final int getRemotePort() {
        return remotePort;
    }

    @NotNull
    @Override
    public String toString() {
        return "UDPKey(" +
                "bindPort=" + bindPort +
                ", remoteIp='" + remoteIp + '\'' +
                ", remotePort=" + remotePort +
                ')';
    }
}
