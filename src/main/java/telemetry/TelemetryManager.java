/*
 * Tracks whether the telemetry job is on, and asks the vehicle for the app's current data-stream
 * rate when the job starts.
 */
package telemetry;

import android.content.Context;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.core.Drone;
import app.core.DroneApi;

/**
 * The app service's telemetry job. While a
 * vehicle is connected it holds the vehicle's data streams at the app's current rate, as the video
 * pages' rate tasks do; start asks for that rate, stop ends the job until the next connection.
 */
public class TelemetryManager {
    public final Context context;
    public final Drone drone;
    /**
     * This is only a flag: stop clears it but sends nothing, so the rate already requested stays
     * in force.
     */
    public boolean running;

    public TelemetryManager(Context context, Drone drone) {
        this.context = context;
        this.drone = drone;
    }

    public void start() {
        running = true;
        // The rate comes from CacheHelper's current value at the moment of the call, and the
        // second argument is null.
        DroneApi.getInstance().setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(), null);
    }

    public void stop() {
        running = false;
    }
}
