/*
 * Configures automatic camera triggering as a settings page, turning two list choices into
 * flight-controller parameters. Picking a trigger type reveals the channel row and clears any
 * earlier channel pick, and picking a channel reveals the matching detail view and the buttons.
 * The trigger type decides which channel list the channel row opens, through
 * getActiveChannelDialog, and validateBeforeSave uses that same choice to build either a relay-pin
 * or a servo-function parameter set. Parameter refreshes copy drone values into the inherited item
 * views whose tag names a parameter.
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

import app.model.SelectionField;
import org.britevel.android.databinding.NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.vehicle.VSExtParaItemFragment;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSExtParaPhotoAutoFragment extends VSExtParaItemFragment implements BaseDialogFragment.DialogCallback {

    public NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding binding;

    /**
     * Trigger-type choice. A selectedIndex below zero means nothing is picked yet, and any index
     * above zero switches the page to the relay-style path.
     */
    public final SelectionField typeDialogParams =
            new SelectionField(R.array.photo_cam_trigger_type_names,
                    R.string.setup_vehicle_photo_type_input_hint, "type_dialog_tag");
    /**
     * Channel list used while the trigger type index is zero or below.
     */
    public final SelectionField servoDialogParams =
            new SelectionField(R.array.photo_servo_function_names,
                    R.string.setup_vehicle_photo_rc_input_hint, "rc_dialog_tag");
    /**
     * Channel list used once the trigger type index is above zero.
     */
    public final SelectionField channelDialogParams =
            new SelectionField(R.array.photo_ch_option_names,
                    R.string.setup_vehicle_photo_rc_input_hint, "rc_dialog_tag");

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_photo_auto, container, false);
        binding = NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding.bind(inflate);

        return inflate;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        //初始化监听事件
        binding.photoChannelTv.setOnClickListener(this);
        binding.photoChannelIv.setOnClickListener(this);
        binding.photoTypeTv.setOnClickListener(this);
        binding.photoTypeIv.setOnClickListener(this);

        // Channel row, details and buttons stay hidden until a trigger type is chosen in
        // onDialogYes.
        binding.extParaItemChannelSetLl.setVisibility(View.GONE);
        binding.extParaItemDetailsLl.setVisibility(View.GONE);
        binding.extParaItemButtonLl.getRoot().setVisibility(View.GONE);
    }

    @Override
    public boolean validateBeforeSave(List<DAParameter> output) {
        // Returns false and shows a toast for a missing type or channel; only a true result has
        // appended parameters to output.
        final SelectionField triggerTypeDialog = typeDialogParams;
        int warnMsg = triggerTypeDialog.selectedIndex < 0 ? triggerTypeDialog.defaultTextResId
                : -1;

        if (warnMsg == -1) {
            // The channel is seven plus the list index, so an unset index of -1 gives 6 and fails
            // the check below. For example, index 2 gives channel 9 and "SERVO9_FUNCTION".
            int channel = 7 + getActiveChannelDialog().selectedIndex;
            if (channel < 7) {
                warnMsg = servoDialogParams.defaultTextResId;
            } else {

                final String servoParamName = String.format(Locale.US, "SERVO%d_FUNCTION", channel);
                final boolean isTriggerTypeCustom = isTriggerTypeEnabled();

                // With a type index above zero, the servo output is set to -1 and RELAY_PIN gets
                // 49 plus the channel. Channel 9 gives 58.
                if (isTriggerTypeCustom) {
                    //CAM_TRIGG_TYPE
                    output.add(new DAParameter("CAM_TRIGG_TYPE", 1.0, 6));
                    //SERVOx_FUNCTION
                    output.add(new DAParameter(servoParamName, -1.0, 6));

                    //RELAY_PINx
                    output.add(new DAParameter("RELAY_PIN", 49 + channel, 6));

                } else {

                    //CAM_TRIGG_TYPE
                    output.add(new DAParameter("CAM_TRIGG_TYPE", 0.0, 6));
                    //SERVOx_FUNCTION
                    output.add(new DAParameter(servoParamName, 10.0, 6));

                    //RELAY_PINx
                    output.add(new DAParameter("RELAY_PIN", -1.0, 6));
                    // The servo path clears all six relay pins.
                    output.add(new DAParameter("RELAY_PIN2", -1.0, 6));
                    output.add(new DAParameter("RELAY_PIN3", -1.0, 6));
                    output.add(new DAParameter("RELAY_PIN4", -1.0, 6));
                    output.add(new DAParameter("RELAY_PIN5", -1.0, 6));
                    output.add(new DAParameter("RELAY_PIN6", -1.0, 6));

                }

                return true;
            }
        }

        ToastShow.INSTANCE.showLongMsg(warnMsg);
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object item, int position) {
        // Selections that are not strings are ignored.
        if (!(item instanceof String)) {
            return;
        }

        final String selectedString = (String) item;
        // Channel picks from either list land here, and the pick goes to whichever list
        // getActiveChannelDialog returns now.
        if (servoDialogParams.title.equals(tag)) {
            getActiveChannelDialog().select(selectedString, binding.photoChannelTv);

            // Only one of the two detail views is left visible. isParaViewValid skips the hidden
            // one.
            if (isTriggerTypeEnabled()) {
                binding.extParaItemEp2.setVisibility(View.GONE);
                binding.extParaItemEp10.setVisibility(View.VISIBLE);
            } else {
                binding.extParaItemEp2.setVisibility(View.VISIBLE);
                binding.extParaItemEp10.setVisibility(View.GONE);
            }

            binding.extParaItemDetailsLl.setVisibility(View.VISIBLE);
            binding.extParaItemButtonLl.getRoot().setVisibility(View.VISIBLE);
        } else if (typeDialogParams.title.equals(tag)) {
            typeDialogParams.select(selectedString, binding.photoTypeTv);
            // Both channel lists are cleared on the shared text view, since a new type can change
            // which list applies. The details and buttons are hidden again until a channel is
            // chosen.
            servoDialogParams.reset(binding.photoChannelTv);
            channelDialogParams.reset(binding.photoChannelTv);

            binding.extParaItemChannelSetLl.setVisibility(View.VISIBLE);
            binding.extParaItemDetailsLl.setVisibility(View.GONE);
            binding.extParaItemButtonLl.getRoot().setVisibility(View.GONE);
        }
    }

    public final boolean isTriggerTypeEnabled() {
        // Index 0 of the type list is the only choice that keeps the servo path, and -1 means
        // nothing is chosen.
        return typeDialogParams.selectedIndex > 0;
    }

    @Override
    public void onParametersUpdated(final String address, Intent intent) {
        DAParameters p = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Returns early when the drone has no parameters loaded yet.
        if (p.isEmpty()) {
            return;
        }

        for (WDEditParaView itemParaView : itemParaViews) {
            // A view's tag holds the parameter name it shows. Views with no tag, and names the
            // drone lacks, keep their current value.
            if (itemParaView != null && itemParaView.getTag() != null) {
                BaseParameter parameter = p.getParameter(itemParaView.getTag().toString());
                if (parameter != null) {
                    DAParameter param = new DAParameter(parameter.getName(), parameter.getValue(), parameter.getType());
                    itemParaView.setParameter(param);
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        final SelectionField dialog;
        switch (view.getId()) {
            case R.id.photo_channel_iv:
            case R.id.photo_channel_tv:
                // Opens the channel list that matches the current trigger type.
                dialog = getActiveChannelDialog();
                break;

            case R.id.photo_type_iv:
            case R.id.photo_type_tv:
                dialog = typeDialogParams;
                break;

            default:
                // Other clicks go to the base fragment's handler.
                super.onClick(view);
                return;
        }

        dialog.showDialog(this, this);
    }

    @Override
    public void onDialogNo(String tag, boolean positiveAction) {

    }

    @Override
    public boolean isParaViewValid(WDEditParaView itemParaView) {
        // Only views shown on screen count, so the detail view hidden by onDialogYes is left out.
        return itemParaView != null && itemParaView.isEffectivelyVisible();
    }

    public final SelectionField getActiveChannelDialog() {
        return isTriggerTypeEnabled() ? channelDialogParams : servoDialogParams;
    }
}
