/*
 * Builds a landing waypoint with a coordinate, an altitude and landing parameters, serializes it
 * into an in-memory byte array, deserializes it, and checks that the nested landing parameter and
 * the longitude come back unchanged.
 */
package com.galbedex.yunlala.uavsdk.common.mission;

import static org.junit.Assert.assertEquals;

import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A landing waypoint (Waypoint is Serializable) written to a stream and read back. */
public class WaypointTest {
    @Test
    public void landingWaypointSerializes() throws Exception {
        Waypoint waypoint = new Waypoint.Builder().setCoordinate(new LocationCoordinate2D(22.5, 113.9))
                .setAltitude(30).setWaypointType(WaypointType.LAND).setLandWaypointParam(new LandWaypointParam(1, 0)).build();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the object stream flushes its buffered bytes into the array; reading the array
        // before that could hit a truncated stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(waypoint);
        }
        Waypoint read = (Waypoint) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, read.getLandWaypointParam().isHasQRCode());
        assertEquals(113.9, read.getCoordinate().getLongitude(), 0);
    }
}
