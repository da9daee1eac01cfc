/*
 * Lets the user edit the track tolerance and the take-off/RTL option of the selected fly-track
 * items, then build those items into a mission. onApiConnected fills the seek bar, tolerance text
 * and check box from the current item and wires the listeners. Seek-bar drags and the plus/minus
 * buttons go through scheduleToleranceUpdate, which debounces buildRunnable on a main-thread
 * handler. That runnable writes the tolerance into every item, saves it as a preference and asks
 * DroneApi to build the items, and onComplete then refreshes the mission. The build button only
 * opens a confirmation dialog, and a yes answer saves the mission.
 */
package org.britevel.android.proxy.mission.item.fragments;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import callback.MissionCallback;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.core.DroneApi;

import java.util.List;
import java.util.Locale;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;

import app.util.prefs.PrefsHelper;

public class MissionFlyTrackFragment extends MissionDetailFragment
        implements View.OnClickListener, MissionCallback, SeekBar.OnSeekBarChangeListener, BaseDialogFragment.DialogCallback, CompoundButton.OnCheckedChangeListener {


    /**
     * Index of the item that stands for the whole selection: its values go into preferences and
     * its grid is checked before building.
     */
    public static final int DEFAULT_INDEX = 0;
    public SeekBar toleranceBar;
    public TextView toleranceText;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the bar when it runs, not when it was posted, so only the last position of a drag is
     * applied. With an empty selection it does nothing.
     */
    public final Runnable buildRunnable = new Runnable() {
        @Override
        public void run() {
            final List<MissionItem> items = missionItems;
            if (!items.isEmpty()) {
                for (MissionItem item : items) {
                    FlyTrack ft = (FlyTrack) item;
                    ft.trackTolerance = toleranceBar.getProgress();
                }
                // Only the first item's value is saved, but the loop has just given every item the
                // same progress, so progress 5 stores 5.
                PrefsHelper.putInt(appPrefs.prefs, "pref_fly_track_tolerance",
                        ((FlyTrack) items.get(DEFAULT_INDEX)).trackTolerance);
                try {
                    // The typed array makes the copy fail if any item is not a ComplexItem. That exception
                    // is caught below, and the items keep the new tolerance anyway.
                    MissionItem.ComplexItem[] complexItems = items.toArray(new MissionItem.ComplexItem[items.size()]);
                    DroneApi.getInstance().buildComplexMissionItems(complexItems, MissionFlyTrackFragment.this);
                } catch (Exception e) {
                    Log.e("MissionFlyTrackFragment", "Error while building the survey.", e);
                }
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_editor_detail_fly_track;
    }

    @Override
    public void onApiConnected() {
        super.onApiConnected();

        if (itemProxy == null) return;

        final View view = getView();

        final FlyTrack currentFt = (FlyTrack) currentItem;
        int size = currentFt.rawPoints.size();
        // The summary counts the recorded points (rawPoints), for example 12 entries shows "12 pcs".
        setSummary(null, size + " pcs", true);

        // Initial values are set before the listeners are attached below, so filling the bar and
        // check box does not write back into the items or preferences.
        toleranceBar = view.findViewById(R.id.seekBar_adjust_tolerance);
        toleranceBar.setProgress(currentFt.trackTolerance);
        toleranceText = view.findViewById(R.id.tv_adjust_tolerance);
        toleranceText.setText(String.format("%s", currentFt.trackTolerance));

        CheckBox takeOffCheckBox = view.findViewById(R.id.check_add_take_off_and_rtl);
        takeOffCheckBox.setChecked(currentFt.enableAddTakeOffAndRTL);

        view.findViewById(R.id.build_mission_button).setOnClickListener(this);
        view.findViewById(R.id.tv_adjust_tolerance_add).setOnClickListener(this);
        view.findViewById(R.id.tv_adjust_tolerance_subtract).setOnClickListener(this);


        toleranceBar.setOnSeekBarChangeListener(this);
        takeOffCheckBox.setOnCheckedChangeListener(this);
        actionButton.setClickable(false);

    }

    @Override
    public void onDetailCleared() {

    }

    @Override
    public void onComplete(MissionItem.ComplexItem[] plan) {
        missionProxy.refreshMission(true);
    }

    /**
     * Updates the text at once but delays the build: each call removes the pending buildRunnable
     * and posts it again 300 ms out. Five steps 100 ms apart therefore cause one build, 300 ms
     * after the last step.
     */
    public void scheduleToleranceUpdate(SeekBar seekBar) {
        if (seekBar != null) {
            toleranceText.setText("" + seekBar.getProgress());
        }
        // 如果handler非空，则启动新的定时器
        if (handler != null) {
            if (buildRunnable != null) {
                handler.removeCallbacks(buildRunnable);
            }
            handler.postDelayed(buildRunnable, 300);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code, such as the plus/minus buttons, reports fromUser false, so those
        // callers schedule the update themselves.
        if (fromUser) {
            scheduleToleranceUpdate(seekBar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar schedules again, but the pending run is removed first, so no extra
        // build results.
        scheduleToleranceUpdate(seekBar);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so plus and minus step from the bar's current value.
        // SeekBar.setProgress clamps the result to the bar's range, so minus at 0 stays at 0.
        int currentProgress = toleranceBar.getProgress();

        switch (v.getId()) {
            case R.id.build_mission_button:
                List<MissionItem> items = missionItems;
                if (items.isEmpty()) {
                    return;
                }
                FlyTrack ft = (FlyTrack) items.get(DEFAULT_INDEX);
                // Only the first item's grid is checked. If it is valid, the user must confirm
                // through the dialog; otherwise a toast shows that item's grid point count,
                // formatted with Locale.US.
                if (ft.isGridSizeValid()) {
                    SupportYesNoDialog.showDialog(getActivity(), "task_build_dialog_tag", getString(R.string.build_mission_file), getString(R.string.message_tip_delivery_step_5_build),this);
                } else {
                    ToastShow.INSTANCE.showLongMsg(String.format(Locale.US, getString(R.string.build_mission_file_err_tip), ft.gridPoints.size()));
                }
                break;
            case R.id.tv_adjust_tolerance_add:
                toleranceBar.setProgress(currentProgress + 1);
                scheduleToleranceUpdate(toleranceBar);
                break;
            case R.id.tv_adjust_tolerance_subtract:
                toleranceBar.setProgress(currentProgress - 1);
                scheduleToleranceUpdate(toleranceBar);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies the flag to every selected item and stores it as a preference, but schedules no
        // build.
        final List<MissionItem> items = missionItems;
        if (items.isEmpty()) return;

        for (MissionItem item : items) {
            FlyTrack ft = (FlyTrack) item;
            ft.enableAddTakeOffAndRTL = isChecked;
        }

        PrefsHelper.putBoolean(appPrefs.prefs, "pref_fly_track_add_takeoff_and_rtl",
                ((FlyTrack) items.get(DEFAULT_INDEX)).enableAddTakeOffAndRTL);
    }

    @Override
    public void onDialogYes(BaseDialogFragment baseDialogFragment, String dialogTag, @Nullable Object eventObj, int eventId) {
        // The dialog tag is not checked, so any dialog using this callback builds the mission: saved with no target file, the built mission is loaded back.
        missionProxy.saveMission(null);
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消所有的延时任务
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler set to null, scheduleToleranceUpdate posts nothing, so a late
            // seek-bar event cannot start a build.
            handler = null;
        }
    }
}
