/*
 * Routes offline firmware upgrades to an upgrader chosen by device family, and passes their
 * progress reports on to registered listeners. startOfflineUpgrade picks an upgrader by
 * ComponentType and creates it on first use, attaching a relay listener that forwards every
 * UpgradeInfo into the shared upgradeInfoListeners list. It then validates that family's parameter
 * object and packs ports, IP, credentials and paths from DeviceConfig and the param into a
 * positional String array for that upgrader. Upgraders sit in static fields and are reused across
 * calls, so one FTP upgrader may be retargeted to another component type. stopUpgrade halts
 * whichever upgraders exist, while listeners are added and removed independently of any upgrade.
 */
package com.galbedex.rcsdk;

import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.NotSupportedException;
import com.galbedex.rcsdk.common.upgrade.C10PC12UpgradeParam;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.G12AIRLINKUpgradeParam;
import com.galbedex.rcsdk.common.upgrade.GR03MCUUpgradeParam;
import com.galbedex.rcsdk.common.upgrade.GR03UpgradeParam;
import com.galbedex.rcsdk.common.upgrade.TR01AP_DEVUpgradeParam;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener;
import com.galbedex.rcsdk.common.upgrade.UpgradeParam;
import com.galbedex.rcsdk.connection.AirLinkStatus;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.rcsdk.upgrade.FtpUpgrade;
import com.galbedex.rcsdk.upgrade.G12AirLinkUpgrade;
import com.galbedex.rcsdk.upgrade.GR03McuUpgrade;
import com.galbedex.rcsdk.upgrade.RcUpgrade;
import com.galbedex.rcsdk.upgrade.S10Upgrade;
import com.galbedex.rcsdk.util.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class UpgradeManager {
    /**
     * The sole instance, since the constructor is private, so the synchronized startOfflineUpgrade
     * serializes all callers on this one object.
     */
    public static final UpgradeManager INSTANCE = new UpgradeManager();
    /**
     * Receives progress from every upgrader at once: add and removeUpgradeInfoListener write it,
     * and the relay listeners attached in startOfflineUpgrade read it, so a listener sees updates
     * from whichever component is upgrading.
     */
    static final List<UpgradeInfoListener> upgradeInfoListeners = Collections.synchronizedList(new ArrayList());
    /**
     * Upgrader for G12AIRLINK, built with the airlink session current at its first use; later
     * calls reuse it and do not pass it a new session.
     */
    private static G12AirLinkUpgrade aR8030Upgrade = null;
    /**
     * Shared by TR01_AP, TR01_DEV, GR03_SOC, TR01_SOC and YL20_SOC; when it already exists, each
     * call resets its component type to the requested one.
     */
    private static FtpUpgrade ftpUpgrade2 = null;
    /**
     * Used for C10P, C12, C13, C11 and EPTZ, and retargeted with setComponentType on each reuse.
     */
    private static FtpUpgrade ftpUpgrade = null;
    /**
     * Created on the first GR03_MCU upgrade and reused afterwards.
     */
    private static GR03McuUpgrade gr03MCUUpgrade = null;
    /**
     * Created on the first RC upgrade; every RC start stops it before starting again.
     */
    private static RcUpgrade rcUpgrade = null;
    /**
     * Created on the first S10 upgrade and reused afterwards.
     */
    private static S10Upgrade usbUpgrade = null;

    /** Tells callback that the upgrade was refused for want of the device's IP address. */
    public static void reportIpNotProvided(CompletionCallback callback) {
        // Calls the callback directly on the caller's thread, unlike the argument failures inside
        // startOfflineUpgrade, which go through CallbackDispatcher.post.
        callback.onResult(new InvalidArgumentExecption("IP cannot null"));
    }

    private UpgradeManager() {
    }

    /**
     * Each branch reports a bad argument by posting onResult through CallbackDispatcher and
     * returning. On success the callback is handed to the chosen upgrader, which reports the
     * outcome itself. The upgrader is created or retargeted before validation, so a rejected call
     * still leaves it cached and set to type. Types outside the listed cases reach default and
     * return without calling callback.
     */
    public final synchronized void startOfflineUpgrade(final ComponentType type, UpgradeParam param, String filePath, CompletionCallback callback) {
        AirLinkStatus airlinkSession;
        switch (type) {
            case C10P:
            case C12:
            case C13:
            case C11:
            case EPTZ:
                // Lazy creation: the relay listener is attached only here, so a reused instance
                // keeps the listener it got the first time.
                if (ftpUpgrade == null) {
                    ftpUpgrade = new FtpUpgrade(type);
                    FtpUpgrade commandSender = ftpUpgrade;
                    if (commandSender != null) {
                        // Logs each update at debug level, then forwards it to every registered
                        // listener in list order; the same relay is repeated for each upgrader
                        // below.
                        commandSender.setUpgradeInfoListener(new UpgradeInfoListener() {
                            @Override
                            public void onUpdated(UpgradeInfo upgradeInfo) {
                                Logger2.getInstance().logDebug("更新进度 " + upgradeInfo);
                                Iterator it = UpgradeManager.upgradeInfoListeners.iterator();
                                while (it.hasNext()) {
                                    ((UpgradeInfoListener) it.next()).onUpdated(upgradeInfo);
                                }
                            }
                        });
                    }
                } else {
                    FtpUpgrade commandSender2 = ftpUpgrade;
                    if (commandSender2 != null) {
                        // Retargets the existing instance, so a C12 call after a C10P call drives
                        // the same object with the new type.
                        commandSender2.setComponentType(type);
                    }
                }
                // A missing family param gives InvalidArgumentExecption with no message; a param
                // without IP gives one with a message.
                if (param.getC10PC12UpgradeParam() == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption()));
                    return;
                }
                C10PC12UpgradeParam c10PC12UpgradeParam = param.getC10PC12UpgradeParam();
                if ((c10PC12UpgradeParam != null ? c10PC12UpgradeParam.getIp() : null) == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption("IP cannot null")));
                    return;
                }
                FtpUpgrade commandSender3 = ftpUpgrade;
                if (commandSender3 != null) {
                    // Layout read by FtpUpgrade: [0] default port, [1] IP, [2] default port again,
                    // [3] timeout, [4] username, [5] password, [6] remote directory, [7] the
                    // constant "5000". Example: C10P gives [6] from getRemoteDirC10, while C12
                    // gives [6] from getRemoteDirDefault.
                    String[] strArr = new String[8];
                    strArr[0] = String.valueOf(DeviceConfig.INSTANCE.getDefaultPort());
                    C10PC12UpgradeParam c10PC12UpgradeParam2 = param.getC10PC12UpgradeParam();
                    strArr[1] = String.valueOf(c10PC12UpgradeParam2 != null ? c10PC12UpgradeParam2.getIp() : null);
                    strArr[2] = String.valueOf(DeviceConfig.INSTANCE.getDefaultPort());
                    strArr[3] = String.valueOf(DeviceConfig.INSTANCE.getTimeout());
                    strArr[4] = DeviceConfig.INSTANCE.getUsername();
                    strArr[5] = DeviceConfig.INSTANCE.getPassword();
                    DeviceConfig deviceConfig = DeviceConfig.INSTANCE;
                    String str;
                    // Only C10P has its own remote directory, and the other four types share the
                    // default one; the empty-string default is unreachable because the outer case
                    // admits only these five types.
                    switch (type) {
                        case C10P:
                            str = deviceConfig.getRemoteDirC10();
                            break;
                        case C12:
                        case C13:
                        case C11:
                        case EPTZ:
                            str = deviceConfig.getRemoteDirDefault();
                            break;
                        default:
                            str = "";
                            break;
                    }
                    strArr[6] = str;
                    strArr[7] = "5000";
                    // From here on, the upgrader reports progress through the relay listener and
                    // completion through callback.
                    commandSender3.startOfflineUpgrade(filePath, strArr, callback);
                    return;
                }
                return;
            case TR01_AP:
            case TR01_DEV:
                // The same static instance as the SOC branch below, so alternating between these
                // groups retargets one object.
                if (ftpUpgrade2 == null) {
                    ftpUpgrade2 = new FtpUpgrade(type);
                    FtpUpgrade ftpUpgrade3 = ftpUpgrade2;
                    if (ftpUpgrade3 != null) {
                        ftpUpgrade3.setUpgradeInfoListener(new UpgradeInfoListener() {
                            @Override
                            public void onUpdated(UpgradeInfo upgradeInfo) {
                                Logger2.getInstance().logDebug("更新进度 " + upgradeInfo);
                                Iterator it = UpgradeManager.upgradeInfoListeners.iterator();
                                while (it.hasNext()) {
                                    ((UpgradeInfoListener) it.next()).onUpdated(upgradeInfo);
                                }
                            }
                        });
                    }
                } else {
                    FtpUpgrade ftpUpgrade4 = ftpUpgrade2;
                    if (ftpUpgrade4 != null) {
                        ftpUpgrade4.setComponentType(type);
                    }
                }
                if (param.getTR01AP_DEVUpgradeParam() == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption()));
                    return;
                }
                TR01AP_DEVUpgradeParam tR01AP_DEVUpgradeParam = param.getTR01AP_DEVUpgradeParam();
                if ((tR01AP_DEVUpgradeParam != null ? tR01AP_DEVUpgradeParam.getIp() : null) == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption("IP cannot null")));
                    return;
                }
                FtpUpgrade ftpUpgrade5 = ftpUpgrade2;
                if (ftpUpgrade5 != null) {
                    // Ten entries: [0] to [5] match the FTP layout above, [6] is the param's
                    // remote directory or empty when null, [7] is the upgrade file's bare name,
                    // and [8] and [9] stay empty where the SOC branch puts MD5 data. Example:
                    // filePath /data/fw/ap.bin gives [7] "ap.bin".
                    String[] strArr2 = new String[10];
                    strArr2[0] = String.valueOf(DeviceConfig.INSTANCE.getDefaultPort());
                    TR01AP_DEVUpgradeParam tR01AP_DEVUpgradeParam1 = param.getTR01AP_DEVUpgradeParam();
                    strArr2[1] = String.valueOf(tR01AP_DEVUpgradeParam1 != null ? tR01AP_DEVUpgradeParam1.getIp() : null);
                    strArr2[2] = String.valueOf(DeviceConfig.INSTANCE.getDefaultPort());
                    strArr2[3] = String.valueOf(DeviceConfig.INSTANCE.getTimeout());
                    strArr2[4] = DeviceConfig.INSTANCE.getUsername();
                    strArr2[5] = DeviceConfig.INSTANCE.getPassword();
                    TR01AP_DEVUpgradeParam tR01AP_DEVUpgradeParam2 = param.getTR01AP_DEVUpgradeParam();
                    String remoteDir = tR01AP_DEVUpgradeParam2 != null ? tR01AP_DEVUpgradeParam2.getRemoteDir() : null;
                    if (remoteDir == null) {
                        remoteDir = "";
                    }
                    strArr2[6] = remoteDir;
                    String name = new File(filePath).getName();
                    strArr2[7] = name;
                    strArr2[8] = "";
                    strArr2[9] = "";
                    ftpUpgrade5.startOfflineUpgrade(filePath, strArr2, callback);
                    return;
                }
                return;
            case GR03_SOC:
            case TR01_SOC:
            case YL20_SOC:
                // Reuses the instance of the TR01_AP/TR01_DEV branch, retargeting it to the SOC
                // type.
                if (ftpUpgrade2 == null) {
                    ftpUpgrade2 = new FtpUpgrade(type);
                    FtpUpgrade ftpUpgrade6 = ftpUpgrade2;
                    if (ftpUpgrade6 != null) {
                        ftpUpgrade6.setUpgradeInfoListener(new UpgradeInfoListener() {
                            @Override
                            public void onUpdated(UpgradeInfo upgradeInfo) {
                                Logger2.getInstance().logDebug("更新进度 " + upgradeInfo);
                                Iterator it = UpgradeManager.upgradeInfoListeners.iterator();
                                while (it.hasNext()) {
                                    ((UpgradeInfoListener) it.next()).onUpdated(upgradeInfo);
                                }
                            }
                        });
                    }
                } else {
                    FtpUpgrade ftpUpgrade7 = ftpUpgrade2;
                    if (ftpUpgrade7 != null) {
                        ftpUpgrade7.setComponentType(type);
                    }
                }
                if (param.getGR03UpgradeParam() == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption()));
                    return;
                }
                GR03UpgradeParam gR03UpgradeParam2 = param.getGR03UpgradeParam();
                if ((gR03UpgradeParam2 != null ? gR03UpgradeParam2.getIp() : null) == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption("IP cannot null")));
                    return;
                }
                GR03UpgradeParam gR03UpgradeParam3 = param.getGR03UpgradeParam();
                // SOC upgrades also need an MD5 file path, checked only after the IP has passed.
                if ((gR03UpgradeParam3 != null ? gR03UpgradeParam3.getMd5FilePath() : null) == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption("md5FilePath cannot null")));
                    return;
                }
                FtpUpgrade ftpUpgrade8 = ftpUpgrade2;
                if (ftpUpgrade8 != null) {
                    // Same layout as the TR01 branch, except that [8] holds the full MD5 path and
                    // [9] its bare name. Example: filePath /data/fw/soc.bin with md5FilePath
                    // /data/fw/soc.md5 gives [7] "soc.bin", [8] "/data/fw/soc.md5", [9] "soc.md5".
                    String[] strArr3 = new String[10];
                    strArr3[0] = String.valueOf(DeviceConfig.INSTANCE.getDefaultPort());
                    GR03UpgradeParam gR03UpgradeParam4 = param.getGR03UpgradeParam();
                    strArr3[1] = String.valueOf(gR03UpgradeParam4 != null ? gR03UpgradeParam4.getIp() : null);
                    strArr3[2] = String.valueOf(DeviceConfig.INSTANCE.getDefaultPort());
                    strArr3[3] = String.valueOf(DeviceConfig.INSTANCE.getTimeout());
                    strArr3[4] = DeviceConfig.INSTANCE.getUsername();
                    strArr3[5] = DeviceConfig.INSTANCE.getPassword();
                    GR03UpgradeParam gR03UpgradeParam5 = param.getGR03UpgradeParam();
                    String remoteDir2 = gR03UpgradeParam5 != null ? gR03UpgradeParam5.getRemoteDir() : null;
                    if (remoteDir2 == null) {
                        remoteDir2 = "";
                    }
                    strArr3[6] = remoteDir2;
                    String name2 = new File(filePath).getName();
                    strArr3[7] = name2;
                    GR03UpgradeParam gR03UpgradeParam6 = param.getGR03UpgradeParam();
                    String md5FilePath = gR03UpgradeParam6 != null ? gR03UpgradeParam6.getMd5FilePath() : null;
                    strArr3[8] = md5FilePath != null ? md5FilePath : "";
                    GR03UpgradeParam gR03UpgradeParam7 = param.getGR03UpgradeParam();
                    String name3 = new File(String.valueOf(gR03UpgradeParam7 != null ? gR03UpgradeParam7.getMd5FilePath() : null)).getName();
                    strArr3[9] = name3;
                    ftpUpgrade8.startOfflineUpgrade(filePath, strArr3, callback);
                    return;
                }
                return;
            case GR03_MCU:
                if (gr03MCUUpgrade == null) {
                    gr03MCUUpgrade = new GR03McuUpgrade();
                    GR03McuUpgrade gR03McuUpgrade = gr03MCUUpgrade;
                    if (gR03McuUpgrade != null) {
                        gR03McuUpgrade.setUpgradeInfoListener(new UpgradeInfoListener() {
                            @Override
                            public void onUpdated(UpgradeInfo upgradeInfo) {
                                Logger2.getInstance().logDebug("更新进度 " + upgradeInfo);
                                Iterator it = UpgradeManager.upgradeInfoListeners.iterator();
                                while (it.hasNext()) {
                                    ((UpgradeInfoListener) it.next()).onUpdated(upgradeInfo);
                                }
                            }
                        });
                    }
                }
                GR03McuUpgrade gR03McuUpgrade2 = gr03MCUUpgrade;
                if (gR03McuUpgrade2 != null) {
                    // Three entries: [0] MCU port, [1] the IP from GR03MCUUpgradeParam turned into
                    // text by String.valueOf, [2] MCU port again.
                    String[] strArr4 = new String[3];
                    strArr4[0] = String.valueOf(DeviceConfig.INSTANCE.getMcuPort());
                    GR03MCUUpgradeParam gr03MCUUpgradeParam = param.getGR03MCUUpgradeParam();
                    strArr4[1] = String.valueOf(gr03MCUUpgradeParam != null ? gr03MCUUpgradeParam.getIp() : null);
                    strArr4[2] = String.valueOf(DeviceConfig.INSTANCE.getMcuPort());
                    gR03McuUpgrade2.startOfflineUpgrade(filePath, strArr4, callback);
                    return;
                }
                return;
            case S10:
                if (usbUpgrade == null) {
                    usbUpgrade = new S10Upgrade();
                    S10Upgrade s10Upgrade = usbUpgrade;
                    if (s10Upgrade != null) {
                        s10Upgrade.setUpgradeInfoListener(new UpgradeInfoListener() {
                            @Override
                            public void onUpdated(UpgradeInfo upgradeInfo) {
                                Logger2.getInstance().logDebug("更新进度 " + upgradeInfo);
                                Iterator it = UpgradeManager.upgradeInfoListeners.iterator();
                                while (it.hasNext()) {
                                    ((UpgradeInfoListener) it.next()).onUpdated(upgradeInfo);
                                }
                            }
                        });
                    }
                }
                S10Upgrade s10Upgrade2 = usbUpgrade;
                if (s10Upgrade2 != null) {
                    // S10 reads nothing from param; the upgrader always gets the fixed pair "0"
                    // and "115200".
                    s10Upgrade2.startOfflineUpgrade(filePath, new String[]{"0", "115200"}, callback);
                    return;
                }
                return;
            case G12AIRLINK:
                // Works only when the registered device API is an RcConnector with a non-null
                // airlink session; anything else, including a device of another type, gets
                // NotSupportedException.
                DeviceApi currentDevice = DeviceRegistry.INSTANCE.getDeviceApi();
                RcConnector rcConnector = currentDevice instanceof RcConnector ? (RcConnector) currentDevice : null;
                // airlinkSession is assigned inside this condition and used below only when it is
                // non-null.
                if (rcConnector == null || (airlinkSession = rcConnector.getAirlinkSession()) == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new NotSupportedException()));
                    return;
                }
                if (aR8030Upgrade == null) {
                    aR8030Upgrade = new G12AirLinkUpgrade(airlinkSession);
                    G12AirLinkUpgrade g12AirLinkUpgrade = aR8030Upgrade;
                    if (g12AirLinkUpgrade != null) {
                        g12AirLinkUpgrade.setUpgradeInfoListener(new UpgradeInfoListener() {
                            @Override
                            public void onUpdated(UpgradeInfo upgradeInfo) {
                                Logger2.getInstance().logDebug("更新进度 " + upgradeInfo);
                                Iterator it = UpgradeManager.upgradeInfoListeners.iterator();
                                while (it.hasNext()) {
                                    ((UpgradeInfoListener) it.next()).onUpdated(upgradeInfo);
                                }
                            }
                        });
                    }
                }
                // The param is checked only after the upgrader is created, so a missing
                // G12AIRLINKUpgradeParam still leaves the upgrader cached with the session.
                if (param.getG12AIRLINKUpgradeParam() == null) {
                    CallbackDispatcher.INSTANCE.post(() -> callback.onResult(new InvalidArgumentExecption()));
                    return;
                }
                G12AIRLINKUpgradeParam g12AIRLINKUpgradeParam = param.getG12AIRLINKUpgradeParam();
                boolean isRemote = g12AIRLINKUpgradeParam.isRemote();
                G12AirLinkUpgrade g12AirLinkUpgrade2 = aR8030Upgrade;
                if (g12AirLinkUpgrade2 != null) {
                    // isRemote becomes the only argument, "1" for true and "0" for false.
                    g12AirLinkUpgrade2.startOfflineUpgrade(filePath, new String[]{isRemote ? "1" : "0"}, callback);
                    return;
                }
                return;
            case RC:
                if (rcUpgrade == null) {
                    rcUpgrade = new RcUpgrade();
                    RcUpgrade rcUpgrade2 = rcUpgrade;
                    if (rcUpgrade2 != null) {
                        rcUpgrade2.setUpgradeInfoListener(new UpgradeInfoListener() {
                            @Override
                            public void onUpdated(UpgradeInfo upgradeInfo) {
                                Logger2.getInstance().logDebug("遥控器 更新进度 " + upgradeInfo);
                                Iterator it = UpgradeManager.upgradeInfoListeners.iterator();
                                while (it.hasNext()) {
                                    ((UpgradeInfoListener) it.next()).onUpdated(upgradeInfo);
                                }
                            }
                        });
                    }
                }
                // Any RC upgrade still running on this instance is stopped before a new one starts
                // with an empty argument array.
                RcUpgrade rcUpgrade3 = rcUpgrade;
                if (rcUpgrade3 != null) {
                    rcUpgrade3.stopUpgrade();
                }
                RcUpgrade rcUpgrade4 = rcUpgrade;
                if (rcUpgrade4 != null) {
                    rcUpgrade4.startOfflineUpgrade(filePath, new String[0], callback);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Ignores a listener already present by equals, so adding the same listener twice still gives
     * one callback per update.
     */
    public final void addUpgradeInfoListener(UpgradeInfoListener listener) {
        List<UpgradeInfoListener> list = upgradeInfoListeners;
        if (list.contains(listener)) {
            return;
        }
        list.add(listener);
    }

    /**
     * Removes one matching occurrence; removing a listener that was never added changes nothing.
     */
    public final void removeUpgradeInfoListener(UpgradeInfoListener listener) {
        upgradeInfoListeners.remove(listener);
    }

    /**
     * Not synchronized, so it can be called while startOfflineUpgrade is running; it stops every
     * upgrader created so far in fixed order and skips those still null.
     */
    public final void stopUpgrade() {
        FtpUpgrade commandSender = ftpUpgrade;
        if (commandSender != null) {
            commandSender.stopUpgrade();
        }
        FtpUpgrade ftpUpgrade3 = ftpUpgrade2;
        if (ftpUpgrade3 != null) {
            ftpUpgrade3.stopUpgrade();
        }
        S10Upgrade s10Upgrade = usbUpgrade;
        if (s10Upgrade != null) {
            s10Upgrade.stopUpgrade();
        }
        G12AirLinkUpgrade g12AirLinkUpgrade = aR8030Upgrade;
        if (g12AirLinkUpgrade != null) {
            g12AirLinkUpgrade.stopUpgrade();
        }
        GR03McuUpgrade gR03McuUpgrade = gr03MCUUpgrade;
        if (gR03McuUpgrade != null) {
            gR03McuUpgrade.stopUpgrade();
        }
        RcUpgrade rcUpgrade2 = rcUpgrade;
        if (rcUpgrade2 != null) {
            rcUpgrade2.stopUpgrade();
        }
    }
}
