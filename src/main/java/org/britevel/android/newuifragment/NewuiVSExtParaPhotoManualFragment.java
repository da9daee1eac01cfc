/*
 * Builds a manual photo-trigger setup screen where the user picks, in order, an RC channel, a
 * trigger type, and then either a servo output or a level option, each through a SelectionField
 * dialog. onClick opens the picker for the tapped row. onDialogYes stores the choice, resets the
 * pickers that depend on it and reveals the next section. validateBeforeSave turns the selections
 * into RC, servo, camera-trigger and relay parameters, and onParametersUpdated copies incoming
 * drone parameters into the tagged item views.
 */
package org.britevel.android.newuifragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.britevel.android.databinding.NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.vehicle.VSExtParaItemFragment;
import org.britevel.android.view.WDEditParaView;

import app.model.SelectionField;

/**
 * 用户自定义拍照布局
 */
public class NewuiVSExtParaPhotoManualFragment extends VSExtParaItemFragment implements BaseDialogFragment.DialogCallback {
    /**
     * Set by createCustomView; the other methods use it without a null check, so they rely on that
     * having run first.
     */
    public NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding photoManualBinding;

    /**
     * validateBeforeSave treats a selectedIndex below zero as nothing chosen yet and turns the
     * chosen indices into RC and servo numbers.
     */
    public final SelectionField rcOptionPicker = new SelectionField(R.array.photo_rc_option_names, R.string.setup_vehicle_photo_rc_input_hint, "rc_dialog_tag");
    public final SelectionField camTriggerTypePicker = new SelectionField(R.array.photo_cam_trigger_type_names, R.string.setup_vehicle_photo_type_input_hint, "type_dialog_tag");
    public final SelectionField servoFunctionPicker = new SelectionField(R.array.photo_servo_function_names, R.string.setup_vehicle_photo_servo_function_input_hint, "channel_dialog_tag");
    public final SelectionField levelOptionPicker = new SelectionField(R.array.photo_ch_option_names, R.string.setup_vehicle_photo_level_input_hint, "level_dialog_tag");

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_photo_manual, container, false);
        this.photoManualBinding = NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding.bind(rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The text and icon of each row register the same listener; onClick maps both ids of a row
        // to one picker.
        photoManualBinding.photoChannelTv.setOnClickListener(this);
        photoManualBinding.photoChannelIv.setOnClickListener(this);
        photoManualBinding.photoTypeTv.setOnClickListener(this);
        photoManualBinding.photoTypeIv.setOnClickListener(this);
        photoManualBinding.photoRcTv.setOnClickListener(this);
        photoManualBinding.photoRcIv.setOnClickListener(this);
        photoManualBinding.photoLevelTv.setOnClickListener(this);
        photoManualBinding.photoLevelIv.setOnClickListener(this);
        // Only the RC row is usable at first; the type, details and button sections stay hidden
        // until onDialogYes reveals them step by step.
        photoManualBinding.extParaItemTypeSetLl.setVisibility(View.GONE);
        photoManualBinding.extParaItemDetailsLl.setVisibility(View.GONE);
        photoManualBinding.extParaItemButtonLl.getRoot().setVisibility(View.GONE);
    }

    @Override
    public boolean isParaViewValid(WDEditParaView paraView) {
        // Accepts a view only when it is non-null and isEffectivelyVisible() returns true.
        return paraView != null && paraView.isEffectivelyVisible();
    }

    @Override
    public boolean validateBeforeSave(List<DAParameter> parametersList) {
        // -1 is only a start value: each path that reaches the toast at the end has replaced it
        // with the hint of the first missing picker, checked in the order RC, type, then output.
        int textId = -1;
        if (rcOptionPicker.selectedIndex < 0) {
            textId = rcOptionPicker.defaultTextResId;
        } else if (camTriggerTypePicker.selectedIndex < 0) {
            textId = camTriggerTypePicker.defaultTextResId;
        } else {
            // The output number is the chosen index plus 7, taken from the level picker when the
            // camera trigger is on and from the servo picker otherwise. Example: servo index 2
            // gives 9 and the key SERVO9_FUNCTION, while an unchosen index of -1 gives 6 and fails
            // the next test.
            int key = (isCameraTriggerOn() ? levelOptionPicker.selectedIndex : servoFunctionPicker.selectedIndex) + 7;
            if (key < 7) {
                textId = isCameraTriggerOn() ? levelOptionPicker.defaultTextResId : servoFunctionPicker.defaultTextResId;
            } else {
                // The RC channel is offset by 7 as well: rc index 1 yields RC8_OPTION, which is
                // set to 9.0.
                String rcOptionKey = String.format(Locale.US, "RC%d_OPTION", 7 + rcOptionPicker.selectedIndex);
                parametersList.add(new DAParameter(rcOptionKey, 9.0, 6));
                String servoFunctionKey = String.format(Locale.US, "SERVO%d_FUNCTION", key);
                // Trigger on with level index 0 writes CAM_TRIGG_TYPE 1.0, SERVO7_FUNCTION -1.0
                // and RELAY_PIN 7 + 49 = 56. Trigger off writes CAM_TRIGG_TYPE 0.0, the servo
                // function 10.0 and RELAY_PIN -1.0.
                if (isCameraTriggerOn()) {
                    parametersList.add(new DAParameter("CAM_TRIGG_TYPE", 1.0, 6));
                    parametersList.add(new DAParameter(servoFunctionKey, -1.0, 6));
                    parametersList.add(new DAParameter("RELAY_PIN", key + 49, 6));
                } else {
                    parametersList.add(new DAParameter("CAM_TRIGG_TYPE", 0.0, 6));
                    parametersList.add(new DAParameter(servoFunctionKey, 10.0, 6));
                    parametersList.add(new DAParameter("RELAY_PIN", -1.0, 6));
                }
                // Returning true leaves four new entries in parametersList; the false path adds
                // nothing.
                return true;
            }
        }
        ToastShow.INSTANCE.showLongMsg(textId);
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object argv, int requestCode) {
        // Results that are not strings are ignored. Each branch stores the choice and resets the
        // pickers that follow it, so changing an earlier step clears the later ones.
        if (argv instanceof String) {
            String selected = (String) argv;
            // Choosing a servo resets the level picker, and choosing a level resets the servo
            // picker.
            if (servoFunctionPicker.title.equals(dialogTag)) {
                servoFunctionPicker.select(selected, photoManualBinding.photoChannelTv);
                levelOptionPicker.reset(photoManualBinding.photoLevelTv);
            } else if (levelOptionPicker.title.equals(dialogTag)) {
                levelOptionPicker.select(selected, photoManualBinding.photoLevelTv);
                servoFunctionPicker.reset(photoManualBinding.photoChannelTv);
            } else if (camTriggerTypePicker.title.equals(dialogTag)) {
                camTriggerTypePicker.select(selected, photoManualBinding.photoTypeTv);
                servoFunctionPicker.reset(photoManualBinding.photoChannelTv);
                levelOptionPicker.reset(photoManualBinding.photoLevelTv);
                // The trigger type decides which output row is offered: the level row when the
                // camera trigger is on, the PWM row otherwise, matching which picker
                // validateBeforeSave reads.
                if (isCameraTriggerOn()) {
                    photoManualBinding.extParaItemPwmLl.setVisibility(View.GONE);
                    photoManualBinding.extParaItemLevelLl.setVisibility(View.VISIBLE);
                } else {
                    photoManualBinding.extParaItemPwmLl.setVisibility(View.VISIBLE);
                    photoManualBinding.extParaItemLevelLl.setVisibility(View.GONE);
                }
                photoManualBinding.extParaItemDetailsLl.setVisibility(View.VISIBLE);
                photoManualBinding.extParaItemButtonLl.getRoot().setVisibility(View.VISIBLE);
            } else if (rcOptionPicker.title.equals(dialogTag)) {
                rcOptionPicker.select(selected, photoManualBinding.photoRcTv);
                camTriggerTypePicker.reset(photoManualBinding.photoTypeTv);
                servoFunctionPicker.reset(photoManualBinding.photoChannelTv);
                levelOptionPicker.reset(photoManualBinding.photoLevelTv);
                photoManualBinding.extParaItemTypeSetLl.setVisibility(View.VISIBLE);
                photoManualBinding.extParaItemDetailsLl.setVisibility(View.GONE);
                photoManualBinding.extParaItemButtonLl.getRoot().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDialogNo(String dialogTag, boolean remindLater) {}

    /**
     * Only indices above 0 count as on, so both index 0 and the unchosen state read as off.
     */
    public final boolean isCameraTriggerOn() {
        return camTriggerTypePicker.selectedIndex > 0;
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        // Parameters are read from the drone attribute rather than from the intent argument.
        DAParameters receivedParams = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // If isEmpty() is true, the update is skipped and the views keep their current values.
        if (receivedParams.isEmpty()) {
            return;
        }
        // Each view's tag holds a parameter name; views without a tag, or whose parameter is
        // absent from the set, keep their current value.
        for (WDEditParaView paraView : itemParaViews) {
            if (paraView != null) {
                if (Objects.nonNull(paraView.getTag())) {
                    BaseParameter baseParameter = receivedParams.getParameter(paraView.getTag().toString());
                    if (Objects.nonNull(baseParameter)) {
                        DAParameter daParameter = new DAParameter(baseParameter.getName(), baseParameter.getValue(), baseParameter.getType());
                        paraView.setParameter(daParameter);
                    }
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        SelectionField dialog;
        // The text and icon ids of a row open the same picker; any other id is passed to the base
        // class, and no dialog opens.
        switch (v.getId()) {
            case R.id.photo_channel_iv:
            case R.id.photo_channel_tv:
                dialog = servoFunctionPicker;
                break;
            case R.id.photo_level_iv:
            case R.id.photo_level_tv:
                dialog = levelOptionPicker;
                break;
            case R.id.photo_rc_iv:
            case R.id.photo_rc_tv:
                dialog = rcOptionPicker;
                break;
            case R.id.photo_type_iv:
            case R.id.photo_type_tv:
                dialog = camTriggerTypePicker;
                break;
            default:
                super.onClick(v);
                return;
        }
        dialog.showDialog(this, this);
    }
}
