/*
 * Keeps one shared controller that owns the Drone link, the drone service binding and the current
 * DroneListener. When the binding arrives, onServiceConnected stores the API proxy, watches for
 * the remote process dying and pings it; only if the ping answers is the listener told it is
 * connected and registered on the drone. connect() logs the request with the password removed,
 * sends the connect action with the parameter in a Bundle, and records the parameter and listener
 * on the drone. reset() drops the binding, and the connecting flag is cleared on every bind
 * outcome and on reset.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import listener.DroneListener;
import listener.EventDispatcher;
import logging.ErrorLogger;
import app.ui.dispatch.MiscHelper;
import app.tower.support.AppPreferences;
import app.tower.support.ConnectionWorker;
import command.CmdCallback;
import binder.DroneApi;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppController {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * reads a reference to a half-built controller.
     */
    public static volatile AppController instance;  //单例模式  

    public final Context context;
    public final Drone drone;
    public final EventDispatcher dispatcher;
    public DroneApi service;
    public DroneListener listener;
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            connecting.set(false);
            // The proxy is stored before linkToDeath, so isConnected and reset see the binding
            // even if the following steps fail.
            service = DroneApi.DroneApiListener.asInterface(binder);
            try {
                // linkToDeath throws RemoteException when the remote process has already died,
                // which lands in the catch below and reports a disconnect.
                service.asBinder().linkToDeath(deathRecipient, 0 /* flags */);

                if (listener != null) {
                    // A failed ping means the remote process is gone; the listener is added to the
                    // drone only when the ping succeeds.
                    if (service.asBinder().pingBinder()) {
                        listener.onSDKConnected();
                        drone.addListener(listener);
                    } else {
                        // the o3dr services process is gone !!
                        listener.onSDKDisconnected("the o3drServices process is gone.");
                    }
                }
            } catch (RemoteException e) {
                if (listener != null) {
                    listener.onSDKDisconnected(e.getMessage());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connecting.set(false);
            if (listener != null)
                listener.onSDKDisconnected("because: onServiceDisconnected");
        }
    };

    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (listener != null) {
                listener.onSDKDisconnected("because:binderDied");
            }
        }
    };

    /**
     * May be null; connect and disconnect check it before reading or writing preferences.
     */
    public AppPreferences settings;
    public ConnectionWorker connectionWorker;

    public AppController() {
        ErrorLogger.ROOT.d("start init [DroneSDK99]");
        // Context and handler come first because the Drone is built with both plus this
        // controller.
        this.context = LibKit.INSTANCE.getContext();
        Handler handler = LibKit.INSTANCE.getHandler();
        dispatcher = new EventDispatcher();
        drone = new Drone(context, this, handler);
        // the test flavor also logs through an extra log tree
        if (CacheHelper.INSTANCE.getFlavor().equals("galbedex_fly_test")) {
            connectionWorker = new ConnectionWorker();
            if (connectionWorker == ErrorLogger.ROOT) {
                throw new IllegalArgumentException("Cannot plant Timber into itself.");
            }
            ErrorLogger.LOGGERS.add(connectionWorker);
        }
    }

    //通过双重校验锁实现对象单例
    public static AppController getInstance() {
        // The unlocked check skips synchronizing once the instance exists; the check inside the
        // lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (AppController.class) {
                if (instance == null) {
                    instance = new AppController();
                }
            }
        }
        return instance;
    }

    /**
     * 开始连接数传
     *
     * @param parameter 连接参数
     */
    public void connect(ConnectionParameter parameter, String tag, CmdCallback callback) {
        // A null parameter only logs and returns: nothing is sent and the callback is never
        // called.
        if (parameter == null) {
            ErrorLogger.ROOT.i(tag + "-切换连接 20- connParams is null");
            return;
        }
        // Removes the password entry before logging, so "a=1, extra_mqtt_password=x, b=2" becomes
        // "a=1, b=2".
        String params = parameter.toString().replaceAll("extra_mqtt_password=[^,]*, ", "");
        // Already connected with an equal parameter is a no-op; a different parameter disconnects
        // first and then connects anew.
        if (drone.isDroneConnected()) {
            if (parameter.equals(drone.connectionParameter)) {
                ErrorLogger.ROOT.i(tag + "-切换连接21 - is Connected,No need to reconnect--" + params);
                return;
            } else {
                ErrorLogger.ROOT.i(tag + "-切换连接22 - Drone disconnection before reconnect attempt with different parameters.--" + params);
                LogUtils.INSTANCE.setCrashLogI(this, "Drone disconnection before reconnect attempt with different parameters.");
                drone.disconnect();
            }
        }
        ErrorLogger.ROOT.i(tag + "-切换连接23 - Connecting to drone using parameter %s", params);
        LogUtils.INSTANCE.setCrashLogI(this, "Connecting to drone using parameter" + params);
        // Without settings the TLOG option is always false.
        CacheHelper.INSTANCE.setEnableArmCreateTLOG(settings != null && settings.prefs.getBoolean("pref_enable_arm_create_tlog", false));
        Drone drone = this.drone;
        DroneListener droneListener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_connect_parameter", parameter);
        MiscHelper.sendAction("com.raltatix.services.android.action.CONNECT", bundle, drone, callback);
        // The drone keeps the requested parameter, which is what the equals check above compares
        // on the next call.
        drone.connectionParameter = parameter;
        drone.droneListener = droneListener;
    }

    /** Makes the drone link ready: binds the drone service if it is not bound yet. */
    public void prepare() {
        drone.connectDrone();
    }

    /** The flight screen is gone: the drone service binding is released (a new prepare binds it again). */
    public void reset() {
        // A null service means nothing is bound through this controller, so unbindService, which
        // throws on an unregistered connection, is skipped.
        if (service != null) {
            context.unbindService(serviceConnection);
            service = null;
        }
        connecting.set(false);
    }

    public void disconnect() {
        // Does nothing when no drone is connected; otherwise, after disconnecting, it saves the
        // current frame class under pref_old_frame_class if settings exist.
        if (drone.isDroneConnected()) {
            ErrorLogger.ROOT.d("Disconnecting from drone.");
            drone.disconnect();
            if (settings != null) {
                settings.editor.putInt("pref_old_frame_class", CacheHelper.INSTANCE.getParaConfig().frameClass.getValueInt())
                        .apply();
            }
        }
    }

    public boolean isConnected() {
        // True only while a bound binder still answers a ping, not merely while the field is set.
        return service != null && service.asBinder().pingBinder();
    }
}
