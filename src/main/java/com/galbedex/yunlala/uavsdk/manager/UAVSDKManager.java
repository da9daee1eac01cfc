/*
 * Starts the SDK once, sends link and MAVLink events to the app, and runs product connect and
 * disconnect requests. The class is a lazily created singleton. init prepares the SDKHandler
 * asynchronously; on success it registers the link and MAVLink listeners, creates the other
 * manager singletons, reports initialization and runs any connect request made earlier.
 * connectToProduct and disconnectProduct do their work on the SDKHandler, so link changes happen
 * on that handler's thread. Product connect and disconnect events come from the MAVLink data layer
 * and are passed on only after a connect has run; login results come from the link layer. Every
 * event goes first to the callback given to init and then to each registered callback, through
 * CallBackManager.
 */
package com.galbedex.yunlala.uavsdk.manager;

import android.content.Context;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.SDKManagerCallback;
import com.galbedex.yunlala.uavsdk.common.SDKConfig;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.LogOutputManager;
import com.galbedex.yunlala.uavsdk.internal.SDKHandler;
import com.galbedex.yunlala.uavsdk.internal.link.HangarNetworkLink;
import com.galbedex.yunlala.uavsdk.internal.link.ILink;
import com.galbedex.yunlala.uavsdk.internal.link.LinkListener;
import com.galbedex.yunlala.uavsdk.internal.link.LinkManager;
import com.galbedex.yunlala.uavsdk.internal.link.LinkType;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageListener;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class UAVSDKManager {

    private static UAVSDKManager instance;

    private Context context;
    /**
     * Makes init run only once; it is set back to false on failure so a later init call can retry.
     */
    private final AtomicBoolean inited = new AtomicBoolean(false);
    private SDKManagerCallback callback;
    /**
     * A copy-on-write list, so callbacks can be added or removed while a dispatch loop is
     * iterating.
     */
    private List<SDKManagerCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Holds the latest connect request, and each connectToProduct call replaces it. It is kept so
     * that init can post it if connect was called before the handler was prepared.
     */
    private Runnable connectRunnable;
    /**
     * Set by the connect runnable on the handler thread; nothing in this class clears it. Until it
     * is set, MAVLink data connect and disconnect events are not passed on.
     */
    private boolean isCalledConnectToProduct;

    /**
     * Of the link events, only login success and login failure reach the callbacks; the others are
     * only logged and raw data is ignored.
     */
    private LinkListener linkListener = new LinkListener() {
        @Override
        public void onConnectSuccess() {
            SDKLogger.kLog().log("UAVSDK link connect success");
        }

        @Override
        public void onConnectFail(Throwable e) {
            SDKLogger.kLog().log("UAVSDK link connect fail " + e);
        }

        @Override
        public void onDisconnect() {
            SDKLogger.kLog().log("UAVSDK link disconnect success");
        }

        @Override
        public void onLoginFail() {
            SDKLogger.kLog().log("UAVSDK link LoginFail");
            callOnProductLoginFail();
        }

        @Override
        public void onLoginSuccess() {
            SDKLogger.kLog().log("UAVSDK link LoginSuccess");
            callOnProductLoginSuccess();
        }

        @Override
        public void onReadData(byte[] data) {

        }
    };
    private MAVLinkMessageListener mavLinkMessageListener = new MAVLinkMessageListener() {

        @Override
        public void onMAVLinkMessage(MAVLinkMessage mavLinkMessage) {

        }

        @Override
        public void onDataConnected() {
            if (isCalledConnectToProduct) {
                SDKLogger.kLog().log("UAVSDK mavlink connect");
                callOnProductConnect();
            }
        }

        @Override
        public void onDataDisconnect() {
            if (isCalledConnectToProduct) {
                SDKLogger.kLog().log("UAVSDK mavlink disconnect");
                callOnProductDisconnect();
            }
        }
    };

    private UAVSDKManager() {
    }

    /**
     * The method is synchronized, so concurrent first calls share a single instance.
     */
    public synchronized static UAVSDKManager getInstance() {
        if (null == instance) {
            instance = new UAVSDKManager();
        }
        return instance;
    }

    /**
     * A call made while an earlier init is pending or after it succeeded is ignored, including its
     * callback, so only the first callback becomes the primary one.
     */
    public void init(Context context, SDKManagerCallback callback) {
        if (inited.compareAndSet(false, true)) {
            this.callback = callback;
            // Stores the application context rather than the one passed in, so a passed Activity
            // is not kept alive by the singleton.
            this.context = context.getApplicationContext();
            String logPath = context.getExternalCacheDir() + File.separator + "uavsdk_log";
            SDKLogger.kLog().d(logPath);
            LogOutputManager.getInstance().setDefPath(logPath);

            SDKLogger.kLog().log("---------------------------UAVSDK 初始化-----------------------------");
            SDKLogger.kLog().log("UAVSDK Version:" + getSDKVersion());
            SDKHandler.getInstance().prepareHandler(new CompletionCallbackWith<SDKHandler>() {
                @Override
                public void onSuccess(SDKHandler handler) {
                    SDKLogger.kLog().log("UAVSDK init success");
                    // Listeners are registered, and the managers below are created, before
                    // onInitialized is sent. Callbacks can therefore rely on them existing.
                    LinkManager.getInstance().addListener(linkListener);
                    MAVLinkMessageManager.getInstance().addListener(mavLinkMessageListener);
                    // These getInstance calls only create the manager singletons; their results
                    // are unused.
                    KeyManager.getInstance();
                    DeviceStatusManager.getInstance();
                    WaypointMissionManager.getInstance();
                    callOnInitialized(null);
                    // A connect requested before the handler was ready runs now
                    if (connectRunnable != null) {
                        handler.post(connectRunnable);
                    }
                }

                @Override
                public void onFailure(SkyError skyError) {
                    SDKLogger.kLog().log("UAVSDK init fail " + skyError.getDescription());
                    inited.set(false);
                    callOnInitialized(skyError);
                }
            });
        }
    }

    /**
     * A null error means success. The thread the callbacks run on is decided by CallBackManager,
     * as set through setMainThreadCallBack.
     */
    private void callOnInitialized(final SkyError e) {
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitialized(e);
                }
                for (SDKManagerCallback listener : callbacks) {
                    listener.onInitialized(e);
                }
            }
        });
    }

    private void callOnProductConnect() {
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProductConnect();
                }
                for (SDKManagerCallback listener : callbacks) {
                    listener.onProductConnect();
                }
            }
        });
    }

    private void callOnProductDisconnect() {
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProductDisconnect();
                }
                for (SDKManagerCallback listener : callbacks) {
                    listener.onProductDisconnect();
                }
            }
        });
    }

    private void callOnProductLoginFail() {
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProductLoginFail();
                }
                for (SDKManagerCallback listener : callbacks) {
                    listener.onProductLoginFail();
                }
            }
        });
    }

    private void callOnProductLoginSuccess() {
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProductLoginSuccess();
                }
                for (SDKManagerCallback listener : callbacks) {
                    listener.onProductLoginSuccess();
                }
            }
        });
    }

    /**
     * Affects every later dispatch by this class, because all of them go through CallBackManager.
     */
    public void setMainThreadCallBack(boolean mainThread) {
        CallBackManager.getInstance().setMainThreadCallBack(mainThread);
    }

    public void addSDKManagerCallback(SDKManagerCallback callback) {
        callbacks.add(callback);
    }

    public void removeSDKManagerCallback(SDKManagerCallback callback) {
        callbacks.remove(callback);
    }

    public String getSDKVersion() {
        return "0.3.3";
    }

    public Context getContext() {
        return context;
    }

    public void setHeartbeatEnable(boolean enable) {
        MAVLinkMessageManager.getInstance().getHeartbeatProtocolService().setEnable(enable);
    }

    public void setMavLinkMessageManagerEnable(boolean enable) {
        MAVLinkMessageManager.getInstance().setMavLinkMessageManagerEnable(enable);
    }

    public void setSDKConfig(SDKConfig config) {
        // Only the data stream rate is taken from the config. It is written to a static field, so
        // it applies to the whole process.
        MAVLinkMessageHelper.dataStreamRate = config.getRequestDataStreamRate();
    }

    /**
     * The runnable captures linkType and params. It is posted now if the handler is prepared;
     * otherwise it waits until init succeeds, and if init never succeeds it never runs.
     */
    public void connectToProduct(LinkType linkType, String[] params) {
        connectRunnable = new Runnable() {
            @Override
            public void run() {
                SDKLogger.kLog().log("UAVSDK start connect");
                isCalledConnectToProduct = true;
                // Drops any existing link first, so a repeated connect replaces the old link
                // instead of adding another.
                if (LinkManager.getInstance().isConnected()) {
                    LinkManager.getInstance().disconnect();
                }
                LinkManager.getInstance().connect(linkType, params);
                // Heartbeats start only after the link connect has been requested on the same
                // thread.
                MAVLinkMessageManager.getInstance().getHeartbeatProtocolService().start();
            }
        };
        if (SDKHandler.getInstance().isPrepare()) {
            SDKHandler.getInstance().post(connectRunnable);
        }
    }

    public void disconnectProduct() {
        // The post is unconditional and leaves connectRunnable in place, so a failed init followed
        // by a successful one would still run the last connect request.
        SDKHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SDKLogger.kLog().log("UAVSDK start disconnect");
                LinkManager.getInstance().disconnect();
                MAVLinkMessageManager.getInstance().getHeartbeatProtocolService().stop();
            }
        });
    }

    public ILink getLink() {
        return LinkManager.getInstance().getLink();
    }

    public LinkType getLinkType() {
        return LinkManager.getInstance().getLinkType();
    }

    public HangarNetworkLink getHangarNetworkLink() {
        return LinkManager.getInstance().getHangarNetworkLink();
    }

    public void setCustomLink(ILink link) {
        LinkManager.getInstance().setCustomLink(link);
    }
}
