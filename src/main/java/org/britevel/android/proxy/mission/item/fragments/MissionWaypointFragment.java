/*
 * Edits the selected spatial mission items: an altitude wheel (hidden on rover or boat firmware),
 * a hold delay chosen in a time dialog for Waypoint and SplineWaypoint, and loiter turns and
 * radius wheels for Circle. onApiConnected reads currentItem only to choose which sections show
 * and to seed their values. Every edit is written to all items in missionItems and followed by one
 * missionProxy.refreshMission(true). A delay goes from the delayPicker click through the time
 * dialog into onTimeSet, which stores it as seconds and redraws the label with updateDelayText.
 */
package org.britevel.android.proxy.mission.item.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Circle;
import com.raltatix.services.android.lib.drone.mission.item.spatial.SplineWaypoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.mission.timepicker.TimePickerCancelListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.spinnerWheel.CardWheelHorizontalView;

import dimension.length.LengthValue;

import format.DateFormatCache;

public class MissionWaypointFragment extends CardWheelFragment implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener {

    public static final int DEFAULT_DELAY = 0;

    public TextView delayPicker;
    public TimePickerDialog timePickerDialog;

    /**
     * This is the shared AppUtil calendar object itself, and onClick overwrites its time on each
     * use.
     */
    public Calendar calendar = AppUtil.calendar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_editor_detail_waypoint;
    }

    @Override
    public void onApiConnected() {
        super.onApiConnected();

        // Without a proxy there is no item to show, so none of the sections are set up.
        if (itemProxy == null)
            return;

        // The cast assumes currentItem is a spatial item; the instanceof chain below picks which
        // section becomes visible.
        BaseSpatialItem waypoint = (BaseSpatialItem) currentItem;

        //根据模块来设置隐藏属性
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            getView().findViewById(R.id.editor_detail_altitude_ll).setVisibility(View.GONE);
        } else {
            setupAltitudePicker(waypoint.coordinate.getAltitude());
        }

        int delay = 0;
        if (waypoint instanceof Waypoint) {
            getView().findViewById(R.id.editor_detail_waypoint_ll).setVisibility(View.VISIBLE);
            // The cast to int drops any fractional part of the stored delay before it is shown.
            delay = (int) ((Waypoint) waypoint).delay;
        } else if (waypoint instanceof SplineWaypoint) {
            getView().findViewById(R.id.editor_detail_waypoint_ll).setVisibility(View.VISIBLE);
            delay = (int) ((SplineWaypoint) waypoint).delay;
        } else {
            if (waypoint instanceof Circle) {
                getView().findViewById(R.id.editor_detail_circle_ll).setVisibility(View.VISIBLE);
                Circle circle = (Circle) waypoint;
                // The turns wheel spans 0 to 50 and the radius wheel 0.0 to 255, each seeded from
                // the circle's current value.
                setupIntWheel(R.id.loiterTurnPicker, 0, 50, circle.turns, "%d");
                setupDoubleWheel(R.id.loiterRadiusPicker, 0.0, 255, circle.radius);
            }
            // Circles return before delayPicker is assigned, so the delay label and its click
            // handler exist only for Waypoint and SplineWaypoint, and updateDelayText needs
            // delayPicker set here.
            return;
        }

        delayPicker = getView().findViewById(R.id.waypointDelayPicker);
        delayPicker.setOnClickListener(this);
        updateDelayText(delay);

    }

    @Override
    public void onClick(View v) {
        // The delay is read from currentItem again so the dialog opens on the stored value; items
        // of any other type open at zero.
        final int delay;
        if (currentItem instanceof Waypoint) {
            delay = (int) ((Waypoint) currentItem).delay;
        } else if (currentItem instanceof SplineWaypoint) {
            delay = (int) ((SplineWaypoint) currentItem).delay;
        } else {
            delay = 0;
        }

        // Seconds become epoch milliseconds, and the shared calendar splits them into the hour,
        // minute and second fields passed to the dialog.
        calendar.setTimeInMillis(delay * 1000L);
        TimePickerDialog timePickerDialog = this.timePickerDialog;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int mintue = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // A dialog kept from an earlier click is reused and re-initialized with the current
        // values; onTimeSet clears the reference, so the next click after a choice builds a fresh
        // one.
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog();
            timePickerDialog.initialize(this, hour, mintue, second, true);
            this.timePickerDialog = timePickerDialog;
        } else {
            timePickerDialog.initialize(this, hour, mintue, second, true);
        }
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);

        // Caps the selectable delay at 18 hours, 0 minutes, 0 seconds.
        timePickerDialog.setMaxTime(18, 00, 00);
        timePickerDialog.setCancelColor(Color.argb(255, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));

        timePickerDialog.setOkColor(Color.argb(255, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));

        timePickerDialog.enableMinutes(true);
        timePickerDialog.enableSeconds(true);
        timePickerDialog.setThemeDark(true);


        int color = Color.parseColor("#424242");
        timePickerDialog.setAccentColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));

        timePickerDialog.setTitle(getString(R.string.waypoint_delay));

        timePickerDialog.setOnCancelListener(new TimePickerCancelListener(MissionWaypointFragment.this));

        // This tag must match the one onResume looks up.
        timePickerDialog.show(getParentFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onResume() {
        super.onResume();

        // A dialog restored by the fragment manager after this fragment is recreated loses its
        // time-set callback, so it is found by its tag and pointed back at this fragment.
        TimePickerDialog tpd = (TimePickerDialog) getParentFragmentManager().findFragmentByTag("Timepickerdialog");
        if (tpd != null) tpd.setOnTimeSetListener(this);
    }

    @Override
    public void onTimeSet(TimePickerDialog dialog, int hour, int minute, int second) {
        // Converts the picked time to whole seconds; for example, 0 h 1 min 30 s gives (0*60 +
        // 1)*60 + 30 = 90.
        int delay = (hour * 60 + minute) * 60 + second;

        // Applies the delay to every selected item that has one; items of other types are skipped.
        for (MissionItem item : missionItems) {
            if (item instanceof Waypoint) {
                ((Waypoint) item).delay = delay;
            } else if (item instanceof SplineWaypoint) {
                ((SplineWaypoint) item).delay = delay;
            }
        }
        missionProxy.refreshMission(true);
        updateDelayText(delay);
        // Drops the dialog so the next click creates a new one.
        timePickerDialog = null;
    }

    public final void updateDelayText(int delay) {
        // The hold time format is created once and cached on AppUtil
        if (AppUtil.holdTimeFormat == null) {
            // The pattern comes from a string resource; the map from DateFormatCache holds one
            // SimpleDateFormat per pattern, so an existing instance is reused rather than rebuilt.
            String pattern = LibKit.INSTANCE.getStringByRecouse(R.string.app_public_hold_time);
            Map<String, SimpleDateFormat> formats = DateFormatCache.cache.get();
            SimpleDateFormat cached = formats.get(pattern);
            if (cached == null) {
                cached = new SimpleDateFormat(pattern);
                formats.put(pattern, cached);
            }
            AppUtil.holdTimeFormat = cached;
            cached.setTimeZone(AppUtil.timeZone);
        }
        SimpleDateFormat format = AppUtil.holdTimeFormat;
        // Seconds are turned into epoch milliseconds and formatted in AppUtil.timeZone, so 90
        // becomes new Date(90000); with no format the label falls back to the raw count, "90 s".
        String formatted = format != null ? format.format(new Date(delay * 1000L)) : null;
        delayPicker.setText(getString(R.string.waypoint_delay2, ((formatted == null) ? ((delay) + " s") : (formatted))));

    }

    @Override
    public void onWheelValueChanged(CardWheelHorizontalView wheel, Object oldValue, Object newValue) {
        switch (wheel.getId()) {
            case R.id.loiterTurnPicker:
                // The turns and radius branches cast every selected item to Circle, so they rely
                // on the whole selection being circles.
                int turns = (Integer) newValue;

                for (MissionItem item : missionItems) {
                    ((Circle) item).turns = turns;
                }
                break;

            case R.id.loiterRadiusPicker:
                // Radius values are converted to metres the same way as altitude.
                double radius = ((LengthValue<?>) newValue)
                        .toMetres();

                for (MissionItem item : missionItems) {
                    ((Circle) item).radius = radius;
                }
                break;
            case R.id.altitudePicker:

                // Picker values are converted to metres before they are stored.
                double alt = ((LengthValue<?>) newValue)
                        .toMetres();
                for (MissionItem item : missionItems) {
                    ((BaseSpatialItem) item).coordinate.setAltitude(alt);
                }
                break;
            default:
                // Any other wheel returns here and skips the mission refresh below.
                return;
        }
        // Runs once after all items of the selection are updated.
        missionProxy.refreshMission(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialog reference together with the fragment.
        timePickerDialog = null;
    }
}
