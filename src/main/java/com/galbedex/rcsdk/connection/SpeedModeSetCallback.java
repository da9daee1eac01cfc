/*
 * Applies a requested GLinkSpeedMode once the device's AR8030 system info arrives. The firmware
 * compile time is turned into a version code, which picks the path. Older firmware toggles auto
 * MCS on the device and stores the mode only after the device confirms, while newer firmware
 * resets or schedules the speed mode through AirLinkStatus and reports success at once. DOWNLOAD
 * needs a higher version and is refused with NotSupportedException below it. Failures of the info
 * request, and exceptions during handling, reach the caller's CompletionCallback as errors.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.common.airlink.GLinkSpeedMode;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.NotSupportedException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030SysInfo;
import com.galbedex.rcsdk.util.Logger2;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedModeSetCallback implements CompletionCallbackWith<AR8030SysInfo> {
    public final GLinkSpeedMode mode;
    public final AirLinkStatus airLinkStatus;
    public final CompletionCallback callback;
    public SpeedModeSetCallback(GLinkSpeedMode mode, AirLinkStatus airLinkStatus, CompletionCallback completionCallback) {
        this.mode = mode;
        this.airLinkStatus = airLinkStatus;
        this.callback = completionCallback;
    }


    /**
     * A null error means the device accepted the change, so only then is the requested mode stored
     * under the AirLinkStatus lock. The error, or null, is then passed to the caller.
     */
    public static final void onAutoMcsDisabled(AirLinkStatus airLinkStatus, CompletionCallback callback, GLinkSpeedMode mode, SkyException error) {
        Intrinsics.checkNotNullParameter(airLinkStatus, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(mode, "$mode");
        if (error == null) {
            synchronized (AirLinkStatus.getLock(airLinkStatus)) {
                AirLinkStatus.setSpeedMode(airLinkStatus, mode);
            }
        }
        callback.onResult(error);
    }

    /**
     * Same as onAutoMcsDisabled, used after enabling auto MCS.
     */
    public static final void onAutoMcsEnabled(AirLinkStatus airLinkStatus, CompletionCallback callback, GLinkSpeedMode mode, SkyException error) {
        Intrinsics.checkNotNullParameter(airLinkStatus, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(mode, "$mode");
        if (error == null) {
            synchronized (AirLinkStatus.getLock(airLinkStatus)) {
                AirLinkStatus.setSpeedMode(airLinkStatus, mode);
            }
        }
        callback.onResult(error);
    }

    @Override
    public void onSuccess(AR8030SysInfo sysInfo) {
        final GLinkSpeedMode mode = this.mode;
        CompletionCallback failCallback;
        ErrorException error;
        // A null mode throws NullPointerException here, outside any of the try blocks.
        switch (mode) {
            case NORMAL:
                try {
                    AirLinkStatus.VersionComparator verComp = AirLinkStatus.VERSION_COMPARATOR;
                    // A null sysInfo or compile time fails the checkNotNull below, which lands in
                    // the catch and is reported as an ErrorException.
                    String device = sysInfo == null ? null : sysInfo.getCompile_time();
                    Intrinsics.checkNotNull(device);
                    // Version codes below 20250623 switch auto MCS off and wait for the device's
                    // answer before storing NORMAL.
                    if (verComp.toVersionCode(device) < 20250623) {
                        AirLinkStatus.getDevice(this.airLinkStatus).setAutoMCS(false, (result) -> {
                            SpeedModeSetCallback.onAutoMcsDisabled(airLinkStatus, callback, mode, result);
                        });
                        return;
                    }
                    // Newer firmware needs no device call here: the mode is reset in AirLinkStatus
                    // and success is reported immediately.
                    AirLinkStatus.resetSpeedMode(this.airLinkStatus);
                    this.callback.onResult(null);
                    return;
                } catch (Exception e) {
                    failCallback = this.callback;
                    error = new ErrorException(e);
                    break;
                }
            case UPLOAD:
                try {
                    AirLinkStatus.VersionComparator verComp = AirLinkStatus.VERSION_COMPARATOR;
                    String device = sysInfo == null ? null : sysInfo.getCompile_time();
                    Intrinsics.checkNotNull(device);
                    int versionCode = verComp.toVersionCode(device);
                    if (versionCode < 20250623) {
                        AirLinkStatus.getDevice(this.airLinkStatus).setAutoMCS(true, (result) -> {
                            SpeedModeSetCallback.onAutoMcsEnabled(airLinkStatus, callback, mode, result);
                        });
                        return;
                    }
                    // Uses the same arguments as DOWNLOAD except the boolean, false here and true
                    // there; success is reported without waiting for the scheduled change.
                    AirLinkStatus.scheduleSpeedMode(this.airLinkStatus, 4000L, 6000, false, versionCode);
                    this.callback.onResult(null);
                    return;
                } catch (Exception e) {
                    failCallback = this.callback;
                    error = new ErrorException(e);
                    break;
                }
            case DOWNLOAD:
                try {
                    AirLinkStatus.VersionComparator verComp = AirLinkStatus.VERSION_COMPARATOR;
                    String device = sysInfo == null ? null : sysInfo.getCompile_time();
                    Intrinsics.checkNotNull(device);
                    int versionCode = verComp.toVersionCode(device);
                    // DOWNLOAD is refused below 20250808 with no device call, so the stored mode
                    // stays as it was.
                    if (versionCode < 20250808) {
                        this.callback.onResult(new NotSupportedException());
                        return;
                    }
                    AirLinkStatus.scheduleSpeedMode(this.airLinkStatus, 4000L, 6000, true, versionCode);
                    this.callback.onResult(null);
                    return;
                } catch (Exception e) {
                    failCallback = this.callback;
                    error = new ErrorException(e);
                    break;
                }
            default:
                return;
        }
        failCallback.onResult(error);
    }

    @Override
    public void onFailure(SkyException error) {
        Logger2 logger = Logger2.getInstance();
        // The failure is logged with the requested mode and the error, then passed to the caller
        // unchanged; the stored mode is not touched.
        String errorStr = "模式：设置-" + mode + "-1-" + error;
        logger.logDebug(errorStr);
        this.callback.onResult(error);
    }
}
