/*
 * Sets up the SDK and manages the single RC connection held in static fields. initSDK must run
 * first: it stores the application context and callback, sets the log directory, hands the context
 * to both USB serial managers and DeviceRegistry, and detects the device type. connectToRC then
 * picks a DeviceApi implementation for that type, attaches the callback, publishes it in
 * DeviceRegistry and calls connect. Failures go to the callback's onRcConnectFail, posted through
 * CallbackDispatcher. disconnectRC closes the current connection and clears it from the registry.
 */
package com.galbedex.rcsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.LogSwitch;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.SDKConfig;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.connection.H12Connection;
import com.galbedex.rcsdk.connection.H12ProConnection;
import com.galbedex.rcsdk.connection.H16Transport;
import com.galbedex.rcsdk.connection.H20DeviceLink;
import com.galbedex.rcsdk.connection.H30Device;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.rcsdk.internal.InternalKey;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper;
import com.galbedex.rcsdk.transport.UsbSerialManager;
import com.galbedex.rcsdk.transport.UsbSerialManager2;
import com.galbedex.rcsdk.utils.RCSDKUtils;
import com.galbedex.rcsdk.util.Logger2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

@SuppressLint({"StaticFieldLeak"})
public final class RCSDKManager {
    public static final RCSDKManager INSTANCE = new RCSDKManager();
    // Application context from initSDK; null until then.
    private static Context context;
    // Replaced by connectToRC whenever it is null or not connected; disconnectRC does not clear
    // it.
    private static DeviceApi product;
    private static DeviceType deviceType;
    private static SDKManagerCallBack callback;

    private RCSDKManager() {}

    // Hands DeviceConfig the result of sdkConfig.clone(); a null argument throws
    // NullPointerException, and CloneNotSupportedException reaches the caller.
    public final void setConfig(SDKConfig sdkConfig) throws CloneNotSupportedException {
        DeviceConfig.INSTANCE.setConfig(sdkConfig.clone());
    }

    private static void reportNotImplemented() {
        // Each report helper reads the static callback once and does nothing while it is still
        // null, as before initSDK; all three use error code 0 with different messages.
        SDKManagerCallBack sDKManagerCallBack = callback;
        if (sDKManagerCallBack != null) {
            sDKManagerCallBack.onRcConnectFail(new SkyException(0, "Not yet implemented"));
        }
    }

    private static void reportH16CreateFail() {
        SDKManagerCallBack sDKManagerCallBack = callback;
        if (sDKManagerCallBack != null) {
            sDKManagerCallBack.onRcConnectFail(new SkyException(0, "H16Product create fail"));
        }
    }

    public static void reportConnectFail() {
        SDKManagerCallBack sDKManagerCallBack = callback;
        if (sDKManagerCallBack != null) {
            sDKManagerCallBack.onRcConnectFail(new SkyException(0, "fail"));
        }
    }

    // DeviceRegistry never receives null, only UNKNOWN in its place, but the field keeps null.
    // getDeviceType then reports UNKNOWN, while connectToRC skips entirely instead of taking its
    // UNKNOWN branch.
    private final void setDeviceType(DeviceType value) {
        DeviceRegistry.INSTANCE.setDeviceType(value == null ? DeviceType.UNKNOWN : value);
        deviceType = value;
    }

    private final void startConnectToRC() {
        // The registry gets the product before connect() starts, and gets null when product is
        // null.
        DeviceRegistry.INSTANCE.setConnection(product);
        DeviceApi deviceApi = product;
        if (deviceApi != null) {
            deviceApi.connect();
        }
    }

    public final void clearAllLog() {
        LogSwitch.getInstance().clearLogFiles();
    }

    public final synchronized void connectToRC() {
        DeviceApi deviceApi = product;
        // Acts only when there is no product or the current one reports not connected, and a
        // device type is known. A call while connected is a no-op, and a stale product is replaced
        // by a new instance rather than reconnected.
        if ((deviceApi == null || !deviceApi.isConnect()) && deviceType != null) {
            DeviceType deviceType2 = deviceType;
            switch (deviceType2) {
                case H20:
                    // Each building branch follows the same steps: build the DeviceApi, attach the
                    // callback, then startConnectToRC.
                    int onlyConnect = InternalKey.INSTANCE.getOnlyConnect();
                    product = new H20DeviceLink(onlyConnect);
                    DeviceApi deviceApi2 = product;
                    if (deviceApi2 != null) {
                        deviceApi2.setCallBack(callback);
                    }
                    startConnectToRC();
                    break;
                case H16:
                    try {
                        Context context2 = context;
                        // Without a context the H16 transport is not built; the failure is posted
                        // rather than thrown, and product keeps its previous value.
                        if (context2 == null) {
                            CallbackDispatcher.INSTANCE.post(RCSDKManager::reportConnectFail);
                            break;
                        } else {
                            int onlyConnect2 = InternalKey.INSTANCE.getOnlyConnect();
                            product = new H16Transport(context2, onlyConnect2);
                            DeviceApi deviceApi3 = product;
                            if (deviceApi3 != null) {
                                deviceApi3.setCallBack(callback);
                            }
                            startConnectToRC();
                            break;
                        }
                    } catch (Exception e) {
                        Logger2.getInstance().logException(e);
                        CallbackDispatcher.INSTANCE.post(RCSDKManager::reportH16CreateFail);
                        break;
                    }
                case H30:
                    int onlyConnect3 = InternalKey.INSTANCE.getOnlyConnect();
                    product = new H30Device(onlyConnect3);
                    DeviceApi deviceApi4 = product;
                    if (deviceApi4 != null) {
                        deviceApi4.setCallBack(callback);
                    }
                    startConnectToRC();
                    break;
                // UNKNOWN is reported as not implemented rather than ignored.
                case UNKNOWN:
                    CallbackDispatcher.INSTANCE.post(RCSDKManager::reportNotImplemented);
                    break;
                case G20:
                case G30:
                case TC3:
                    int onlyConnect4 = InternalKey.INSTANCE.getOnlyConnect();
                    // requireNonNull throws NullPointerException, with no callback, if initSDK has
                    // not run. The third argument is true only on API level 27 (O_MR1), and the
                    // deviceType passed in tells G20, G30 and TC3 apart.
                    product = new RcConnector(Objects.requireNonNull(context), onlyConnect4, Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1, deviceType);
                    DeviceApi deviceApi5 = product;
                    if (deviceApi5 != null) {
                        deviceApi5.setCallBack(callback);
                    }
                    startConnectToRC();
                    break;
                case G12:
                    int onlyConnect5 = InternalKey.INSTANCE.getOnlyConnect();
                    product = new RcConnector(Objects.requireNonNull(context), onlyConnect5, Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1, deviceType);
                    DeviceApi deviceApi6 = product;
                    if (deviceApi6 != null) {
                        deviceApi6.setCallBack(callback);
                    }
                    startConnectToRC();
                    break;
                case G16:
                    int onlyConnect6 = InternalKey.INSTANCE.getOnlyConnect();
                    product = new RcConnector(Objects.requireNonNull(context), onlyConnect6, Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1, deviceType);
                    DeviceApi deviceApi7 = product;
                    if (deviceApi7 != null) {
                        deviceApi7.setCallBack(callback);
                    }
                    startConnectToRC();
                    break;
                case H12:
                    // The only branch built without the getOnlyConnect value.
                    product = new H12Connection();
                    DeviceApi deviceApi8 = product;
                    if (deviceApi8 != null) {
                        deviceApi8.setCallBack(callback);
                    }
                    startConnectToRC();
                    break;
                case H12Pro:
                    int onlyConnect7 = InternalKey.INSTANCE.getOnlyConnect();
                    product = new H12ProConnection(onlyConnect7);
                    DeviceApi deviceApi9 = product;
                    if (deviceApi9 != null) {
                        deviceApi9.setCallBack(callback);
                    }
                    startConnectToRC();
                    break;
            }
        }
    }

    public final synchronized void disconnectRC() {
        // Only the registry is cleared; product stays set, so the next connectToRC relies on its
        // isConnect() to decide whether to build a new one.
        DeviceApi deviceApi = product;
        if (deviceApi != null) {
            deviceApi.disconnect();
        }
        DeviceRegistry.INSTANCE.setConnection(null);
    }

    public final synchronized void initSDK(Context context, SDKManagerCallBack callback) {
        RCSDKManager.context = context.getApplicationContext();
        // For a cache dir /x/cache this gives /x/cache/rcsdk_log, since File.separator is a slash
        // on Android.
        String path = "" + context.getExternalCacheDir() + File.separator + "rcsdk_log";
        Logger2.getInstance().logDebug(path);
        LogSwitch.getInstance().setLogDir(path);
        UsbSerialManager2.INSTANCE.setAppContext(context.getApplicationContext());
        UsbSerialManager.INSTANCE.setAppContext(context.getApplicationContext());
        setDeviceType(RCSDKUtils.getDeviceType());
        DeviceRegistry deviceRegistry = DeviceRegistry.INSTANCE;
        String packageName = context.getPackageName();
        // The package name is what DeviceRegistry receives as the device serial.
        deviceRegistry.setDeviceSerial(packageName);
        RCSDKManager.context = context.getApplicationContext();
        deviceRegistry.setAppContext(new WeakReference<Context>(RCSDKManager.context));
        // connectToRC attaches whichever callback is current when it builds a product, so a
        // callback set by a later initSDK does not reach an existing product.
        RCSDKManager.callback = callback;

        AR8030Helper.initGlobalVar();
    }

    public final DeviceType getDeviceType() {
        DeviceType type = deviceType;
        return type == null ? DeviceType.UNKNOWN : type;
    }

    // One flag drives both DeviceRegistry.setInitialized and the AR8030 helper's log switch.
    public final void setDebug(boolean isDebug) {
        DeviceRegistry.INSTANCE.setInitialized(isDebug);

        AR8030Helper.setRCSDKLogEnable(isDebug);
    }

    public final void setLogEnable(boolean enable) {
        LogSwitch.getInstance().setEnabled(enable);
    }

    // Forwards the flag to CallbackDispatcher.setRunning, the dispatcher that posts the
    // connect-failure reports above.
    public final void setMainThreadCallBack(boolean enable) {
        CallbackDispatcher.INSTANCE.setRunning(enable);
    }
}
