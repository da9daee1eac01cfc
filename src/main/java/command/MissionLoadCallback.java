/*
 * Finishes a mission load, either run directly or after terrain data arrives through onSuccess.
 * onSuccess replaces the holder's entries with the terrain results and then runs. run fills in the
 * holder's home from the vehicle if needed, optionally writes the mission items, then raises
 * MISSION_UPDATE and reports success. onError only reports the code and leaves the holder and the
 * vehicle as they were.
 */
package command;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.command.SurveyProcessor;
import base.VehicleBase;
import java.util.List;

import org.britevel.services.android.impl.terrain.TerrainManager;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

/**
 * Runs once a client's mission is loaded into the vehicle's mission (TerrainManager gives its
 * entries, on follow-terrain paths where the mission asks for them): when asked to, writes it to the
 * vehicle (home first); then the vehicle's listeners and the client hear of it. A load that fails
 * (no mission, no home or terrain for a follow-terrain mission) tells the client its code.
 */
public class MissionLoadCallback implements Runnable, TerrainManager.MissionTerrainCallback {
    public final TerrainPointHolder holder;
    public final boolean pushToDrone;
    public final CommandCallback callback;

    public MissionLoadCallback(TerrainPointHolder holder, boolean pushToDrone, CommandCallback callback) {
        this.holder = holder;
        this.pushToDrone = pushToDrone;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<TerrainPointEntry> result) {
        // Clearing first means entries from an earlier load do not mix with the new terrain
        // result.
        holder.entries.clear();
        holder.entries.addAll(result);
        run();
    }

    @Override
    public void onError(int errorCode) {
        SurveyProcessor.postError(errorCode, callback);
    }

    @Override
    public void run() {
        VehicleBase vehicle = (VehicleBase) holder.drone;
        if (pushToDrone) {
            // A home already on the holder is kept. The vehicle's home is used only when the
            // holder has none and the vehicle knows one, and otherwise getMissionItems sees a null
            // home.
            if (holder.home == null && vehicle.home.coordinate != null) {
                holder.home = vehicle.home.coordinate;
            }
            vehicle.getMissionProtocol().writeWaypoints(holder.getMissionItems());
        }
        // The event and the success report go out even when pushToDrone is false. Listeners then
        // hear of a mission that was only loaded locally and never written to the vehicle.
        vehicle.onDroneEvent(DroneInterfaces.DroneEventsType.MISSION_UPDATE);
        SurveyProcessor.postSuccess(callback);
    }
}
