package org.britevel.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** No-fly zones are looked up in the 2-degree cell around the map centre and its eight neighbours. */
public class NoFlyZoneSearchTest {

    private static NFZItemDB zone(String name, double lat, double lng) {
        NFZItemDB zone = new NFZItemDB();
        zone.setName(name);
        // The key takes longitude first, the reverse of this helper's order.
        zone.setLatLngKey(NFZItemDB.calculateLatLngKey(lng, lat));
        // Saved, so the search below finds it.
        zone.save();
        return zone;
    }

    @Test
    public void searchFindsTheZonesOfTheNineCellsAroundTheCentre() throws Exception {
        zone("centre", 22.54, 113.93);
        zone("north-east", 24.6, 115.9); // the diagonal neighbour cell
        zone("far", 30.0, 113.93);        // three cells north

        final List<String> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The result comes back through a callback that may run on another thread, so the test
        // waits on a latch for up to 5 s.
        NFZItemDB.searchNoFlyZoneDataAsync(new LatLong(22.54, 113.93), list -> {
            for (NFZItemDB zone : list) found.add(zone.getName());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, found.size());
        assertTrue(found.contains("centre") && found.contains("north-east"));
        // A move of 2.06° north counts as moving the map, so the zones are looked up again.
        assertTrue(NFZItemDB.isMoveMap(new LatLong(22.54, 113.93), new LatLong(24.6, 113.93)));
    }
}
