/*
 * Drives the command-and-reply phase of one FtpUpgrade over the air link, and starts the upload
 * once the link is connected. On connect it stores the device type, then either asks for the sky
 * version through VersionCallback or queues the FTP upload directly. Incoming bytes are decoded as
 * UTF-8 and posted to the upgrade's worker, where handleReadData checks them against the
 * acknowledgement expected for the upgrade's component. The stage is read and advanced under the
 * upgrade's lock, while progress reports, the 30-second wait, restarting the command sender and
 * reset happen after the lock is released. An acknowledged upgrade command moves WAIT_AT_UPGRADE
 * to WAIT_AT_INFO and starts repeating a version query; a matching version reply ends the upgrade
 * in success or failure and resets it.
 */
package com.galbedex.rcsdk.upgrade;

import android.text.TextUtils;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.transport.AirLinkConnection;
import com.galbedex.rcsdk.util.Logger2;
import com.galbedex.rcsdk.utils.RCSDKUtils;

import kotlin.text.StringsKt;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Keeps no state of its own: everything it reads or changes lives in the FtpUpgrade passed in, so
 * each handler serves exactly one upgrade.
 */
public final class CommHandler implements CommListener {
    public final FtpUpgrade upgrade;

    public CommHandler(FtpUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    // Handles the device's replies to the upgrade and version commands
    public static final void handleReadData(FtpUpgrade upgrade, String resultString) {
        Logger2.getInstance().logDebug("onReadData run --- start");
        int upgradeReply;
        int infoReply;
        // Stage and component are read under the same lock that runReset uses to set the stage to
        // IDLE, so a reset cannot change them halfway through the decision; the outcome is carried
        // out of the block in upgradeReply and infoReply.
        synchronized (FtpUpgrade.getLock(upgrade)) {
            FtpUpgrade.UpgradeStage stage = FtpUpgrade.getStage(upgrade);
            // IDLE means no reply is awaited, for example after a reset, so any data that arrives
            // is only logged and dropped.
            if (stage == FtpUpgrade.UpgradeStage.IDLE) {
                Logger2.getInstance().logDebug("onReadData run --- end");
                return;
            }
            // upgradeReply 1 means the upgrade command was acknowledged; infoReply 1 means the
            // version reply matched, -1 that it did not, and 0 that there is nothing to act on.
            upgradeReply = 0;
            if (stage == FtpUpgrade.UpgradeStage.WAIT_AT_UPGRADE) {
                String expectCmd;
                // Each expected acknowledgement carries the same flag as the command runFtpUpgrade
                // sent, e.g. TR01_AP was sent "AT+UPGRADE -d1" and must answer "AT+OK -d1".
                if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.GR03_SOC || FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.YL20_SOC) {
                    expectCmd = "AT+OK -t0";
                } else if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_SOC) {
                    expectCmd = "AT+OK -d0";
                } else if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_AP) {
                    expectCmd = "AT+OK -d1";
                } else if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_DEV) {
                    expectCmd = "AT+OK -d2";
                } else {
                    expectCmd = "";
                }
                // The match ignores case and only needs the text to appear somewhere in the
                // packet. Leaving WAIT_AT_UPGRADE here also stops onTick's five-second timeout,
                // which only fires in that stage.
                if (StringsKt.contains(resultString, expectCmd, true)) {
                    FtpUpgrade.setStage(upgrade, FtpUpgrade.UpgradeStage.WAIT_AT_INFO);
                    infoReply = 0;
                    upgradeReply = 1;
                } else {
                    infoReply = 0;
                }
            } else if (stage == FtpUpgrade.UpgradeStage.WAIT_AT_INFO) {
                String expectCmd2;
                // These are the expected answers to the version queries built further down; all
                // three SOC components share the -d0 form.
                if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.GR03_SOC || FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.YL20_SOC || FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_SOC) {
                    expectCmd2 = "AT+OK -d0 -v";
                } else if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_AP) {
                    expectCmd2 = "AT+OK -d1 -v";
                } else if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_DEV) {
                    expectCmd2 = "AT+OK -d2 -v";
                } else {
                    expectCmd2 = "";
                }
                if (StringsKt.contains(resultString, expectCmd2, true)) {
                    String version = FtpUpgrade.getExpectedVersion(upgrade);
                    // When no expected version is set, any version acknowledgement counts as
                    // success; otherwise the reply must contain the expected version text,
                    // ignoring case, or the result is -1.
                    if (TextUtils.isEmpty(version) || StringsKt.contains(resultString, version, true)) {
                        infoReply = 1;
                    } else {
                        infoReply = -1;
                    }
                } else {
                    infoReply = 0;
                }
            } else {
                infoReply = 0;
            }
        }

        Exception upgradeError = null;
        if (upgradeReply == 1) {
            try {
                // Mask 6 clears both the error and the step progress, so listeners get UPGRADING
                // at 99 percent from calculateProcess.
                FtpUpgrade.updateProcessState$default(upgrade, UpgradeProgressState.UPGRADING, null, 0, 6, null);
                FtpUpgrade.setTimestamp(upgrade, System.currentTimeMillis());
                try {
                    // The pause runs on the worker after UPGRADING has been reported; an interrupt
                    // only ends the wait early.
                    Thread.sleep(30000L);
                } catch (Exception e) {
                }
                // Any earlier sender is stopped and joined before a new one is made, so only one
                // thread repeats commands at a time.
                FtpUpgrade.CommandSender oldSender = FtpUpgrade.getCommandSender(upgrade);
                if (oldSender != null) {
                    oldSender.stopSender();
                }
                String cmd;
                // The version query uses the same device flag as the upgrade command: -d0 for the
                // three SOC components, -d1 for TR01_AP and -d2 for TR01_DEV.
                if (FtpUpgrade.getUpgradeComponent(upgrade) != ComponentType.GR03_SOC && FtpUpgrade.getUpgradeComponent(upgrade) != ComponentType.YL20_SOC && FtpUpgrade.getUpgradeComponent(upgrade) != ComponentType.TR01_SOC) {
                    if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_AP) {
                        cmd = "AT+VERSION -d1 -?\r\n";
                    } else if (FtpUpgrade.getUpgradeComponent(upgrade) == ComponentType.TR01_DEV) {
                        cmd = "AT+VERSION -d2 -?\r\n";
                    } else {
                        cmd = "";
                    }
                } else {
                    cmd = "AT+VERSION -d0 -?\r\n";
                }
                // If a reset has already cleared udpKey, requireNonNull throws and the failure
                // path below reports code 5004.
                AirLinkConnection connection = Objects.requireNonNull(FtpUpgrade.getUdpKey(upgrade));
                // The sender resends the query once a second until a reset stops it, so a lost
                // query or reply is simply tried again; answers come back through onReadData.
                FtpUpgrade.setCommandSender(upgrade, new FtpUpgrade.CommandSender(connection, cmd));
                Thread sender = FtpUpgrade.getCommandSender(upgrade);
                if (sender != null) {
                    sender.start();
                }
            } catch (Exception e) {
                upgradeError = e;
            }
        } else if (upgradeReply == -1) {
            try {
                throw new Exception(resultString);
            } catch (Exception e) {
                upgradeError = e;
            }
        }

        // A failure after the upgrade command reports code 5004 and a version failure reports
        // 5005; both reset immediately, so runReset runs on this worker thread.
        if (upgradeError != null) {
            Logger2.getInstance().logDebug("处理AT+UPGRADE结果 err:" + upgradeError.getMessage());
            FtpUpgrade.updateProcessState$default(upgrade, UpgradeProgressState.UPGRADE_FAILED, new SkyException(5004, upgradeError), 0, 4, null);
            FtpUpgrade.resetWith(upgrade, true, "do reset 处理AT+UPGRADE结果 err");
        } else {
            Exception infoError = null;
            if (infoReply == 1) {
                try {
                    // runReset then reports IDLE as well, so listeners see UPGRADE_SUCCESS at 100
                    // percent followed by IDLE at 0.
                    FtpUpgrade.updateProcessState$default(upgrade, UpgradeProgressState.UPGRADE_SUCCESS, null, 0, 6, null);
                    Logger2.getInstance().logDebug("处理AT+INFO结果 ok");
                    FtpUpgrade.resetWith(upgrade, true, "do reset 处理AT+INFO结果 ok");
                } catch (Exception e) {
                    infoError = e;
                }
            } else if (infoReply == -1) {
                try {
                    // A version mismatch is turned into an exception so it goes down the same
                    // failure path as a thrown error.
                    throw new Exception("Upgrade failed, please try again");
                } catch (Exception e) {
                    infoError = e;
                }
            }

            if (infoError != null) {
                Logger2.getInstance().logDebug("处理AT+INFO err " + infoError.getMessage());
                FtpUpgrade.updateProcessState$default(upgrade, UpgradeProgressState.UPGRADE_FAILED, new SkyException(5005, infoError), 0, 4, null);
                FtpUpgrade.resetWith(upgrade, true, "do reset 处理AT+INFO err ");
            }
        }
        Logger2.getInstance().logDebug("onReadData run --- end");
    }

    @Override
    public void onConnectFail(SkyException e) {
        Logger2.getInstance().logDebug("连接失败");
        // A failed connection is reported as INITIALIZ_FAILED with code 5001; the reset is not
        // immediate, so runReset is posted to the worker.
        FtpUpgrade.updateProcessState$default(upgrade, UpgradeProgressState.INITIALIZ_FAILED, new SkyException(5001, e), 0, 4, null);
        FtpUpgrade.resetWith(upgrade, false, "do reset 连接失败");
    }

    @Override
    public void onConnectSuccess() {
        // The registry's device type is preferred and RCSDKUtils is asked only when it is UNKNOWN;
        // the stored type later decides whether reset undoes air-link settings.
        DeviceType type = DeviceRegistry.INSTANCE.getDeviceType();
        if (type == DeviceType.UNKNOWN) {
            type = RCSDKUtils.getDeviceType();
        }
        FtpUpgrade.setDeviceType(upgrade, type);
        // For the five listed device types the sky version is read first, and VersionCallback
        // configures the link and then queues the upload; any other type queues the upload at
        // once.
        switch (type) {
            case G12:
            case G20:
            case G30:
            case TC3:
            case G16:
                KeyManager.INSTANCE.get(AirLinkKey.INSTANCE.getKeySkyVersion(), new VersionCallback(upgrade));
                break;
            default:
                FtpUpgrade.submitUpgradeTask(upgrade);
                break;
        }
    }

    @Override
    public void onDisconnect() {
        Logger2.getInstance().logDebug("断开连接");
    }

    @Override
    public void onReadData(byte[] data) {
        if (data == null) {
            return;
        }
        // Decoding and logging happen on the calling thread, while the parsing is posted to the
        // upgrade's worker looper, the same one that runs the upload task.
        String resultString = new String(data, StandardCharsets.UTF_8);
        FtpUpgrade.logMessage(upgrade, "升级固件(FTP)->收到数据:" + resultString);
        FtpUpgrade.getWorker(upgrade).post(() -> handleReadData(upgrade, resultString));
    }
}
