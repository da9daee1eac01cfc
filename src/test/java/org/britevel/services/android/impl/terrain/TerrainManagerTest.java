/*
 * Saves one terrain tile to the device database and builds a mission with a follow-terrain point
 * at home first and a waypoint second. It then runs TerrainManager.applyTerrain on that mission.
 * The answer comes back through a callback that stores either an error code or the resulting point
 * list in one AtomicReference, and await idles the main looper until that reference is set. Each
 * test clears TerrainManager.instance first, so getInstance builds a fresh manager that reads the
 * tile just saved, not one kept from an earlier test.
 */
package org.britevel.services.android.impl.terrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terrain.TerrainPointEntry;

/**
 * Follow-terrain planning: a waypoint's height above home becomes its height above the ground
 * below it, from the terrain tile kept on the device (no elevation service is asked).
 */
@RunWith(RobolectricTestRunner.class)
public class TerrainManagerTest {

    /**
     * Null means no answer yet, which await relies on. JUnit creates a new test object for each
     * test method, so every test starts with this empty.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private final TerrainManager.MissionTerrainCallback listener = new TerrainManager.MissionTerrainCallback() {
        @Override
        public void onError(int errorCode) {
            // The error code is stored boxed as an Integer. terrainPointWithoutHomeFails therefore
            // compares it with 1008 through assertEquals(Object, Object), and a list stored here
            // would fail that comparison.
            result.set(errorCode);
        }

        @Override
        public void onSuccess(List<TerrainPointEntry> points) {
            result.set(points);
        }
    };

    private Object await() throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, about 5 s. Each round first runs the main looper's
        // queued tasks, in case the callback is posted there.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from TerrainManager", result.get());
        return result.get();
    }

    private static TerrainPoint terrainPoint(LatLongAlt home) {
        TerrainPoint point = new TerrainPoint();
        // Home is the terrain point's coordinate. Its altitude of 0 is replaced by the ground
        // height below it, which the first test checks as 100.
        point.followTerrain = true;
        point.terrainTolerance = 1f;
        point.coordinate = home;
        return point;
    }

    @Test
    public void waypointFollowsTheStoredTerrain() throws Exception {
        // A 3x3 arc-second grid from (22.5, 113.9): 100 m on its south row, 200 m on the next.
        TerrainTileDB tile = new TerrainTileDB();
        tile.setTileKey("0002939000011250");
        tile.setSouthWestLat(22.5);
        tile.setSouthWestLon(113.9);
        // The north-east corner is two arc seconds from the south-west one, so three samples along
        // each side are 1/3600 degree apart.
        tile.setNorthEastLat(22.5 + 2 / 3600.0);
        tile.setNorthEastLon(113.9 + 2 / 3600.0);
        tile.setGridSizeLat(3);
        tile.setGridSizeLon(3);
        // Rows run from south to north: 100 is the south edge at 22.5, and 300 is the north edge
        // at 22.5 + 2/3600.
        tile.setCarpet("[[100,100,100],[200,200,200],[300,300,300]]");
        tile.save();

        TerrainManager.instance = null;
        Mission mission = new Mission();
        // Inside the tile's 0.01 degree cell, one grid step east of its corner.
        double lon = 113.9 + 1 / 3600.0;
        mission.addMissionItem(terrainPoint(new LatLongAlt(22.5, lon, 0)));
        Waypoint waypoint = new Waypoint();
        // Half a grid step north of home: ground at 150 m, 50 m above home's ground.
        waypoint.coordinate = new LatLongAlt(22.5 + 0.5 / 3600.0, lon, 30);
        mission.addMissionItem(waypoint);

        TerrainManager.getInstance().applyTerrain(mission, null, listener);

        @SuppressWarnings("unchecked")
        List<TerrainPointEntry> points = (List<TerrainPointEntry>) await();
        assertEquals(2, points.size());
        // The terrain point itself takes the ground below home, which is row 0, 100 m.
        assertEquals(100, mission.getMissionItem(0).getAltitude(), 1e-6);
        msg_mission_item flown = points.get(1).getMissionItems().get(0);
        // Worked value: 80 = 30 + (150 - 100). The waypoint's 30 m is raised by how much higher
        // the ground is under it than under home.
        assertEquals(80, flown.z, 1e-3);
        // The latitude passes through unchanged as x, within 1e-5 degrees.
        assertEquals(22.5 + 0.5 / 3600.0, flown.x, 1e-5);
    }

    /** A waypoint in the tile's cell but north of its stored grid takes the grid's top row. */
    @Test
    public void waypointNorthOfTheGridTakesItsTopRow() throws Exception {
        TerrainTileDB tile = new TerrainTileDB();
        tile.setTileKey("0002939000011250");
        tile.setSouthWestLat(22.5);
        tile.setSouthWestLon(113.9);
        tile.setNorthEastLat(22.5 + 2 / 3600.0);
        tile.setNorthEastLon(113.9 + 2 / 3600.0);
        tile.setGridSizeLat(3);
        tile.setGridSizeLon(3);
        tile.setCarpet("[[100,100,100],[200,200,200],[300,300,300]]");
        tile.save();

        TerrainManager.instance = null;
        Mission mission = new Mission();
        double lon = 113.9 + 1 / 3600.0;
        mission.addMissionItem(terrainPoint(new LatLongAlt(22.5, lon, 0)));
        Waypoint waypoint = new Waypoint();
        // This latitude is 2.5 arc seconds north, half a step past the top row at 2/3600. The
        // value is not extrapolated beyond that row's 300.
        waypoint.coordinate = new LatLongAlt(22.5 + 2.5 / 3600.0, lon, 30);
        mission.addMissionItem(waypoint);

        TerrainManager.getInstance().applyTerrain(mission, null, listener);

        @SuppressWarnings("unchecked")
        List<TerrainPointEntry> points = (List<TerrainPointEntry>) await();
        // ground 300 m there, 200 m above home's ground
        assertEquals(230, points.get(1).getMissionItems().get(0).z, 1e-3);
    }

    @Test
    public void terrainPointWithoutHomeFails() throws Exception {
        TerrainManager.instance = null;
        Mission mission = new Mission();
        // The terrain point has no coordinate, so there is no home to take the ground height from.
        // No tile is saved in this test either.
        mission.addMissionItem(terrainPoint(null));

        TerrainManager.getInstance().applyTerrain(mission, null, listener);

        assertEquals(1008, await());
    }
}
