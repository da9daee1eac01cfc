/*
 * Adjusts the gimbal speed through a dialog. It chooses between a uniform and an accelerating
 * style, and each style has its own gear seek bar and label. onCreateDialog binds the views into
 * fields, restores the cached style and gear, and then wires the listeners. updateGearView shows
 * only the active style's row and moves its bar. reFreshView turns a 0-based gear into the label
 * text, and the SeekBar callbacks refresh that label while the bar moves.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.ui.clicks.ClickListener;
import app.ui.dialog.SpeedStyleCheckedListener;

import app.media.listeners.DispatchClickListener;

/**
 * 器材速度调整dialog
 */
public class FPVGimbalSpeedDialog extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * This helper passes no callback.
     */
    public static FPVGimbalSpeedDialog showDialog(FragmentActivity fragmentActivity) {
        FPVGimbalSpeedDialog exitDialog = new FPVGimbalSpeedDialog("Dialog_Fpv_Gimbal_Speed_Tag", null);
        exitDialog.show(fragmentActivity.getSupportFragmentManager(), "Dialog_Fpv_Gimbal_Speed_Tag");
        return exitDialog;
    }

    /**
     * These view fields stay null until onCreateDialog binds them, so getSpeedStyle,
     * updateGearView and reFreshView must run after it.
     */
    public RadioGroup styleGroup;
    public LinearLayout uniformGearLayout;
    public SeekBar uniformSeekBar;
    public TextView uniformGearText;
    public LinearLayout accelerateGearLayout;
    public SeekBar accelerateSeekBar;
    public TextView accelerateGearText;

    public static final int DEFAULT_GEAR = 0;

    public FPVGimbalSpeedDialog() {
        this("Dialog_Fpv_Gimbal_Speed_Tag", null);
    }

    public FPVGimbalSpeedDialog(@NonNull String tag, @Nullable DialogCallback listener) {
        this.tag = tag;
        this.listener = null;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.bg_shape_transparent_70;
    }

    /**
     * 获取当前设置的速度模式
     */
    public final int getSpeedStyle() {
        // Only the uniform radio yields 0. Any other checked id, including none (-1), yields 1.
        return (styleGroup.getCheckedRadioButtonId() == R.id.rbUniformSpeed) ? 0 : 1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_gimbal_speed, null);
        if (contentView != null) {
            styleGroup = contentView.findViewById(R.id.radioStyle);
            RadioButton uniformSpeedButton = contentView.findViewById(R.id.rbUniformSpeed);
            RadioButton accelerateSpeedButton = contentView.findViewById(R.id.rbAccelerateSpeed);
            uniformGearLayout = contentView.findViewById(R.id.llUniformSpeedGear);
            uniformSeekBar = contentView.findViewById(R.id.seekBarUniformSpeedGear);
            uniformSeekBar.setOnSeekBarChangeListener(this);
            uniformGearText = contentView.findViewById(R.id.tvUniformSpeedGear);
            accelerateGearLayout = contentView.findViewById(R.id.llAccelerateSpeedGear);
            accelerateSeekBar = contentView.findViewById(R.id.seekBarAccelerateSpeedGear);
            accelerateSeekBar.setOnSeekBarChangeListener(this);
            accelerateGearText = contentView.findViewById(R.id.tvAccelerateSpeedGear);


            // The style radio is checked before updateGearView because that method reads
            // getSpeedStyle. The style listener is attached after this, so the initial check does
            // not reach SpeedStyleCheckedListener.
            if (CacheHelper.INSTANCE.getSpeedMode().isUniformSpeedMode())
                uniformSpeedButton.setChecked(true);
            else
                accelerateSpeedButton.setChecked(true);
            // The cached gear is 1-based and the seek bar progress is 0-based: a cached gear of 3
            // becomes progress 2, which the label shows as 30.
            updateGearView(CacheHelper.INSTANCE.getSpeedGear(true) - 1);
            styleGroup.setOnCheckedChangeListener(new SpeedStyleCheckedListener(this));
            // Cancel and confirm both pass code 7, but to different listener classes.
            contentView.findViewById(R.id.tvCancel).setOnClickListener(new DispatchClickListener(this, 7));
            contentView.findViewById(R.id.tvConfirm).setOnClickListener(new ClickListener(this, 7));
        }
        builder.setView(contentView);
        return builder.create();
    }

    public final void updateGearView(int currentGear) {
        SeekBar seekBar;
        // Both branches show one row, hide the other and set that bar's progress. The explicit
        // reFreshView covers the case where the progress is unchanged and so no onProgressChanged
        // callback fires.
        if (getSpeedStyle() == 0) {
            uniformGearLayout.setVisibility(View.VISIBLE);
            accelerateGearLayout.setVisibility(View.GONE);
            uniformSeekBar.setProgress(currentGear);
            seekBar = uniformSeekBar;
            reFreshView(seekBar, currentGear, "setOnCheckedChangeListener1");
        } else {
            uniformGearLayout.setVisibility(View.GONE);
            accelerateGearLayout.setVisibility(View.VISIBLE);
            accelerateSeekBar.setProgress(currentGear);
            seekBar = accelerateSeekBar;
            reFreshView(seekBar, currentGear, "setOnCheckedChangeListener2");
        }
    }

    /**
     * The label is (moveGear + 1) * 10 followed by the unit string: gear 0 gives " 10 ", gear 4
     * gives " 50 ". The bar is identified by reference, so any non-null bar other than
     * uniformSeekBar updates the accelerate label. A null bar returns without any change.
     */
    public final void reFreshView(SeekBar seekBar, int moveGear, String type) {
        if (seekBar == null)
            return;
        String temp = " " + (moveGear + 1) * 10 + " " + getString(R.string.fpv_set_speed_gear_unit);
        if (seekBar == uniformSeekBar)
            uniformGearText.setText(temp);
        else
            accelerateGearText.setText(temp);
        LogUtils.INSTANCE.test("reFreshView  " + type + ",,MoveGear " + moveGear + " ,, $temp ");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int moveGear, boolean fromUser) {
        // This runs for drags and for programmatic setProgress calls alike, because fromUser is
        // ignored.
        reFreshView(seekBar, moveGear, "onChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the label is rebuilt from the bar's final progress.
        int progress = seekBar.getProgress();
        reFreshView(seekBar, progress, "onStop");
    }

}
