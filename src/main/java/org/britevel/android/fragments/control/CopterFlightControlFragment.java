/*
 * Wires seven buttons of a copter control layout to one click handler. The handler only chooses a
 * confirmation tag for the base's showConfirmDialog, picking arm or disarm and the take-off
 * wording from the armed state at click time. The base receives the broadcasts listed in
 * getEventFilter and calls updateStateUi and updateVehicleModeUi, which enable the buttons while
 * connected and mark the one for the current mode. matches lets the caller pick this panel for a
 * drone whose firmware reports a copter type.
 */
package org.britevel.android.fragments.control;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import app.core.Drone;

import com.galbedex.fly.R;
import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo;
import com.raltatix.services.android.lib.drone.property.DAState;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import manager.FirmwareInfo;

/**
 * The flight-control panel for a copter, on the flight screen: arm/disarm, take-off, land, RTL,
 * pause (loiter), auto and follow-me. Each button asks for confirmation through the base's
 * showConfirmDialog; the base sends the command on Yes.
 */
public class CopterFlightControlFragment extends BaseFlightControlFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_copter_flight_control;
    }

    @Override
    public void initViews(View root) {
        armButton = root.findViewById(R.id.flight_control_arm);
        takeoffButton = root.findViewById(R.id.flight_control_takeoff);
        landButton = root.findViewById(R.id.flight_control_land);
        modeButton = root.findViewById(R.id.flight_control_auto);
        followMeButton = root.findViewById(R.id.flight_control_follow);
        homeView = root.findViewById(R.id.flight_control_home);
        pauseView = root.findViewById(R.id.flight_control_pause);
        // buttons() fixes which views get this handler and which ones updateStateUi enables, so a
        // new control must be added there.
        for (View v : buttons()) {
            v.setOnClickListener(this);
        }
    }

    /**
     * A new array on each call, in a fixed order; its entries are null until initViews runs.
     */
    public View[] buttons() {
        return new View[]{armButton, takeoffButton, landButton, homeView, pauseView, modeButton, followMeButton};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once per click; the tags chosen for arm and take-off depend on it.
        boolean armed = attributeStore.isArmed();
        if (id == R.id.flight_control_arm) {
            // The same button asks to disarm when armed and to arm otherwise.
            showConfirmDialog(armed ? "confirm_to_disarm_dialog_tag" : "Slide To Arm");
        } else if (id == R.id.flight_control_takeoff) {
            // armed: take off as is; disarmed: the base arms first
            showConfirmDialog(armed ? "Slide to take off" : "Slide to arm and take off");
        } else if (id == R.id.flight_control_land) {
            showConfirmDialog("confirm_to_land_dialog_tag");
        } else if (id == R.id.flight_control_home) {
            showConfirmDialog("confirm_to_home_dialog_tag");
        } else if (id == R.id.flight_control_pause) {
            showConfirmDialog("confirm_to_pause_dialog_tag");
        } else if (id == R.id.flight_control_auto) {
            showConfirmDialog("confirm_to_auto_mode_dialog_tag");
        } else if (id == R.id.flight_control_follow) {
            showConfirmDialog("confirm_to_follow_me_dialog_tag");
        }
    }

    @Override
    public IntentFilter getEventFilter() {
        // Returned to the base as the set of actions this panel wants.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_UPDATED");
        filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_ARMING");
        filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED");
        filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED");
        filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_VEHICLE_MODE");
        filter.addAction("org.britevel.android.action.LOCATION_SETTINGS_UPDATED");
        filter.addAction("com.raltatix.services.android.lib.attribute.event.FOLLOW_START");
        filter.addAction("com.raltatix.services.android.lib.attribute.event.FOLLOW_STOP");
        filter.addAction("com.raltatix.services.android.lib.attribute.event.FOLLOW_UPDATE");
        return filter;
    }

    /** The follow-me events. */
    @Override
    public void onOtherBroadcast(String action, Intent intent) {
        // Hands the action to the base's attribute handling unchanged.
        onAttributeEvent(action);
    }

    /** Buttons work only while connected; the arm button shows armed (activated) or not. */
    @Override
    public void updateStateUi() {
        // There is nothing to update before initViews has found the views.
        if (armButton == null) {
            return;
        }
        DAState state = (DAState) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.STATE");
        // A missing state counts as disconnected, which disables every button.
        boolean connected = state != null && state.isConnected();
        for (View v : buttons()) {
            v.setEnabled(connected);
        }
        // The connected check guards the call, so isArmed is only reached with a non-null state.
        armButton.setActivated(connected && state.isArmed());
    }

    /** Marks the button of the current mode; in auto, the auto dialog (pause, restart, waypoint) shows. */
    @Override
    public void updateVehicleModeUi() {
        if (armButton == null) {
            return;
        }
        // Each mode button is activated only for its own mode; any other mode clears all four.
        DAVehicleMode mode = getVehicleMode();
        landButton.setActivated(mode == DAVehicleMode.COPTER_LAND);
        homeView.setActivated(mode == DAVehicleMode.COPTER_RTL);
        pauseView.setActivated(mode == DAVehicleMode.COPTER_LOITER);
        modeButton.setActivated(mode == DAVehicleMode.COPTER_AUTO);
        if (mode == DAVehicleMode.COPTER_AUTO) {
            // Called on every mode update that reports AUTO, not only on entering it.
            showAutoSetDialog();
        }
    }

    @Override
    public int getVehicleType() {
        return DAVehicleMode.TYPE_COPTER;
    }

    /** This panel is for copters. */
    @Override
    public boolean matches(Drone drone) {
        DAFirmwareInfo info = (DAFirmwareInfo) drone.getAttribute("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO");
        // A drone without firmware info does not match.
        return info != null && FirmwareInfo.isCopter(info.droneType);
    }
}
