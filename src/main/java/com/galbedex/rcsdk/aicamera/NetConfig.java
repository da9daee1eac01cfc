/*
 * Mutable pair of an IP string and a gateway string, with equality and hashing over both fields.
 * The extra constructor and copy$default fill omitted fields from fixed defaults or from an
 * existing instance, chosen by bit flags.
 */
package com.galbedex.rcsdk.aicamera;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T31 核心板网络配置
 * IP（默认 192.168.144.108）
 * 网关IP（默认 192.168.144.11）
 */
public final class NetConfig {

    @NotNull
    public String ip;

    @NotNull
    public String gateway;

    @NotNull
    public final String getIp() {
        return ip;
    }

    public final void setGateway(@NotNull String gateway) {
        Intrinsics.checkNotNullParameter(gateway, "<set-?>");
        this.gateway = gateway;
    }

    @NotNull
    public final String getGateway() {
        return gateway;
    }

    public final void setIp(@NotNull String ip) {
        Intrinsics.checkNotNullParameter(ip, "<set-?>");
        this.ip = ip;
    }

    public NetConfig() {
        // Mask 3 sets both bits, so both fields take the defaults and the null arguments are never
        // used.
        this(null, null, 3, null);
    }

    public NetConfig(@NotNull String ip, @NotNull String gateway) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Intrinsics.checkNotNullParameter(gateway, "gateway");
        this.ip = ip;
        this.gateway = gateway;
    }

    // 默认参数构造
    public NetConfig(String ip, String gateway, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects the default IP and bit 2 the default gateway, so mask 2 keeps the given
        // ip. If a bit is clear and its argument is null, the two-argument constructor's non-null
        // check fails.
        this((mask & 1) != 0 ? "192.168.144.108" : ip, (mask & 2) != 0 ? "192.168.144.11" : gateway);
    }

    @NotNull
    public final String getGatewayValue() {
        return this.gateway;
    }

    @NotNull
    public final String getIpValue() {
        return this.ip;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof NetConfig) {
                NetConfig config = (NetConfig) other;
                if (Intrinsics.areEqual(this.ip, config.ip) && Intrinsics.areEqual(this.gateway, config.gateway)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields, matching what equals compares, so equal configs hash alike.
        int result = this.ip.hashCode();
        result = result * 31 + this.gateway.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "T31CoreNetConfig(ip=" + this.ip + ", gateway=" + this.gateway + ')';
    }

    @NotNull
    public final NetConfig copy(@NotNull String ip, @NotNull String gateway) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Intrinsics.checkNotNullParameter(gateway, "gateway");
        return new NetConfig(ip, gateway);
    }

    // 默认参数复制
    public static NetConfig copy$default(NetConfig config, String ip, String gateway, int mask, Object marker) {
        // A set bit takes that field from config instead of the argument; for example, mask 1
        // keeps config's IP and uses the new gateway.
        if ((mask & 1) != 0) {
            ip = config.ip;
        }

        if ((mask & 2) != 0) {
            gateway = config.gateway;
        }

        return config.copy(ip, gateway);
    }
}
