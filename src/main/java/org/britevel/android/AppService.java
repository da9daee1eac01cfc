/*
 * Keeps the app's shared drone link working while the service lives. On creation it restarts the
 * controller's connection worker thread, loads six alert sounds into the app's sound player,
 * builds a telemetry manager for the drone held by AppController and registers a local receiver
 * for connection-state broadcasts. The receiver starts telemetry on connect. On disconnect it
 * stops telemetry and asks the service to stop itself. onDestroy reverses the setup: it
 * unregisters the receiver, stops telemetry, unloads each id held in the player's soundIds and
 * halts the worker thread.
 */
package org.britevel.android;

import app.core.AppController;
import app.core.Drone;
import app.audio.SoundPlayer;
import app.tower.support.ConnectionTask;
import app.tower.support.ConnectionWorker;

import telemetry.TelemetryManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbedex.fly.R;

/**
 * A bound service that restarts the connection worker, preloads the alert sounds
 * and follows the drone connection state.
 */
public class AppService extends Service {

    /**
     * Lists three actions, but the receiver's switch handles only two, so an AUTOPILOT_ERROR
     * broadcast reaches it and changes nothing.
     */
    public static final IntentFilter stateFilter = new IntentFilter();

    static {
        stateFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED");
        stateFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED");
        stateFilter.addAction("com.raltatix.services.android.lib.attribute.event.AUTOPILOT_ERROR");
    }
    public final ServiceBinder binder = new ServiceBinder();

    public Drone drone;
    public BriteVelApp app;

    public TelemetryManager telemetry;

    public static class ServiceBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (BriteVelApp) getApplication();

        // Restart the connection worker thread, stopping a running one first
        AppController controller = AppController.getInstance();
        ConnectionWorker worker = controller.connectionWorker;
        if (worker != null) {
            Context controllerContext = controller.context;
            Thread previous = worker.thread;
            // A thread that has already finished is not interrupted, only replaced by the new one
            // below.
            if (previous != null && previous.isAlive() && worker.thread != null) {
                // Running is cleared and the thread interrupted before the reference is dropped,
                // so the old task is signalled to end before a second one starts.
                worker.running.set(false);
                worker.thread.interrupt();
                worker.thread = null;
            }
            // The task gets the controller's context, not this service's.
            worker.thread = new Thread(new ConnectionTask(worker, controllerContext));
            worker.running.set(true);
            worker.thread.start();
        }

        SoundPlayer soundManager = app.getSoundManager();
        soundManager.load(soundManager.context, R.raw.alert_message);
        soundManager.load(soundManager.context, R.raw.alert_neutral);
        soundManager.load(soundManager.context, R.raw.arm);
        soundManager.load(soundManager.context, R.raw.disarm);
        soundManager.load(soundManager.context, R.raw.return_to_home);
        soundManager.load(soundManager.context, R.raw.update_success);

        drone = AppController.getInstance().drone;
        Context context = getApplicationContext();
        telemetry = new TelemetryManager(context, drone);
        // Telemetry starts at once only when already connected; otherwise it waits for the
        // STATE_CONNECTED broadcast handled by stateReceiver.
        if (drone.isConnected()) telemetry.start();

        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, stateFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before telemetry stops, so no late connect broadcast can
        // start it again.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(stateReceiver);
        if (telemetry != null) telemetry.stop();

        SoundPlayer soundManager = app.getSoundManager();
        // Each stored value is a pool sound id, passed to the pool's unload.
        int size = soundManager.soundIds.size();
        for (int i = 0; i < size; i++) {
            soundManager.soundPool.unload(soundManager.soundIds.valueAt(i));
        }

        ConnectionWorker worker = AppController.getInstance().connectionWorker;
        // Same shutdown as in onCreate, but without the isAlive check.
        if (worker != null && worker.thread != null) {
            worker.running.set(false);
            worker.thread.interrupt();
            worker.thread = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder class has no members, so a bound client gets no methods from it.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the platform's default restart behaviour for started services.
        return super.onStartCommand(intent, flags, startId);
    }
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
                    if (telemetry != null) telemetry.start();
                    break;

                case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
                    if (telemetry != null)
                        telemetry.stop();
                    // While clients are still bound, Android keeps the service running until they
                    // unbind.
                    AppService.this.stopSelf();
                    break;
            }
        }
    };
}
