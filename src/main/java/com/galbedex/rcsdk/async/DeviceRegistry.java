package com.galbedex.rcsdk.async;

import android.content.Context;

import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.connection.DeviceApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * What the SDK knows of the connected remote controller: its type, the device connection that
 * sends frames, the app context, and the key calls that frames coming back are handed to.
 */
public final class DeviceRegistry {

    public static final DeviceRegistry INSTANCE = new DeviceRegistry();

    /**
     * Same object as INSTANCE; both names share one state.
     */
    public static final DeviceRegistry instance = INSTANCE;

    private volatile DeviceType deviceType = DeviceType.UNKNOWN;

    private volatile DeviceApi connection;

    private volatile String deviceSerial = "";

    /**
     * Held weakly so the registry does not keep the app's context alive; get() may return null
     * once it is collected.
     */
    private volatile WeakReference<Context> appContext;

    private volatile boolean initialized;

    private DeviceRegistry() {
    }

    /** What the connected device last reported of itself (its firmware version number); null until a link sets it. */
    private volatile DeviceInfo currentInfo;

    public DeviceInfo currentInfo() {
        return this.currentInfo;
    }

    public void setCurrentInfo(DeviceInfo info) {
        // null clears what was known; currentInfo then returns null until a link sets it again.
        this.currentInfo = info;
    }

    public static final class DeviceInfo {
        public final int version;

        public DeviceInfo(int version) {
            this.version = version;
        }
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(DeviceType type) {
        // null maps to UNKNOWN, so getDeviceType never returns null and refresh can still retry.
        this.deviceType = type == null ? DeviceType.UNKNOWN : type;
    }

    /** The connection frames are sent through; null while none is open. */
    public DeviceApi getDeviceApi() {
        return this.connection;
    }

    public void setConnection(DeviceApi connection) {
        // null marks that no connection is open.
        this.connection = connection;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    public void setDeviceSerial(String serial) {
        // null is stored as "", so getDeviceSerial never returns null.
        this.deviceSerial = serial == null ? "" : serial;
    }

    public WeakReference<Context> getAppContext() {
        return this.appContext;
    }

    public void setAppContext(WeakReference<Context> context) {
        this.appContext = context;
    }

    /** Reads the device type from the build again while it is still unknown. */
    public void refresh() {
        // Once a known type is set, refresh never changes it; only setDeviceType can.
        if (this.deviceType == DeviceType.UNKNOWN) {
            // If the build still gives UNKNOWN or null, the type stays UNKNOWN and a later refresh
            // tries again.
            setDeviceType(com.galbedex.rcsdk.utils.RCSDKUtils.getDeviceType());
        }
    }

    /** The SDK's debug switch (RCSDKManager.setDebug). */
    public void setInitialized(boolean initialized) {
        // The field named initialized carries the debug switch; isDebug reads it.
        this.initialized = initialized;
    }

    public static boolean isDebug() {
        return INSTANCE.initialized;
    }

    /** The requests in flight, one per queue: each is given the frames that arrive. */
    public Iterable<ClientEndpoint> getClients() {
        synchronized (KeyInternalManager.lock) {
            // Copied under the lock that guards request changes, so callers iterate a snapshot
            // while requests start and finish.
            return new ArrayList<>(KeyInternalManager.requestingKeys.values());
        }
    }

    /** The listened keys: each is given the frames that arrive. */
    public Iterable<ChannelEndpoint> getChannels() {
        // The live list: its iterator sees the list as it was when iteration began and does not
        // support remove.
        return KeyInternalManager.listenEndpoints;
    }
}
