/*
 * Shows the RTK settings screen and lets the user pick an RTK type. When the view is created it
 * looks up the screen's rows and arrows, registers itself as their click listener, and writes the
 * label for the stored RTK type into the on/off text. Tapping the backup row or the on/off arrow
 * opens a NewuiSetRTKDialog. Its confirm callback saves the chosen position as the RTK type, calls
 * LinkManager2.update and posts a runnable to the UI thread. The preference rows and the
 * calibration row instead forward to the static TileUtils.handler. rtkTypeDialog keeps the dialog
 * opened last so that confirm and onDestroy can dismiss it.
 */
package org.britevel.android.newuifragment;

import com.blankj.utilcode.util.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.rtk.TileUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.dispatch.DispatchRunnable;
import app.media.actions.DeviceDisconnectRunnable;
import app.media.actions.RetryRunnableF;
import app.ui.dispatch.UiTaskRunnable;
import app.callbacks2.PeerTxChanListener;
import settings.AppSettings;

import link.LinkManager2;
import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuidialogs.BaseNewUIDialogFragment;
import org.britevel.android.newuidialogs.NewuiSetRTKDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SetRTKFragment extends NewUIBaseFragment implements BaseNewUIDialogFragment.DialogCallback, View.OnClickListener {
    /**
     * Equals the type that dialog position 0 stores, which getRtkLabel shows as the close label.
     */
    public static final int DEFAULT_TYPE = 0;
    public ImageView rtkArrowOnOff;
    public ImageView rtkArrowPreferenceSettings;
    public LinearLayout backupCalibrationLayout;
    public LinearLayout backupLayout;
    public LinearLayout rtkPreferenceLayout;
    public TextView rtkOnOffText;

    public NewuiSetRTKDialog rtkTypeDialog;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Builds the label from the cached RTK type, starting from the close label. Types 1 to 4 each
     * replace it with their own string, for example type 3 gives preference_gps_rtk_type_cuav.
     * Type 0, or any value outside 1 to 4, keeps the close label.
     */
    public final String getRtkLabel() {
        int resId;
        String label = StringUtils.getString(R.string.close);

        switch (CacheHelper.INSTANCE.getGpsRTKType()) {
            case 1:
                resId = R.string.preference_gps_rtk_type_qx;
                label = StringUtils.getString(resId);
                break;
            case 2:
                resId = R.string.preference_gps_rtk_type_ntrip;
                label = StringUtils.getString(resId);
                break;
            case 3:
                resId = R.string.preference_gps_rtk_type_cuav;
                label = StringUtils.getString(resId);
                break;
            case 4:
                resId = R.string.preference_gps_rtk_type_bt;
                label = StringUtils.getString(resId);
                break;
        }

        return label;
    }

    /**
     * Writes the type to both CacheHelper and AppSettings before calling LinkManager2.update with
     * the default EventBus. getRtkLabel reads the value back from CacheHelper.
     */
    public final void applyRtkType(int type) {
        CacheHelper.INSTANCE.setGpsRTKType(type);
        AppSettings.getInstance().setRtkType(type);
        LinkManager2.update(false, EventBus.getDefault());
    }
    @Override
    @NotNull
    public View createContentView() {
        return this.inflateLayout(R.layout.newui_activity_set_rtk_fragment);
    }
    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drops any dialog reference left over from an earlier view, so later dismiss calls reach
        // only a dialog opened from this view.
        rtkTypeDialog = null;
        backupCalibrationLayout = (LinearLayout) findView(R.id.newui_activity_set_rtk_fragment_ly_backup_base_station_calibration);
        rtkPreferenceLayout = (LinearLayout) findView(R.id.newui_activity_set_rtk_fragment_ly_backup_rtk_preference_settings);
        backupLayout = (LinearLayout) findView(R.id.newui_activity_set_rtk_fragment_ly_backup);
        rtkOnOffText = (TextView) findView(R.id.newui_activity_set_rtk_fragment_tv_name_rtk_on_off);
        rtkArrowOnOff = (ImageView) findView(R.id.newui_activity_set_rtk_fragment_ige_arrow_on_off);
        rtkArrowPreferenceSettings = (ImageView) findView(R.id.newui_activity_set_rtk_fragment_ige_arrow_rtk_preference_settings);
        // Each view is null-checked, so if the layout lacks one of these IDs, that control simply
        // gets no listener and nothing throws.
        if (rtkArrowOnOff != null) {
            rtkArrowOnOff.setOnClickListener(this);
        }

        if (backupLayout != null) {
            backupLayout.setOnClickListener(this);
        }

        if (rtkPreferenceLayout != null) {
            rtkPreferenceLayout.setOnClickListener(this);
        }

        if (rtkArrowPreferenceSettings != null) {
            rtkArrowPreferenceSettings.setOnClickListener(this);
        }

        if (backupCalibrationLayout != null) {
            backupCalibrationLayout.setOnClickListener(this);
        }

        if (rtkOnOffText != null) {
            rtkOnOffText.setText(this.getRtkLabel());
        }

        return;
    }
    @Override
    public void onClick(@Nullable View v) {
        // A null view gives a null id, and then no branch below runs.
        Integer viewId = v != null ? v.getId() : null;

        if (viewId != null && (viewId == R.id.newui_activity_set_rtk_fragment_ly_backup
                || viewId == R.id.newui_activity_set_rtk_fragment_ige_arrow_on_off)) {
            FragmentActivity activity = this.requireActivity();
            // The tag string matches the literal that onDialogConfirm checks. If one is renamed
            // without the other, confirming no longer applies a type.
            NewuiSetRTKDialog dialog = new NewuiSetRTKDialog("Dialog_SetRTK_Type", this);
            dialog.show(activity.getSupportFragmentManager(), "Dialog_SetRTK_Type");
            this.rtkTypeDialog = dialog;
        } else if (viewId != null && (viewId == R.id.newui_activity_set_rtk_fragment_ly_backup_rtk_preference_settings
                || viewId == R.id.newui_activity_set_rtk_fragment_ige_arrow_rtk_preference_settings)) {
            // The two preference-settings views share the argument pair (true, 1, 1). Nothing
            // happens while the static handler is null.
            PeerTxChanListener handler = TileUtils.handler;
            if (handler != null) {
                handler.onPeerTxChanChanged(true, 1, 1);
            }
        } else if (viewId != null && viewId == R.id.newui_activity_set_rtk_fragment_ly_backup_base_station_calibration) {
            // Base-station calibration sends (true, 2, 2) to the same static handler, which is
            // also skipped when null.
            PeerTxChanListener handler = TileUtils.handler;
            if (handler != null) {
                handler.onPeerTxChanChanged(true, 2, 2);
            }
        }
    }
    public void onResume() {
        super.onResume();
    }
    public void onPause() {
        super.onPause();
    }
    public void onStop() {
        super.onStop();
    }
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache together with the view, so no views from the destroyed layout
        // stay referenced.
        this.viewCache.clear();
    }

    @Override
    public void onDialogConfirm(@NotNull BaseNewUIDialogFragment dialog, @NotNull String dialogDataJson, @Nullable Object selectedID, int position) {
        FragmentActivity activity;
        // Other dialog tags, and positions outside 0 to 4, store nothing. The dialog below is
        // still dismissed in those cases.
        if ("Dialog_SetRTK_Type".equals(dialogDataJson)) {
            switch (position) {
                case 0:
                    applyRtkType(0);
                    activity = this.requireActivity();
                    activity.runOnUiThread(new UiTaskRunnable(this, 23));
                    break;
                case 1:
                    applyRtkType(position);
                    activity = this.requireActivity();
                    activity.runOnUiThread(new DispatchRunnable(this, 23));
                    break;
                case 2:
                    applyRtkType(position);
                    activity = this.requireActivity();
                    activity.runOnUiThread(new DeviceDisconnectRunnable(this, 21));
                    break;
                case 3:
                    applyRtkType(position);
                    activity = this.requireActivity();
                    activity.runOnUiThread(new RetryRunnableF(this, 20));
                    break;
                case 4:
                    applyRtkType(position);
                    activity = this.requireActivity();
                    activity.runOnUiThread(new DispatchRunnable(this, 23));
            }
        }

        if (this.rtkTypeDialog != null) {
            this.rtkTypeDialog.dismiss();
        }

    }
    /**
     * Dismisses any open type dialog and clears the reference, so a later confirm finds nothing to
     * dismiss.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.rtkTypeDialog != null) {
            if (this.rtkTypeDialog != null) {
                this.rtkTypeDialog.dismiss();
            }


            this.rtkTypeDialog = null;
        }

    }
    /**
     * Cancelling leaves the stored RTK type unchanged.
     */
    public void onDialogNo(@NotNull String dialogDataJson, boolean isChecked) {
    }
}
