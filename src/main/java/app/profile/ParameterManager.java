package app.profile;

import android.os.Handler;
import android.util.SparseBooleanArray;

import com.IxbeNex.common.msg_param_request_list;
import com.raltatix.services.android.lib.drone.property.DAParameter;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.command.CalibrationStepper;
import app.core.ParameterListener;
import app.drone.CameraPacket;
import app.param.MessageTracker;
import base.VehicleBase;
import core.DroneVariable;

/**
 * The vehicle's parameters: reads them all (PARAM_REQUEST_LIST, then each missing index again while
 * some stay missing, up to a retry limit), keeps the values read, and tells its listener how the read
 * goes. Single reads and writes go through CommandHelper.Params; their answers land here too.
 */
public class ParameterManager extends DroneVariable {
    /**
     * Ten re-request rounds are allowed; the eleventh firing of timeoutTimer ends the read with
     * what came.
     */
    private static final int MAX_RETRIES = 10;

    public final MessageTracker requestTracker;
    public final Set<String> pendingNames = ConcurrentHashMap.newKeySet();
    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    public final ConcurrentHashMap<String, DAParameter> parameters = new ConcurrentHashMap<>();
    public final SparseBooleanArray receivedIndexes = new SparseBooleanArray();
    public volatile ParameterListener parameterListener;
    public int paramCount;
    public int retries;
    public long lastReceived;

    /** Re-requests the indexes still missing; after too many rounds the read ends with what came. */
    public final CalibrationStepper timeoutTimer;
    /** Fires when the read has gone quiet for long: the read ends with what came. */
    public final CalibrationStepper progressTimer;

    public ParameterManager(CameraPacket drone, Handler handler, MessageTracker requestTracker) {
        super(drone);
        this.requestTracker = requestTracker;
        this.timeoutTimer = new CalibrationStepper(handler, new Runnable() {
            @Override
            public void run() {
                requestMissing();
            }
        }, 1000L);
        this.progressTimer = new CalibrationStepper(handler, new Runnable() {
            @Override
            public void run() {
                // Ends the read only if it still runs. After reset() or after the retry limit
                // ended it, a late firing does nothing.
                if (refreshing.compareAndSet(true, false)) {
                    timeoutTimer.cancel();
                    onReadFinished();
                }
            }
        }, 15000L);
    }

    /** Reads every parameter again. */
    public void refreshParameters() {
        VehicleBase vehicle = (VehicleBase) drone;
        // A call while a read runs returns at once. It does not restart the read or clear what
        // came.
        if (!refreshing.compareAndSet(false, true)) {
            return;
        }
        parameters.clear();
        receivedIndexes.clear();
        paramCount = 0;
        retries = 0;
        // Read once into a local: the volatile field can change before the posted runnable runs.
        final ParameterListener listener = parameterListener;
        if (listener != null) {
            progressTimer.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBeginReceivingParameters();
                }
            });
        }
        msg_param_request_list msg = new msg_param_request_list();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        vehicle.link.sendMessage(msg, null);
        timeoutTimer.postDelayed(timeoutTimer.delayMillis);
        progressTimer.postDelayed(progressTimer.delayMillis);
    }

    private void requestMissing() {
        if (!refreshing.get()) {
            return;
        }
        // Post-increment: the check sees 0..9 on the ten allowed rounds and 10 on the one that
        // ends the read.
        if (retries++ >= MAX_RETRIES) {
            refreshing.set(false);
            progressTimer.cancel();
            onReadFinished();
            return;
        }
        // The flag is dropped so refreshParameters passes its compareAndSet. Its reset of retries
        // is undone right after, so whole-list retries still count toward the limit.
        if (paramCount == 0) {
            // nothing came yet: ask for the whole list again
            refreshing.set(false);
            int tries = retries;
            refreshParameters();
            retries = tries;
            return;
        }
        // Only indexes below paramCount not yet marked in receivedIndexes are asked for again, one
        // request each.
        for (int index = 0; index < paramCount; index++) {
            if (!receivedIndexes.get(index)) {
                new ParamRequestTask(this, index).run();
            }
        }
        // Re-arms the round timer; the other exits above do not, so nothing fires after them.
        timeoutTimer.postDelayed(timeoutTimer.delayMillis);
    }

    public void onParameterReceived(DAParameter parameter) {
        lastReceived = System.currentTimeMillis();
    }

    /** The read (or a single read) is over: the listener and the vehicle's clients hear it. */
    public void onReadFinished() {
        final ParameterListener listener = parameterListener;
        if (listener != null) {
            progressTimer.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEndReceivingParameters();
                }
            });
        }
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.PARAMETERS_DOWNLOADED);
    }

    public DAParameter getParameter(String name) {
        // Keys are looked up lower-cased with Locale.US, so device locales with other casing rules
        // (e.g. Turkish) do not change the key. A null name gives null.
        return name == null ? null : parameters.get(name.toLowerCase(Locale.US));
    }

    /**
     * Stops the read silently: unlike the other endings, the listener never hears
     * onEndReceivingParameters.
     */
    public void reset() {
        refreshing.set(false);
        timeoutTimer.cancel();
        progressTimer.cancel();
    }
}
