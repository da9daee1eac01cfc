/*
 * RecyclerView adapter that lists the mission items held by an AppSettings object, one row per
 * MissionItemHolder. Each row shows a number label and a second text view with an icon for the
 * item's kind plus a value for that kind, such as altitude, radius, hold time, speed or point
 * count. A row is activated when the editor state marks it selected, and its label turns red when
 * the item is in the mission's selected list. Clicks go to an ItemClickListener built from this
 * adapter and the holder. Length and speed text use formatters taken from the unit system at
 * construction, and rover or boat firmware shows hold times and radii instead of altitudes.
 */
package org.britevel.android.view.adapterViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.command.CameraTrigger;
import com.raltatix.services.android.lib.drone.mission.item.command.ChangeSpeed;
import com.raltatix.services.android.lib.drone.mission.item.command.EpmGripper;
import com.raltatix.services.android.lib.drone.mission.item.command.ReturnToLaunch;
import com.raltatix.services.android.lib.drone.mission.item.command.SetServo;
import com.raltatix.services.android.lib.drone.mission.item.command.Takeoff;
import com.raltatix.services.android.lib.drone.mission.item.command.YawCondition;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.raltatix.services.android.lib.drone.mission.item.complex.SplineSurvey;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.raltatix.services.android.lib.drone.mission.item.delivery.ReturnDelivery;
import com.raltatix.services.android.lib.drone.mission.item.delivery.TempLandDelivery;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Circle;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Land;
import com.raltatix.services.android.lib.drone.mission.item.spatial.RegionOfInterest;
import com.raltatix.services.android.lib.drone.mission.item.spatial.SplineWaypoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.StartPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import distanceformat.SpeedFormatter;

import mission.MissionItemHolder;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;

import java.util.Locale;


import app.model.MapClickListener;

import app.unit.Quantity;

import mission.AppSettings;

import unitformat.UnitFormatter;

import app.units.UnitSystemProvider;

import app.unitsystem.UnitSystem;

public class MissionItemListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the row's views, found once in onCreateViewHolder, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;

        public final TextView nameView;

        public final TextView altitudeView;

        public ViewHolder(View itemView, TextView nameView, TextView altitudeView) {
            super(itemView);
            this.itemView = itemView;
            this.nameView = nameView;
            this.altitudeView = altitudeView;
        }
    }

    /**
     * Its items list gives both the row count and the position-to-holder order, and its
     * editorState decides which rows are activated.
     */
    public final AppSettings missionItems;

    public final MapClickListener missionFilter;

    public final Vibrator vibrator;

    public final UnitFormatter unitSystem;

    public final SpeedFormatter speedFormatter;

    /**
     * Shared by all rows. It vibrates for 10 ms and returns true to consume the long press, so no
     * click follows it.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            vibrator.vibrate(10);
            return true;
        }
    };

    public MissionItemListAdapter(Context context, AppSettings missionItems,
                           MapClickListener missionFilter) {
        this.missionItems = missionItems;
        this.missionFilter = missionFilter;

        UnitSystem unitSystem = UnitSystemProvider.getUnitSystem();
        this.unitSystem = unitSystem.getFormatter();
        speedFormatter = unitSystem.getSpeedFormatter();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_editor_list_item, parent, false);
        final TextView nameView = v.findViewById(R.id.rowNameView);
        final TextView altitudeView = v.findViewById(R.id.rowAltitudeView);

        return new ViewHolder(v, nameView, altitudeView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) vh;

        final MissionItemHolder itemHolder = missionItems.items.get(position);

        final View v = viewHolder.itemView;
        v.setActivated(missionItems.editorState.isSelected(itemHolder));
        // A new click listener on every bind ties the recycled row to its current item, not to the
        // item it last showed.
        v.setOnClickListener(new ItemClickListener(this, itemHolder));
        v.setOnLongClickListener(longClickListener);

        final TextView nameView = viewHolder.nameView;
        final TextView altitudeView = viewHolder.altitudeView;
        AppSettings mission = itemHolder.mission;
        MissionItem item = itemHolder.item;
        int itemIndex = mission.getItemNumberRange(itemHolder)[0];
        // The first number in the item's range, padded to width 3, so item 7 shows as "  7". Some
        // types below replace this label.
        String label = String.format(Locale.US, "%3d", itemIndex);
        nameView.setText(label);

        boolean isSelected = false;
        // Selection is found by a linear equals() scan over the mission's selected holders.
        for (MissionItemHolder holder : mission.selectedItems) {
            if (itemHolder.equals(holder)) {
                isSelected = true;
                break;
            }
        }
        // Both colours are set because recycled rows keep the colour from their previous item.
        if (isSelected)
            nameView.setTextColor(Color.RED);
        else
            nameView.setTextColor(Color.WHITE);
        int iconResId;
        // Within each group the first matching instanceof check wins. If one listed type extends
        // another, the subtype has to be tested before its supertype.
        if (item instanceof BaseSpatialItem) {
            if (item instanceof SplineWaypoint) {
                iconResId = R.drawable.ic_mission_spline_wp;
            } else if (item instanceof TerrainPoint) {
                iconResId = R.drawable.ic_mission_terrain_wp;
                // Terrain points are labelled "H0" and start points "S". Fly tracks further down
                // become "F" plus the item number, e.g. "F12".
                label = "H0";
                nameView.setText(label);
            } else if (item instanceof Circle) {
                iconResId = R.drawable.ic_mission_circle_wp;
            } else if (item instanceof RegionOfInterest) {
                iconResId = R.drawable.ic_mission_roi_wp;
            }  else if (item instanceof Land) {
                iconResId = R.drawable.ic_mission_land_wp;
            } else if (item instanceof TempLandDelivery) {
                iconResId = R.drawable.ic_mission_temp_land_delivery_wp;
            } else if (item instanceof ReturnDelivery) {
                iconResId = R.drawable.ic_mission_return_delivery_wp;
            } else if (item instanceof StartPoint) {
                iconResId = R.drawable.ic_mission_start_point_wp;
                label = "S";
                nameView.setText(label);
            } else {
                iconResId = R.drawable.ic_mission_wp;
            }
        } else if (item.type.isCommand()) {
            if (item instanceof CameraTrigger) {
                iconResId = R.drawable.ic_mission_camera_trigger_wp;
            } else if (item instanceof ChangeSpeed) {
                iconResId = R.drawable.ic_mission_change_speed_wp;
            } else if (item instanceof EpmGripper) {
                iconResId = R.drawable.ic_mission_epm_gripper_wp;
            } else if (item instanceof ReturnToLaunch) {
                iconResId = R.drawable.ic_mission_rtl_wp;
            } else if (item instanceof SetServo) {
                iconResId = R.drawable.ic_mission_set_servo_wp;
            } else if (item instanceof Takeoff) {
                iconResId = R.drawable.ic_mission_takeoff_wp;
            } else if (item instanceof YawCondition) {
                iconResId = R.drawable.ic_mission_yaw_cond_wp;
            } else {
                iconResId = R.drawable.ic_mission_command_wp;
            }
        } else if (item.type.isComplex()) {
            if (item instanceof SplineSurvey) {
                iconResId = R.drawable.ic_mission_spline_survey_wp;
            } else if (item instanceof Survey) {
                iconResId = R.drawable.ic_mission_survey_wp;
            } else if (item instanceof FlyTrack) {
                iconResId = R.drawable.ic_mission_fly_tarck_wp;
                label = String.format(Locale.US, "F%d", mission.getItemNumberRange(itemHolder)[0]);
                nameView.setText(label);
            } else {
                iconResId = R.drawable.ic_mission_command_wp;
            }
        } else {
            iconResId = R.drawable.ic_mission_wp;
        }

        // The icon is drawn to the left of the value text in the same view.
        altitudeView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

        // Under rover or boat firmware only waypoints, circles and surveys get a value, and every
        // other item is blanked.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            if (item instanceof Waypoint) {
                // Turn the hold time (seconds) into a duration value, then show it in hours, minutes or seconds
                int delaySeconds = (int) ((Waypoint) item).delay;
                // Shown in hours or minutes with one decimal once it reaches them, else in seconds.
                String delayStr;
                // Examples: 45 → "45s", 90 → "1.5m", 5400 → "1.5h". The int cast drops fractions,
                // so 59.9 becomes "59s".
                if (delaySeconds >= 3600) {
                    delayStr = String.format(Locale.US, "%.1fh", delaySeconds / 3600.0);
                } else if (delaySeconds >= 60) {
                    delayStr = String.format(Locale.US, "%.1fm", delaySeconds / 60.0);
                } else {
                    delayStr = delaySeconds + "s";
                }
                altitudeView.setText(delayStr);
            } else if (item instanceof Circle) {
                double radius = ((Circle) item).radius;
                String radiusStr = formatAltitude(radius);
                altitudeView.setText(radiusStr);
            } else if (item instanceof Survey) {
                // Surveys show their lateral picture distance through the length formatter.
                double radius = ((Survey) item).surveyDetail.getLateralPictureDistance();
                String radiusStr = formatAltitude(radius);
                altitudeView.setText(radiusStr);
            } else {
                altitudeView.setText("");
            }

        } else if (item.isTerrainPoint()) {
            // Relies on item.isTerrainPoint() being true only for TerrainPoint items, or this cast throws
            // ClassCastException.
            TerrainPoint point = (TerrainPoint) item;
            // A terrain point turns yellow only below zero, while the general spatial branch below
            // also turns yellow at exactly zero.
            double realAltitude = point.altitude;
            altitudeView.setText(formatAltitude(realAltitude));

            if(realAltitude<0) {
                altitudeView.setTextColor(Color.YELLOW);
            } else {
                altitudeView.setTextColor(Color.WHITE);
            }
        } else if (item instanceof BaseSpatialItem) {
            BaseSpatialItem baseCoord = (BaseSpatialItem) item;
            // The coordinate's altitude goes through formatAltitude, so it appears rounded and in
            // the display unit.
            double altitude = baseCoord.getCoordinate().getAltitude();
            altitudeView.setText(formatAltitude(altitude));

            if(altitude <= 0) {
                altitudeView.setTextColor(Color.YELLOW);
            } else {
                altitudeView.setTextColor(Color.WHITE);
            }
        } else if (item instanceof Survey) {
            Survey survey = (Survey) item;
            double altitude = survey.surveyDetail.altitude;
            altitudeView.setText(formatAltitude(altitude));
            if(altitude<0) {
                altitudeView.setTextColor(Color.YELLOW);
            } else {
                altitudeView.setTextColor(Color.WHITE);
            }
        } else if (item instanceof Takeoff) {
            Takeoff takeoff = (Takeoff) item;
            double altitude = takeoff.takeoffAltitude;

            altitudeView.setText(formatAltitude(altitude));
            if (altitude < 0) {
                altitudeView.setTextColor(Color.YELLOW);
            } else {
                altitudeView.setTextColor(Color.WHITE);
            }
        } else if (item instanceof ChangeSpeed) {
            double speed = ((ChangeSpeed) item).speed;
            // Speed goes through the unit system's speed formatter, not the length formatter.
            altitudeView.setText(speedFormatter.format(speed).toString());
        } else if(item instanceof FlyTrack) {
            int num = ((FlyTrack) item).polygonPoints.size();
            // The point count, padded to width 3, so 8 points shows as "  8 p".
            altitudeView.setText(String.format(Locale.US, "%3d p", num));
        }  else if (item instanceof ReturnToLaunch) {
            double altitude = ((ReturnToLaunch) item).delay;

            // A zero delay falls back to the cached RTL altitude parameter, underlined, when that
            // parameter is initialised, and is blank otherwise. A non-zero delay is shown through
            // the length formatter.
            if (altitude == 0) {
                if(CacheHelper.INSTANCE.getParaConfig().rtlAltitude.isInit()) {
                    altitudeView.setText(formatAltitude(CacheHelper.INSTANCE.getParaConfig().rtlAltitude.getValue()));
                    // setFlags replaces all paint flags, so the other branches pass 0 to remove an
                    // underline left on a recycled row.
                    altitudeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    altitudeView.setText("");
                    altitudeView.getPaint().setFlags(0);
                }
            } else {
                altitudeView.setText(formatAltitude(altitude));
                altitudeView.getPaint().setFlags(0);
            }
        } else {
            altitudeView.setText("");
        }
    }

    /**
     * Converts metres to the display unit and rounds to one decimal: 12.345 → 123.45 → 123 → 12.3.
     * The rounded number is then passed to scaleBy and returned as text.
     */
    public String formatAltitude(double distance) {
        Quantity length = this.unitSystem.toDisplayLength(distance, true);
        double value = Math.round(length.getValue() * 10) / 10.0;
        return length.scaleBy(value).toString();
    }

    @Override
    public int getItemCount() {
        // The row count comes from the same list that onBindViewHolder indexes.
        return missionItems.items.size();
    }

}
