/*
 * Holds process-wide internal settings for the SDK and a set of key descriptors that are built
 * once, when the class is initialised. Every field is static, so all callers of INSTANCE read and
 * write the same state. The remaining fields are plain settings with getters and setters. Two
 * methods, isAr8030Pairing and setAr8030LogPath, ask DeviceRegistry for the current device. They
 * act on its airlink session only when that device is an RcConnector and its session is non-null.
 */
package com.galbedex.rcsdk.internal;

import com.galbedex.rcsdk.airlink.ConfigCodec;
import com.galbedex.rcsdk.airlink.ResetConfigCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec2.PairAirlinkCommand;
import com.galbedex.rcsdk.codec2.StringMessageCodec;
import com.galbedex.rcsdk.common.EmptyMsg;
import com.galbedex.rcsdk.common.airlink.PairParam;
import com.galbedex.rcsdk.connection.AirLinkStatus;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.rcsdk.link.KeyCall2;
import com.galbedex.rcsdk.link.RcLink;

import util.ParamChecks;

public final class InternalKey {
    /**
     * These are the intended values for onlyConnect, which starts at 0 (ONLY_CONNECT_NONE) because
     * it has no initialiser.
     */
    public static final int ONLY_CONNECT_AIRLINK = 1;
    public static final int ONLY_CONNECT_NONE = 0;
    public static final int ONLY_CONNECT_RC = 2;
    private static String ar8030LogPath;
    private static int onlyConnect;
    /**
     * INSTANCE is created before the key fields below are assigned. This works because the
     * constructor is empty and the getters read the static fields only when called.
     */
    public static final InternalKey INSTANCE = new InternalKey();
    private static boolean isRCApAtAr8030 = true;

    private static final KeyInfo<String> KeySerialNumber;

    /**
     * airlink config, rc side
     */
    private static final KeyInfo<String> KeyG12RCConfig;

    /**
     * airlink config, sky side
     */
    private static final KeyInfo<String> KeyG12SkyConfig;

    /**
     * airlink config reset, rc side
     */
    private static final KeyInfo<EmptyMsg> KeyG12RCResetConfig;

    /**
     * airlink config reset, sky side
     */
    private static final KeyInfo<EmptyMsg> KeyG12SkyResetConfig;

    /**
     * request pairing
     */
    private static final KeyInfo<PairParam> KeyRequestPairingAtSetMac;

    static {
        // The trailing mask arguments select which parameters take their default values.
        KeySerialNumber = KeyInfo.Builder.create(
                ParamChecks.of(true, true),
                "InternalKey_KeySerialNumber",
                new StringMessageCodec(),
                RcLink.class,
                null,
                false, false,
                null,
                new String[]{"com.galbedex.rctool", "com.galbedex.rctool.debug"},
                120, null);

        // The RC and sky config keys differ only in their name and in the boolean passed to
        // ConfigCodec (false here, true for the sky side). Their other arguments are identical.
        KeyG12RCConfig = KeyInfo.Builder.create(
                ParamChecks.of(true, true),
                "AirLinkKey_KeyG12RCConfig",
                new ConfigCodec(false),
                KeyCall2.class,
                new String[]{"0"},
                false, false,
                KeyInfo.QueueType.OnlyKeyId,
                new String[]{"com.galbedex.rctool",
                        "com.galbedex.rctool.debug",
                        "com.galbedex.devicetool",
                        "com.galbedex.devicetool.debug"},
                48, null);

        KeyG12SkyConfig = KeyInfo.Builder.create(
                ParamChecks.of(true, true),
                "AirLinkKey_KeyG12SkyConfig",
                new ConfigCodec(true),
                KeyCall2.class,
                new String[]{"0"},
                false, false,
                KeyInfo.QueueType.OnlyKeyId,
                new String[]{"com.galbedex.rctool",
                        "com.galbedex.rctool.debug",
                        "com.galbedex.devicetool",
                        "com.galbedex.devicetool.debug"},
                48, null);

        // The reset keys start from a builder with broadcast enabled rather than from
        // ParamChecks.of. Like the config keys, they pass false for the RC side and true for the
        // sky side.
        KeyG12RCResetConfig = KeyInfo.Builder.create(
                new KeyInfo.Builder().setBroadcast(true),
                "AirLinkKey_KeyG12RCResetConfig",
                new ResetConfigCodec(false),
                KeyCall2.class,
                new String[]{"0"},
                false, false,
                KeyInfo.QueueType.OnlyKeyId,
                new String[]{"com.galbedex.rctool",
                        "com.galbedex.rctool.debug",
                        "com.galbedex.devicetool",
                        "com.galbedex.devicetool.debug"},
                48, null);

        KeyG12SkyResetConfig = KeyInfo.Builder.create(
                new KeyInfo.Builder().setBroadcast(true),
                "AirLinkKey_KeyG12SkyResetConfig",
                new ResetConfigCodec(true),
                KeyCall2.class,
                new String[]{"0"},
                false, false,
                KeyInfo.QueueType.OnlyKeyId,
                new String[]{"com.galbedex.rctool",
                        "com.galbedex.rctool.debug",
                        "com.galbedex.devicetool",
                        "com.galbedex.devicetool.debug"},
                48, null);

        // This key starts from a builder with caching enabled. It encodes through
        // PairAirlinkCommand and carries PairParam values.
        KeyRequestPairingAtSetMac = KeyInfo.Builder.create(
                new KeyInfo.Builder().setCacheEnabled(true),
                "InternalKey_KeyRequestPairingAtSetMac",
                new PairAirlinkCommand(1),
                KeyCall2.class,
                new String[]{"0"},
                false, false,
                KeyInfo.QueueType.OnlyKeyId,
                new String[]{"com.galbedex.rctool",
                        "com.galbedex.rctool.debug",
                        "com.galbedex.devicetool",
                        "com.galbedex.devicetool.debug"},
                48, null);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private InternalKey() {}

    public final String getAr8030LogPath() {
        return ar8030LogPath;
    }

    public final KeyInfo<String> getKeyG12RCConfig() {
        return KeyG12RCConfig;
    }

    public final KeyInfo<EmptyMsg> getKeyG12RCResetConfig() {
        return KeyG12RCResetConfig;
    }

    public final KeyInfo<String> getKeyG12SkyConfig() {
        return KeyG12SkyConfig;
    }

    public final KeyInfo<EmptyMsg> getKeyG12SkyResetConfig() {
        return KeyG12SkyResetConfig;
    }

    public final KeyInfo<PairParam> getKeyRequestPairingAtSetMac() {
        return KeyRequestPairingAtSetMac;
    }

    public final KeyInfo<String> getKeySerialNumber() {
        return KeySerialNumber;
    }

    public final int getOnlyConnect() {
        return onlyConnect;
    }

    /**
     * This returns false in three cases: no device is registered, the device is not an
     * RcConnector, or it has no airlink session. Otherwise it reports the session's own pairing
     * state.
     */
    public final boolean isAr8030Pairing() {
        DeviceApi deviceApi = DeviceRegistry.INSTANCE.getDeviceApi();
        AirLinkStatus airStatus =
                (deviceApi instanceof RcConnector) ?
                        ((RcConnector) deviceApi).getAirlinkSession() : null;
        return airStatus != null ? airStatus.isPairing() : false;
    }

    public final boolean isRCApAtAr8030() {
        return isRCApAtAr8030;
    }

    /**
     * The path is stored first, so getAr8030LogPath returns the new value even when no session is
     * available below. A null path turns log saving off.
     */
    public final void setAr8030LogPath(String ar8030LogPath_) {
        ar8030LogPath = ar8030LogPath_;

        DeviceApi deviceApi = DeviceRegistry.INSTANCE.getDeviceApi();
        AirLinkStatus airStatus =
                (deviceApi instanceof RcConnector) ?
                        ((RcConnector) deviceApi).getAirlinkSession() : null;
        // The session receives true for any non-null path and false for null. The path itself is
        // not passed along; only its presence is. This step is skipped when there is no
        // RcConnector session.
        if (airStatus != null) airStatus.setLogSave(ar8030LogPath_ != null, null);

        // AR8030Helper is always called, with the raw path, even when it is null or no device is
        // connected.
        AR8030Helper.setLogSave(ar8030LogPath_);
    }

    /**
     * The value is stored as given, without checking it against the ONLY_CONNECT constants.
     */
    public final void setOnlyConnect(int onlyConnect) {
        // The parameter shadows the static field, so the assignment must qualify the field with
        // the class name.
        InternalKey.onlyConnect = onlyConnect;
    }

    public final void setRCApAtAr8030(boolean enable) {
        isRCApAtAr8030 = enable;
    }
}
