package app.profile;

import android.content.Context;
import android.os.Handler;

import com.IxbeNex.common.msg_mission_count;
import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_mission_request_list;

import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.command.CalibrationStepper;
import app.drone.CameraPacket;
import base.VehicleBase;
import core.DroneVariable;

/**
 * The MAVLink mission protocol: reading the vehicle's mission (MISSION_REQUEST_LIST, then each item
 * by MISSION_REQUEST_INT) and writing one (MISSION_COUNT, then each item the vehicle asks for, until
 * its MISSION_ACK). The vehicle's messages are read in ApmVehicle; a step not answered in time is
 * asked again, up to a retry limit.
 */
public class MissionProtocolManager extends DroneVariable {
    /**
     * That is the first send plus five resends; the sixth timeout in a row ends the transfer.
     */
    private static final int MAX_RETRIES = 5;

    /**
     * NONE means idle. A read starts only from NONE, while a write may start at any time.
     */
    public final AtomicReference<ProfilesTypeEnum> type = new AtomicReference<>(ProfilesTypeEnum.NONE);
    public final List<msg_mission_item> items = new ArrayList<>();
    public final Context context;
    public final CalibrationStepper timeoutTimer;
    public int itemCount;
    /**
     * -1 means no item has been read yet.
     */
    public int lastSeq = -1;
    public int requestedSeq;
    public int retries;

    public MissionProtocolManager(CameraPacket drone, Context context, Handler handler) {
        super(drone);
        this.context = context;
        // Each step waits 2 s for an answer, so a silent vehicle is given up after about 12 s.
        this.timeoutTimer = new CalibrationStepper(handler, new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, 2000L);
    }

    /** (Re)starts the wait for the vehicle's next answer and counts it as progress. */
    public void restartTimeout() {
        // Any answer resets retries, so the limit counts timeouts in a row, not in total.
        retries = 0;
        timeoutTimer.postDelayed(timeoutTimer.delayMillis);
    }

    /** Reads the vehicle's mission. */
    public void loadWaypoints() {
        // Done as compareAndSet, so a load made while any transfer runs is ignored.
        if (!type.compareAndSet(ProfilesTypeEnum.NONE, ProfilesTypeEnum.READ_REQUEST)) {
            return;
        }
        items.clear();
        lastSeq = -1;
        requestList();
        restartTimeout();
    }

    /** Writes the items (home first) to the vehicle. */
    public void writeWaypoints(List<msg_mission_item> mission) {
        // A write replaces whatever transfer was running, without a check.
        type.set(ProfilesTypeEnum.WRITING_WP_COUNT);
        items.clear();
        items.addAll(mission);
        // -1 means the vehicle has not yet asked for an item.
        requestedSeq = -1;
        sendCount();
        restartTimeout();
    }

    private void requestList() {
        VehicleBase vehicle = (VehicleBase) drone;
        msg_mission_request_list msg = new msg_mission_request_list();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        vehicle.link.sendMessage(msg, null);
    }

    private void sendCount() {
        VehicleBase vehicle = (VehicleBase) drone;
        msg_mission_count msg = new msg_mission_count();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        msg.count = items.size();
        vehicle.link.sendMessage(msg, null);
    }

    private void onTimeout() {
        ProfilesTypeEnum current = type.get();
        // When idle, a late timeout does nothing and the timer is not reposted.
        if (current == ProfilesTypeEnum.NONE) {
            return;
        }
        // This is a post-increment: resends happen at retries 0 to 4, and the transfer is given up
        // at 5.
        if (retries++ >= MAX_RETRIES) {
            type.set(ProfilesTypeEnum.NONE);
            return;
        }
        switch (current) {
            case READ_REQUEST:
                requestList();
                break;
            case READING_WP:
                // items.size() is the seq asked for, so it is the item after those already held.
                app.command.CommandHelper.WaypointRequests.requestWaypoint(drone, items.size());
                break;
            case WRITING_WP_COUNT:
                sendCount();
                break;
            // Other states are not resent here, but the timer is still reposted.
            default:
                break;
        }
        // Reposted after every resend, so the wait goes on until an answer comes or the limit is
        // reached.
        timeoutTimer.postDelayed(timeoutTimer.delayMillis);
    }
}
