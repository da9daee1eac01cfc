package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.model.ChangeFPVCfgEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * The FPV auxiliary-line settings: whether the video page shows its sight and its support line.
 * Each switch is saved at once and the video page is told to reload its auxiliary lines.
 */
public class FPVAuxiliarySetDialog extends BaseDialogFragment {
    public static final String TAG = "Dialog_Fpv_Auxiliary_Set_Tag";

    /**
     * Nothing in this class reports onDialogYes; the callback hears only onDialogNo, on cancel.
     */
    public static FPVAuxiliarySetDialog show(FragmentActivity activity, @Nullable DialogCallback callback) {
        FPVAuxiliarySetDialog dialog = new FPVAuxiliarySetDialog();
        dialog.tag = TAG;
        dialog.listener = callback;
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        CheckBox sight = new CheckBox(requireContext());
        sight.setText(R.string.fpv_auxiliary_show_sight);
        // Set before the listener is attached, so loading the saved value neither saves it again
        // nor posts an event.
        sight.setChecked(CacheHelper.INSTANCE.getFpvShowSight());
        sight.setOnCheckedChangeListener((button, checked) -> {
            // Saved before the event is posted, so a receiver reading the cache sees the new
            // value.
            CacheHelper.INSTANCE.setFpvShowSight(checked);
            // Both switches post the same event, so a receiver cannot tell which one changed and
            // must read both cached values.
            EventBus.getDefault().post(new ChangeFPVCfgEvent(-1, true, false, false));
        });
        CheckBox supportLine = new CheckBox(requireContext());
        supportLine.setText(R.string.fpv_auxiliary_show_support_line);
        supportLine.setChecked(CacheHelper.INSTANCE.getFpvShowSupportLine());
        supportLine.setOnCheckedChangeListener((button, checked) -> {
            CacheHelper.INSTANCE.setFpvShowSupportLine(checked);
            EventBus.getDefault().post(new ChangeFPVCfgEvent(-1, true, false, false));
        });
        content.addView(sight);
        content.addView(supportLine);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.vehicle_set_list_auxiliary_set)
                .setView(content)
                .create();
    }
}
