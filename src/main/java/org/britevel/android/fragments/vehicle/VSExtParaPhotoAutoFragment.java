/*
 * Drives a step-by-step camera trigger setup: the user first picks a trigger type, then an output
 * channel, and only then are the detail rows and buttons revealed. The type choice decides which
 * channel list applies and, once a channel is chosen, whether the PWM rows or the ep10 row show.
 * Views are bound by hand in createCustomView, which must run before initViews uses the binding.
 * On save, validateBeforeSave appends CAM_TRIGG_TYPE, a SERVOn_FUNCTION value and relay pin values
 * derived from the two choices.
 */
package org.britevel.android.fragments.vehicle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.List;
import java.util.Locale;

import org.britevel.android.databinding.FragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding;
import org.britevel.android.databinding.IncludeLayoutExtParaItemBtnLlBinding;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.view.WDEditParaView;

import app.model.SelectionField;

public class VSExtParaPhotoAutoFragment extends VSExtParaItemFragment implements BaseDialogFragment.DialogResultListener {

    /**
     * The three selection fields hold the user's current choices; a selectedIndex below 0 means
     * nothing is chosen. servoConfig and channelConfig share one hint and one dialog tag, and
     * which of them is active depends on typeConfig.
     */
    public final SelectionField typeConfig = new SelectionField(R.array.photo_cam_trigger_type_names, R.string.setup_vehicle_photo_type_input_hint, "type_dialog_tag");
    public final SelectionField servoConfig = new SelectionField(R.array.photo_servo_function_names, R.string.setup_vehicle_photo_rc_input_hint, "rc_dialog_tag");
    public final SelectionField channelConfig = new SelectionField(R.array.photo_ch_option_names, R.string.setup_vehicle_photo_rc_input_hint, "rc_dialog_tag");
    /**
     * Assigned only in createCustomView and null until then.
     */
    public FragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding binding;

    public static VSExtParaPhotoAutoFragment newInstance() {
        VSExtParaPhotoAutoFragment fragment = new VSExtParaPhotoAutoFragment();
        Bundle args = new Bundle(2);
        args.putInt("page_layout_id", R.layout.fragment_drawerlayout_vehicle_set_ext_para_photo_auto);
        args.putInt("page_flag", 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createCustomView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_drawerlayout_vehicle_set_ext_para_photo_auto, container, false);
        // i always holds the id of the view being looked up, so when a lookup fails the exception
        // below names exactly that view. Each lookup runs only after the previous one succeeded.
        int i = R.id.ext_para_item_button_ll;
        View viewllinclude = ViewBindings.findChildViewById(view, i);
        if (viewllinclude != null) {
            IncludeLayoutExtParaItemBtnLlBinding viewllbinding = IncludeLayoutExtParaItemBtnLlBinding.bind(viewllinclude);
            i = R.id.ext_para_item_channel_set_ll;
            LinearLayout channelSetLl = ViewBindings.findChildViewById(view, i);
            if (channelSetLl != null) {
                i = R.id.ext_para_item_details_ll;
                LinearLayout detailsLl = ViewBindings.findChildViewById(view, i);
                if (detailsLl != null) {
                    i = R.id.ext_para_item_ep_10;
                    WDEditParaView extParaItemEp10 = ViewBindings.findChildViewById(view, i);
                    if (extParaItemEp10 != null) {
                        i = R.id.ext_para_item_ep_2;
                        WDEditParaView extParaItemEp2 = ViewBindings.findChildViewById(view, i);
                        if (extParaItemEp2 != null) {
                            i = R.id.ext_para_item_ep_3;
                            WDEditParaView extParaItemEp3 = ViewBindings.findChildViewById(view, i);
                            if (extParaItemEp3 != null) {
                                i = R.id.ext_para_item_ep_4;
                                WDEditParaView extParaItemEp4 = ViewBindings.findChildViewById(view, i);
                                if (extParaItemEp4 != null) {
                                    i = R.id.ext_para_item_ep_5;
                                    WDEditParaView extParaItemEp5 = ViewBindings.findChildViewById(view, i);
                                    if (extParaItemEp5 != null) {
                                        i = R.id.ext_para_item_ep_6;
                                        WDEditParaView extParaItemEp6 = ViewBindings.findChildViewById(view, i);
                                        if (extParaItemEp6 != null) {
                                            i = R.id.ext_para_item_ep_7;
                                            WDEditParaView extParaItemEp7 = ViewBindings.findChildViewById(view, i);
                                            if (extParaItemEp7 != null) {
                                                i = R.id.ext_para_item_ep_8;
                                                WDEditParaView extParaItemEp8 = ViewBindings.findChildViewById(view, i);
                                                if (extParaItemEp8 != null) {
                                                    i = R.id.ext_para_item_ep_9;
                                                    WDEditParaView extParaItemEp9 = ViewBindings.findChildViewById(view, i);
                                                    if (extParaItemEp9 != null) {
                                                        i = R.id.ext_para_item_pwm_ll;
                                                        LinearLayout pwmLl = ViewBindings.findChildViewById(view, i);
                                                        if (pwmLl != null) {
                                                            i = R.id.photo_channel_iv;
                                                            ImageView photoChannelIv = ViewBindings.findChildViewById(view, i);
                                                            if (photoChannelIv != null) {
                                                                i = R.id.photo_channel_tv;
                                                                TextView photoChannelTv = ViewBindings.findChildViewById(view, i);
                                                                if (photoChannelTv != null) {
                                                                    i = R.id.photo_type_iv;
                                                                    ImageView photoTypeIv = ViewBindings.findChildViewById(view, i);
                                                                    if (photoTypeIv != null) {
                                                                        i = R.id.photo_type_tv;
                                                                        TextView photoTypeTv = ViewBindings.findChildViewById(view, i);
                                                                        if (photoTypeTv != null) {
                                                                            // The root is cast to LinearLayout, so the layout's
                                                                            // top element must be one.
                                                                            this.binding = new FragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding((LinearLayout) view, viewllbinding,
                                                                                    channelSetLl, detailsLl, extParaItemEp10, extParaItemEp2,
                                                                                    extParaItemEp3, extParaItemEp4, extParaItemEp5, extParaItemEp6,
                                                                                    extParaItemEp7, extParaItemEp8, extParaItemEp9, pwmLl,
                                                                                    photoChannelIv, photoChannelTv, photoTypeIv, photoTypeTv);
                                                                            return view;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing, so inflation fails loudly instead of
        // leaving binding null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));

    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        this.binding.photoChannelTv.setOnClickListener(this);
        this.binding.photoChannelIv.setOnClickListener(this);
        this.binding.photoTypeTv.setOnClickListener(this);
        this.binding.photoTypeIv.setOnClickListener(this);
        // The page starts with only the type and channel pickers visible; onDialogYes reveals the
        // channel-set, details and button areas as choices are made.
        this.binding.extParaItemChannelSetLl.setVisibility(View.GONE);
        this.binding.extParaItemDetailsLl.setVisibility(View.GONE);
        this.binding.extParaItemButtonLl.getRoot().setVisibility(View.GONE);
    }

    @Override
    public boolean isParaViewValid(WDEditParaView paraView) {
        // A row passes only if it exists and is effectively visible, so rows hidden by the setup
        // flow, such as the PWM block or ep10, fail this check.
        return paraView != null && paraView.isEffectivelyVisible();
    }

    @Override
    public boolean validateBeforeSave(List<DAParameter> list) {
        String rcParaTag;
        // No trigger type has been chosen yet.
        if (this.typeConfig.selectedIndex < 0) {
            ToastShow.INSTANCE.showLongMsg(typeConfig.defaultTextResId);
            return false;
        } else {
            // servo outputs are numbered from 7 upwards
            int rcNum = selectedConfig().selectedIndex + 7;
            // rcNum drops below 7 only when the active channel field has a negative selectedIndex,
            // meaning no channel has been chosen.
            if (rcNum < 7) {
                ToastShow.INSTANCE.showLongMsg(servoConfig.defaultTextResId);
                return false;
            }
            rcParaTag = String.format(Locale.US, "SERVO%d_FUNCTION", rcNum);
            // Example with the trigger enabled and channel index 2: rcNum is 9, so SERVO9_FUNCTION
            // is written as -1, RELAY_PIN as 49 + 9 = 58, and CAM_TRIGG_TYPE as 1.
            if (isTriggerEnabled()) {
                list.add(new DAParameter("CAM_TRIGG_TYPE", 1, 6));
                list.add(new DAParameter(rcParaTag, -1, 6));
                list.add(new DAParameter("RELAY_PIN", 49 + rcNum, 6));
            } else {
                // When the type index is 0, the same servo output gets function 10, and RELAY_PIN
                // plus RELAY_PIN2 through RELAY_PIN6 are all set to -1.
                list.add(new DAParameter("CAM_TRIGG_TYPE", 0, 6));
                list.add(new DAParameter(rcParaTag, 10, 6));
                list.add(new DAParameter("RELAY_PIN", -1, 6));

                list.add(new DAParameter("RELAY_PIN2", -1, 6));
                list.add(new DAParameter("RELAY_PIN3", -1, 6));
                list.add(new DAParameter("RELAY_PIN4", -1, 6));
                list.add(new DAParameter("RELAY_PIN5", -1, 6));
                list.add(new DAParameter("RELAY_PIN6", -1, 6));
            }
            return true;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object data, int flag) {
        String tip;
        // Only String payloads are handled; the string is the chosen list entry and is passed to
        // select() together with the label to update.
        if (data instanceof String) {
            tip = (String) data;
            if (servoConfig.title.equals(tag)) {
                // Goes through selectedConfig(), so a channel chosen from either list lands in
                // whichever field the current type makes active.
                selectedConfig().select(tip, binding.photoChannelTv);
                // A type index above 0 shows the ep10 row and hides the PWM rows; index 0 does the
                // reverse.
                if (isTriggerEnabled()) {
                    binding.extParaItemPwmLl.setVisibility(View.GONE);
                    binding.extParaItemEp10.setVisibility(View.VISIBLE);
                } else {
                    binding.extParaItemPwmLl.setVisibility(View.VISIBLE);
                    binding.extParaItemEp10.setVisibility(View.GONE);
                }
                binding.extParaItemDetailsLl.setVisibility(View.VISIBLE);
                binding.extParaItemButtonLl.getRoot().setVisibility(View.VISIBLE);
            } else if (typeConfig.title.equals(tag)) {
                // Changing the type clears both channel fields and hides the details and buttons
                // again, so no channel picked under the old type carries over and a new one must
                // be chosen.
                typeConfig.select(tip, binding.photoTypeTv);
                servoConfig.reset(binding.photoChannelTv);
                channelConfig.reset(binding.photoChannelTv);
                binding.extParaItemChannelSetLl.setVisibility(View.VISIBLE);
                binding.extParaItemDetailsLl.setVisibility(View.GONE);
                binding.extParaItemButtonLl.getRoot().setVisibility(View.GONE);
            }
        }
    }

    public final boolean isTriggerEnabled() {
        // Index 0 and a negative unselected index both count as disabled.
        return typeConfig.selectedIndex > 0;
    }

    @Override
    public void onParametersUpdated(String paramName, Intent intent) {
        DAParameters daParameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Untagged views are skipped rather than looked up, and views are not made visible here,
        // so visibility is left to the setup flow.
        if (daParameters.isEmpty()) return;
        // The try wraps the whole loop, so an exception from one view ends the pass and leaves
        // later views unrefreshed; the exception is printed rather than rethrown.
        try {
            for (WDEditParaView view : itemParaViews) {
                if (view == null) continue;
                String viewName = view.getTag() != null ? view.getTag().toString() : null;
                if (viewName == null) continue;
                BaseParameter parameter = daParameters.getParameter(viewName);
                if (parameter != null)
                    view.setParameter(new DAParameter(parameter.getName(), parameter.getValue(), parameter.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_type_tv:
            case R.id.photo_type_iv:
                // The channel picker opens the list of the currently active field, so its options
                // change with the trigger type.
                typeConfig.showDialog(this, this);
                break;
            case R.id.photo_channel_tv:
            case R.id.photo_channel_iv:
                selectedConfig().showDialog(this, this);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {

    }

    public final SelectionField selectedConfig() {
        // Returns channelConfig when the trigger type index is above 0, otherwise servoConfig;
        // validateBeforeSave, onDialogYes and onClick all go through it.
        return isTriggerEnabled() ? this.channelConfig : this.servoConfig;
    }
}
