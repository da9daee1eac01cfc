package command;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.command.SurveyProcessor;
import base.VehicleBase;
import terrain.TerrainPointHolder;

/**
 * Runs once a client's mission is loaded into the vehicle's mission: when asked to, writes it to the
 * vehicle (home first); then the vehicle's listeners and the client hear of it.
 */
public class MissionLoadCallback implements Runnable {
    public final TerrainPointHolder holder;
    public final boolean pushToDrone;
    public final CommandCallback callback;

    public MissionLoadCallback(TerrainPointHolder holder, boolean pushToDrone, CommandCallback callback) {
        this.holder = holder;
        this.pushToDrone = pushToDrone;
        this.callback = callback;
    }

    @Override
    public void run() {
        VehicleBase vehicle = (VehicleBase) holder.drone;
        if (pushToDrone) {
            if (holder.home == null && vehicle.home.a_5 != null) {
                holder.home = vehicle.home.a_5;
            }
            vehicle.getMissionProtocol().writeWaypoints(holder.getMissionItems());
        }
        vehicle.onDroneEvent(DroneInterfaces.DroneEventsType.MISSION_UPDATE);
        SurveyProcessor.postSuccess(callback);
    }
}
