/*
 * Drives the vehicle from the phone's GPS fixes. enable checks the link and arming, registers this
 * object as a LocationListener on the vehicle handler's looper and asks for guided mode. Each fix
 * then computes a target around the user and passes it to the vehicle's GuidedManager. state, type
 * and circleAngle are shared by enable, disable and the fix callback, and every step announces
 * itself through vehicle.onDroneEvent.
 */
package manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.gcs.follow.FollowState;
import com.raltatix.services.android.lib.gcs.follow.FollowType;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.command.CommandHelper;
import base.VehicleBase;
import geo.RangeUtils;

/**
 * Follow-me: with the vehicle armed, takes the device's own location (INTERNAL source) and sends the vehicle,
 * in guided mode, to the point the follow type asks for about the user. state is a FollowState code:
 * 1 not armed, 2 not connected, 3 enabled (no location yet), 4 running, 5 disabled.
 */
public class FollowMeManager implements LocationListener {
    /** Metres kept from the user by the leash, lead, side and circle types. */
    public static final double RADIUS = 5.0;
    /** Degrees the circle type goes round the user at each location. */
    public static final double CIRCLE_STEP = 10.0;

    public final VehicleBase vehicle;
    /**
     * volatile, so writes from the fix callback, enable or disable are visible to any thread
     * reading it.
     */
    public volatile int state = 5;
    public FollowType type = FollowType.LEASH;
    /**
     * Kept across fixes and enables; it starts at 0, so the first circle target lies at bearing
     * 10.
     */
    private double circleAngle;

    public FollowMeManager(VehicleBase vehicle) {
        this.vehicle = vehicle;
    }

    public FollowState getState() {
        return new FollowState(state);
    }

    public void enable(FollowType followType) {
        // The link is checked before arming, so a vehicle that is both disconnected and disarmed
        // reports 2.
        if (!vehicle.stateHandler.isConnectionAlive()) {
            state = 2;
        } else if (!vehicle.state.armed) {
            state = 1;
        } else {
            type = followType == null ? FollowType.LEASH : followType;
            LocationManager locations = (LocationManager) vehicle.context.getSystemService(Context.LOCATION_SERVICE);
            try {
                // A fix every 1000 ms with no minimum distance, delivered on the vehicle handler's
                // looper, so onLocationChanged runs on that thread.
                locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, vehicle.handler.getLooper());
                state = 3;
                if (!vehicle.getGuidedManager().isGuidedMode()) {
                    GuidedManager.changeToGuidedMode(vehicle, null);
                }
            } catch (SecurityException e) { // no location permission
                // Missing location permission leaves state 0 and no updates registered.
                state = 0;
            }
        }
        // Sent on every path, failures included; listeners tell the outcome from state.
        vehicle.onDroneEvent(DroneInterfaces.DroneEventsType.FOLLOW_START);
    }

    public void disable() {
        ((LocationManager) vehicle.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        state = 5;
        vehicle.onDroneEvent(DroneInterfaces.DroneEventsType.FOLLOW_STOP);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive after disable or after a failed enable are ignored.
        if (state != 3 && state != 4) {
            return;
        }
        // Disarming ends follow-me at the next fix, with FOLLOW_STOP sent by disable.
        if (!vehicle.state.armed) {
            disable();
            return;
        }
        LatLong user = new LatLong(location.getLatitude(), location.getLongitude());
        GuidedManager guided = vehicle.getGuidedManager();
        LatLong position = guided.getCurrentPosition();
        LatLong target = null;
        switch (type) {
            case ABOVE:
                target = user;
                break;
            case LEASH:
                // The vehicle does not move while it is within 5 m. Beyond that the target lies 5
                // m from the user towards the vehicle: a vehicle 12 m north of the user is sent to
                // 5 m north. Without a vehicle position it does not move.
                if (position != null && RangeUtils.getDistance(user, position) > RADIUS) {
                    target = RangeUtils.newCoordFromBearingAndDistance(user, RangeUtils.getHeading(user, position), RADIUS);
                }
                break;
            case LEAD:
                // Location.getBearing is 0 when the fix has no bearing, so lead, right and left
                // then measure from north.
                target = RangeUtils.newCoordFromBearingAndDistance(user, location.getBearing(), RADIUS);
                break;
            case RIGHT:
                target = RangeUtils.newCoordFromBearingAndDistance(user, location.getBearing() + 90, RADIUS);
                break;
            case LEFT:
                target = RangeUtils.newCoordFromBearingAndDistance(user, location.getBearing() - 90, RADIUS);
                break;
            case CIRCLE:
                // Example: 350 plus 10 wraps to 0.
                circleAngle = (circleAngle + CIRCLE_STEP) % 360;
                target = RangeUtils.newCoordFromBearingAndDistance(user, circleAngle, RADIUS);
                break;
            case LOOK_AT_ME:
                // Look-at-me moves nothing; it only points the region of interest at the user, at
                // altitude 0.
                CommandHelper.VehicleCommands.setRoi(vehicle, new LatLongAlt(user, 0), null);
                break;
        }
        if (target != null) {
            // An unset altitude (0 or less) takes the vehicle's present altitude, so the first
            // point keeps its height.
            if (guided.altitude <= 0) {
                guided.altitude = vehicle.altitude.altitude;
            }
            guided.changeCoord(target);
        }
        // Running is set even when no target was made, as with a leash still inside its radius.
        state = 4;
        vehicle.onDroneEvent(DroneInterfaces.DroneEventsType.FOLLOW_UPDATE);
    }
}
