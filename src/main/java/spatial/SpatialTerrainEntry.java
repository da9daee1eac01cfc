package spatial;

import com.IxbeNex.common.msg_mission_item;

import java.util.ArrayList;
import java.util.List;

import org.britevel.services.android.impl.terrain.CoordInfo_t;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/**
 * A waypoint's vehicle-side entry: TerrainManager plans the leg from it over the terrain
 * (SpatialTerrainItem) and leaves the path in coords; the waypoint is then flown at the path's
 * first point, each further point as a plain waypoint (MAV_CMD_NAV_WAYPOINT) after it.
 */
public class SpatialTerrainEntry extends CommandEntry {

    public SpatialTerrainEntry(TerrainPointHolder holder, msg_mission_item item) {
        super(holder, item);
    }

    @Override
    public boolean needsTerrain() {
        return true;
    }

    @Override
    public List<msg_mission_item> getMissionItems() {
        List<msg_mission_item> items = super.getMissionItems();
        // With no planned path, the waypoint's items are sent as given.
        if (coords.isEmpty()) {
            return items;
        }
        List<msg_mission_item> path = new ArrayList<>();
        for (int i = 0; i < coords.size(); i++) {
            CoordInfo_t coord = coords.get(i);
            // The first point reuses the waypoint's own item, keeping its command and parameters.
            // Later points are new plain waypoints (16).
            msg_mission_item item = i == 0 ? items.get(0) : newMissionItem(16);
            item.x = (float) coord.getLatitude();
            item.y = (float) coord.getLongitude();
            item.z = (float) coord.getAltitude();
            path.add(item);
        }
        // The waypoint's remaining items follow the path. For example, 3 items and 4 points give 4
        // + 2 = 6 items.
        path.addAll(items.subList(1, items.size()));
        return path;
    }
}
