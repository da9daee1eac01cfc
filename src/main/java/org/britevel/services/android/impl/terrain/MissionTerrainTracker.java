/*
 * Holds the state of one mission's terrain lookup: the mission, a holder, the listener, a list for
 * point entries and an index. The constructor sets the holder's terrain point to the mission's
 * first item when that item is a terrain point, and mirrors it in terrainPoint. postResult sends
 * an error code to the listener on the main thread through ResultPostRunnable, and does nothing
 * when no listener is set.
 */
package org.britevel.services.android.impl.terrain;

import androidx.annotation.NonNull;

import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;

import java.util.ArrayList;
import java.util.List;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

public class MissionTerrainTracker {

    public final Mission mission;

    public final TerrainPointHolder holder;

    public TerrainManager.MissionTerrainCallback listener;

    public TerrainPoint terrainPoint;
    public List<TerrainPointEntry> points;
    public int index = 0;

    public MissionTerrainTracker(@NonNull Mission mission,TerrainPointHolder holder, TerrainManager.MissionTerrainCallback listener) {
        this.mission = mission;

        if(holder == null){
            holder = new TerrainPointHolder(null);
        }

        this.holder = holder;
        this.listener = listener;
        // The holder's terrain point is cleared first, so a value it already had is dropped. It
        // stays null for an empty mission or one whose first item is not a terrain point.
        holder.terrainPoint = null;

        if (mission.items.size() > 0) {
            MissionItem missionItem = mission.items.get(0);
            if (missionItem.isTerrainPoint()) {
                holder.terrainPoint = (TerrainPoint) missionItem;
            }
        }

        this.terrainPoint = holder.terrainPoint;
        // The list starts empty, and the item count only sets its starting capacity.
        points = new ArrayList<>(mission.items.size());
    }

    public void postResult(int resultCode){
        //Notify the result
        if (listener != null) {
            TerrainManager.runOnMainThread(new ResultPostRunnable(this, resultCode));
        }
    }

}
