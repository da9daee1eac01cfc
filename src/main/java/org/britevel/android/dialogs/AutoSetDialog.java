/*
 * Lets the user brake the vehicle, restart from waypoint 0, or jump to a waypoint picked on a
 * horizontal wheel, and shows mission progress as distance covered. While the fragment is started,
 * eventReceiver takes mission, waypoint and GPS broadcasts and keeps mission, currentWaypoint,
 * remainingDistance and nearEnd current. goToWaypoint reads nearEnd: near the route's end, or for
 * waypoint 0, it switches to guided mode and arms before the jump; otherwise it sends the jump
 * alone. The views the handlers touch are found in onViewCreated, which runs before onStart
 * registers the receiver.
 */
package org.britevel.android.dialogs;

import app.ui.dispatch.MiscHelper;
import command.CmdCallback;
import app.core.AppController;
import app.core.Drone;
import app.core.DroneApi;
import settings.AppSettings;
import geo.RangeUtils;
import ui.wheel.IntRangeWheelAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.view.spinnerWheel.CardWheelHorizontalView;

/**
 * 自动切换界面
 *
 */
public class AutoSetDialog extends BaseDialogFragment implements View.OnClickListener, CardWheelHorizontalView.OnWheelListener {

    /**
     * Shared drone handle from the AppController singleton; the mission and GPS attributes are
     * read from it by string key.
     */
    public final Drone dataManager = AppController.getInstance().drone;
    /**
     * Supplies the min and max values of the waypoint wheel.
     */
    public final AppSettings preferences = AppSettings.getInstance();

    public CardWheelHorizontalView<Integer> waypointSelector;
    public IntRangeWheelAdapter waypointAdapter;
    public ProgressBar missionProgress;

    /**
     * Last mission read from dataManager; the GPS handler does nothing while it is null.
     */
    public Mission mission;
    /**
     * Waypoint index from the latest MISSION_ITEM_UPDATED broadcast, or 0 when the extra is
     * absent; the remaining-distance loop starts one item before it.
     */
    public int currentWaypoint;
    /**
     * Distance left along the route at the last GPS broadcast, or -1 when the mission has no items
     * or GPS is invalid.
     */
    public double remainingDistance;
    /**
     * True when remainingDistance is known and below 5. It makes goToWaypoint switch mode and arm
     * first, and it is cleared once that mode switch succeeds.
     */
    public boolean nearEnd;

    /**
     * Static and shared by all instances; the five actions match the cases handled in
     * eventReceiver.
     */
    public static final IntentFilter eventFilter = new IntentFilter();
    static {
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.MISSION_ITEM_UPDATED");
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.PARAMETERS_RECEIVED");
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.GPS_POSITION");
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.MISSION_UPDATED");
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.MISSION_RECEIVED");
    }

    /**
     * Registered only between onStart and onStop, so it runs only while the fragment is started
     * and its views have been found.
     */
    public final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取广播的action
            switch (intent.getAction()) {
                // 任务更新
                case "com.raltatix.services.android.lib.attribute.event.MISSION_UPDATED":
                // Both mission broadcasts reload the mission and rebuild the wheel adapter, so
                // changed min and max settings show up; "%3d" pads each value to three characters.
                case "com.raltatix.services.android.lib.attribute.event.MISSION_RECEIVED":
                    mission = (Mission) dataManager.getAttribute("com.raltatix.services.android.lib.attribute.MISSION");
                    waypointAdapter = new IntRangeWheelAdapter(context, R.layout.wheel_text_centered,
                            preferences.getMinValue(), preferences.getMaxValue(), "%3d");
                    waypointSelector.setViewAdapter(waypointAdapter);
                    break;
                // 航点更新
                case "com.raltatix.services.android.lib.attribute.event.MISSION_ITEM_UPDATED":
                    mission = (Mission) dataManager.getAttribute("com.raltatix.services.android.lib.attribute.MISSION");
                    currentWaypoint = intent.getIntExtra("com.raltatix.services.android.lib.attribute.event.extra.MISSION_CURRENT_WAYPOINT", 0);
                    // Moving the wheel to the new index keeps the selector in step with the
                    // vehicle's current waypoint.
                    waypointSelector.setCurrentValue(currentWaypoint);
                    break;
                // gps更新
                case "com.raltatix.services.android.lib.attribute.event.GPS_POSITION":
                    // Without a mission there is no route to measure, so the progress bar is left
                    // unchanged.
                    if (mission == null)
                        return;
                    List<MissionItem> missionItems = mission.items;
                    // 获取所有航点的坐标信息
                    ArrayList<LatLong> pathPoints = new ArrayList<>();
                    // Collects every spatial item's coordinate in list order; calculateDistance
                    // then measures the path through them.
                    for (int i = 0; i < missionItems.size(); i++) {
                        MissionItem missionItem = missionItems.get(i);
                        // Only spatial items contribute coordinates, so other item types
                        // add no distance.
                        if (missionItem instanceof BaseSpatialItem) {
                            LatLong coord = ((BaseSpatialItem) missionItem).getCoordinate();
                            pathPoints.add(new LatLong(coord.getLatitude(), coord.getLongitude()));
                        }
                    }
                    // 计算航点间隔距离
                    double totalDistance = RangeUtils.calculateDistance(pathPoints);
                    // 进度条最大值为当前航线所有航点的总距离
                    missionProgress.setMax((int) totalDistance);
                    // 获取gps消息
                    DAGps gps = (DAGps) dataManager.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
                    // Stays -1 whenever the distance left cannot be measured, which later keeps
                    // nearEnd false.
                    double pathRemaining;
                    // 剩余距离（mission已经存在航点，gps信息可用）
                    if (mission == null || mission.items.size() == 0 || gps == null || !gps.isValid()) {
                        pathRemaining = -1;
                    } else {
                        // 机体当前坐标
                        LatLong currLocation = gps.getPosition();
                        // Example: currentWaypoint 3 starts the loop below at index 2, and 0 or 1
                        // both start it at index 0 through Math.max.
                        List<MissionItem> items = mission.items;
                        // 剩余航点路线坐标
                        ArrayList<LatLong> remainingPath = new ArrayList<>();
                        // The remaining path begins at the vehicle's position, so its first leg
                        // runs from there to the first collected waypoint.
                        remainingPath.add(currLocation);
                        // 获取剩余航线上的航点坐标
                        for (int i = Math.max(currentWaypoint - 1, 0); i < items.size(); i++) {
                            MissionItem item = items.get(i);
                            if (item instanceof BaseSpatialItem) {
                                LatLong waypoint = ((BaseSpatialItem) item).getCoordinate();
                                remainingPath.add(new LatLong(waypoint.getLatitude(), waypoint.getLongitude()));
                            }
                        }
                        pathRemaining = RangeUtils.calculateDistance(remainingPath);
                    }
                    // Example: a total of 1200.7 gives a max of 1200, and a remaining 300.2 then
                    // sets progress to (int) 900.5 = 900. When remaining is -1, the value is the
                    // total plus one, which ProgressBar clamps to its max.
                    remainingDistance = pathRemaining;
                    // 更新进度条
                    missionProgress.setProgress((int) (totalDistance - remainingDistance));
                    // 根据剩余的距离判断是否即将结束
                    nearEnd = remainingDistance >= 0 && remainingDistance < 5;
                    break;
            }
        }
    };

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the dialog.
     */
    public AutoSetDialog() {
    }

    public AutoSetDialog(String title) {
        this.title = title;
    }

    // 暂停、重新开始
    @Override
    public void onClick(View v) {
        // Loads the mission if neither onViewCreated nor a broadcast has set it yet.
        if (mission == null)
            mission = (Mission) dataManager.getAttribute("com.raltatix.services.android.lib.attribute.MISSION");
        int id = v.getId();
        if (id == R.id.mc_pause) {
            MiscHelper.sendAction("com.raltatix.services.android.lib.drone.action.control.action.SEND_BRAKE_VEHICLE",
                    new Bundle(), DroneApi.getInstance().drone, null);
        } else if (id == R.id.mc_restart) {
            // Restart goes through goToWaypoint with 0, which always takes the switch-mode-and-arm
            // path.
            goToWaypoint(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment must not attach its view itself; the framework adds the returned view to
        // container.
        return inflater.inflate(R.layout.fragment_auto_set, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.mc_pause).setOnClickListener(this);
        view.findViewById(R.id.mc_restart).setOnClickListener(this);
        missionProgress = view.findViewById(R.id.mission_progress);
        waypointSelector = view.findViewById(R.id.waypoint_selector);
        // Adds this fragment to the wheel's listener list so onValueChanged hears selection
        // changes.
        waypointSelector.listeners.add(this);
        // Initial read, so the GPS handler can measure progress before any mission broadcast
        // arrives.
        mission = (Mission) dataManager.getAttribute("com.raltatix.services.android.lib.attribute.MISSION");
        // 航点选择滚轮
        waypointAdapter = new IntRangeWheelAdapter(getActivity().getApplicationContext(), R.layout.wheel_text_centered, preferences.getMinValue(), preferences.getMaxValue(), "%3d");
        waypointSelector.setViewAdapter(waypointAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; both use the application context's
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(eventReceiver, eventFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(eventReceiver);
    }

    @Override
    public void onValueChanged(CardWheelHorizontalView wheel, Object oldValue, Object newValue) {
        // Only the waypoint wheel triggers a jump; newValue is cast to Integer, so the wheel must
        // deliver Integer values.
        if (wheel.getId() == R.id.waypoint_selector) {
            int value = (Integer) newValue;
            goToWaypoint(value);
        }
    }

    /**
     * 滚轮滚动结束
     * @param wheel  滚轮
     * @param newValue 滚轮位置更新后对应的值
     */
    @Override
    public void onScrollingFinished(CardWheelHorizontalView wheel, Object currentValue, Object newValue) {

    }


    /**
     * Scroll start and finish are ignored; only onValueChanged acts.
     */
    @Override
    public void onScrollingStarted(CardWheelHorizontalView wheel, Object oldValue) {

    }

    /**
     * Mode switch, arm and jump run as nested callbacks, and each step is sent only after the
     * previous one succeeds; errors and timeouts end the chain with no action.
     */
    public final void goToWaypoint(final int value) {
        // Example: value 0 or nearEnd true takes this path, while value 4 mid-route goes straight
        // to gotoWaypoint.
        if (nearEnd || value == 0) {
            DroneApi droneApi = DroneApi.getInstance();
            droneApi.setVehicleMode(DAVehicleMode.COPTER_GUIDED, new CmdCallback() {
                @Override
                public void onSuccess(String successInfo) {
                    DroneApi droneApi = DroneApi.getInstance();
                    // Arming is requested only after guided mode is confirmed, and the jump to
                    // value follows only if arming succeeds.
                    droneApi.armVehicle(true, true, new CmdCallback() {
                        @Override
                        public void onSuccess(String successInfo) {
                            DroneApi.getInstance().gotoWaypoint(value, null);
                        }
                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                        @Override
                        public void onTimeout(String timeoutMsg) {

                        }
                    });
                    // Cleared as soon as the mode switch succeeds, before arming reports back. A
                    // later selection then goes straight to gotoWaypoint unless a new GPS update
                    // sets it again.
                    nearEnd = false;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }

                @Override
                public void onTimeout(String timeoutMsg) {

                }
            });
        } else {
            DroneApi droneApi = DroneApi.getInstance();
            // No callback is passed, so the result of a direct jump is not observed.
            droneApi.gotoWaypoint(value, null);
        }
    }
}
