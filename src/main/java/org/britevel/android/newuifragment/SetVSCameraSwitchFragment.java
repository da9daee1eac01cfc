/*
 * Lets the user pick the camera model for up to two video sources and, for models with a custom
 * path, edit each source's video path. All of this is held in the SelectConnectCfg passed to the
 * constructor. initViews binds a spinner for each source whose camera type is above zero. A choice
 * on source 1 can force or clear source 2, because the paired VL/IR models drive both sources.
 * Each choice writes straight into the shared CameraCfg objects, and refreshPathFields then
 * redraws the path fields from them. The close button copies typed paths back into the config,
 * then saves it and calls LinkManager2.update when AppConnectCfg.INSTANCE.equalsAll returns false.
 */
package org.britevel.android.newuifragment;

import link.LinkManager2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import adapter.CameraSelectAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galbedex.fly.R;

import org.greenrobot.eventbus.EventBus;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.CameraCfg;
import org.britevel.android.model.SelectConnectCfg;

public class SetVSCameraSwitchFragment extends VSBaseFragment implements View.OnClickListener {
    public Spinner spinnerVideo1;
    public EditText editPaths1;
    public View layoutVideo2;
    public Spinner spinnerVideo2;
    public EditText editPaths2;
    /**
     * Both spinners and onClick change this object in place, and nothing reaches AppConnectCfg
     * until the close button is pressed.
     */
    public final SelectConnectCfg selectConnectCfg;

    public SetVSCameraSwitchFragment(SelectConnectCfg selectConnectCfg) {
        this.selectConnectCfg = selectConnectCfg;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_activity_set_vs_camera_switch_fragment;
    }

    @Override
    public void initViews(View view) {
        spinnerVideo1 = view.findViewById(R.id.newui_activity_set_vs_camera_switch_fragment_sp_type_video1);
        editPaths1 = view.findViewById(R.id.newui_activity_set_vs_camera_switch_fragment_et_type_paths1);
        layoutVideo2 = view.findViewById(R.id.newui_activity_set_vs_camera_switch_fragment_ly_type_video2);
        spinnerVideo2 = view.findViewById(R.id.newui_activity_set_vs_camera_switch_fragment_sp_type_video2);
        editPaths2 = view.findViewById(R.id.newui_activity_set_vs_camera_switch_fragment_et_type_paths2);
        Button confirm = view.findViewById(R.id.buttonClose);
        confirm.setOnClickListener(this);

        final CameraCfg cameraCfg1 = selectConnectCfg.cameraCfg1;
        final CameraCfg cameraCfg2 = selectConnectCfg.cameraCfg2;
        // Each adapter is filled from its own source's getSupportChangeCameraList, so the two
        // sources can offer different choices. adapter2 is built even when source 2 is hidden,
        // because the source 1 listener looks up items in it.
        final ArrayAdapter<SelectCameraEnum> adapter = new CameraSelectAdapter(getActivity(), R.layout.spinner_drop_down_video_type_item, cameraCfg1.getSupportChangeCameraList());
        final CameraSelectAdapter adapter2 = new CameraSelectAdapter(getActivity(), R.layout.spinner_drop_down_video_type_item, cameraCfg2.getSupportChangeCameraList());
        // A camera type of zero or below hides the spinner and leaves it with no adapter or
        // listener, so that source cannot be changed here.
        if (cameraCfg1.getCameraEnum().getType() > 0) {
            spinnerVideo1.setVisibility(View.VISIBLE);
            spinnerVideo1.setAdapter(adapter);
            spinnerVideo1.setSelection(adapter.getPosition(cameraCfg1.getCameraEnum()));
            spinnerVideo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // These four flags record whether the two sources held a matching VL/IR pair
                    // before this choice. They must be read before cameraCfg1 is overwritten
                    // below. Example: sources are C13VL and C13IR and the user picks NORMAL_NPV3.
                    // sameC13_1 is true and no paired branch matches. If source 2's type is above
                    // zero, source 2 becomes HIDE and its spinner is unlocked.
                    final boolean sameC12_1 = cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12VL && cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12IR;
                    final boolean sameC13_1 = cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13VL && cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13IR;
                    final boolean sameC14_1 = cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14VL && cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14IR;
                    final boolean sameC14Pro_1 = cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROVL && cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROIR;
                    // Android may also call this listener for the initial selection set above,
                    // which re-applies the pairing rules to the loaded config.
                    SelectCameraEnum selectCamera = (SelectCameraEnum) spinnerVideo1.getSelectedItem();
                    cameraCfg1.setCameraEnum(selectCamera);
                    // Choosing either half of a paired series puts that series' IR model on source
                    // 2 and locks the second spinner. cameraCfg2 is updated before the try, so a
                    // failed spinner update only leaves the display out of step with the config.
                    if (selectCamera == SelectCameraEnum.GALBEDEX_C12VL || selectCamera == SelectCameraEnum.GALBEDEX_C12IR) {
                        //获取所选相机类型指定的另一个相机,并设置；
                        cameraCfg2.setCameraEnum(SelectCameraEnum.GALBEDEX_C12IR);
                        try {
                            spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.GALBEDEX_C12IR));
                            spinnerVideo2.setEnabled(false);
                        } catch (Exception e) {
                        }
                    } else if (selectCamera == SelectCameraEnum.GALBEDEX_C13VL || selectCamera == SelectCameraEnum.GALBEDEX_C13IR) {
                        //获取所选相机类型指定的另一个相机,并设置；
                        cameraCfg2.setCameraEnum(SelectCameraEnum.GALBEDEX_C13IR);
                        try {
                            spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.GALBEDEX_C13IR));
                            spinnerVideo2.setEnabled(false);
                        } catch (Exception e) {

                        }
                    } else if (selectCamera == SelectCameraEnum.GALBEDEX_C14VL || selectCamera == SelectCameraEnum.GALBEDEX_C14IR) {
                        //获取所选相机类型指定的另一个相机,并设置；
                        cameraCfg2.setCameraEnum(SelectCameraEnum.GALBEDEX_C14IR);
                        try {
                            spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.GALBEDEX_C14IR));
                            spinnerVideo2.setEnabled(false);
                        } catch (Exception e) {

                        }
                    } else if (selectCamera == SelectCameraEnum.GALBEDEX_C14PROVL || selectCamera == SelectCameraEnum.GALBEDEX_C14PROIR) {
                        //获取所选相机类型指定的另一个相机,并设置；
                        cameraCfg2.setCameraEnum(SelectCameraEnum.GALBEDEX_C14PROIR);
                        try {
                            spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.GALBEDEX_C14PROIR));
                            spinnerVideo2.setEnabled(false);
                        } catch (Exception e) {

                        }
                    } else if (cameraCfg2.getCameraEnum().getType() > 0) {
                        // Leaving a paired camera: release the second spinner and hide the paired source
                        spinnerVideo2.setEnabled(true);
                        if (sameC12_1) {
                            cameraCfg2.setCameraEnum(SelectCameraEnum.HIDE);
                            try {
                                spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.HIDE));
                            } catch (Exception e) {
                            }
                        }
                        if (sameC13_1) {
                            cameraCfg2.setCameraEnum(SelectCameraEnum.HIDE);
                            try {
                                spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.HIDE));
                            } catch (Exception e) {
                            }
                        }

                        if (sameC14_1) {
                            cameraCfg2.setCameraEnum(SelectCameraEnum.HIDE);
                            try {
                                spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.HIDE));
                            } catch (Exception e) {
                            }
                        }

                        if (sameC14Pro_1) {
                            cameraCfg2.setCameraEnum(SelectCameraEnum.HIDE);
                            try {
                                spinnerVideo2.setSelection(adapter2.getPosition(SelectCameraEnum.HIDE));
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Runs after every branch so that both path fields follow the new models.
                    refreshPathFields();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            spinnerVideo1.setVisibility(View.INVISIBLE);
        }
        if (cameraCfg2.getCameraEnum().getType() > 0) {
            spinnerVideo2.setVisibility(View.VISIBLE);
            spinnerVideo2.setAdapter(adapter2);
            spinnerVideo2.setSelection(adapter2.getPosition(cameraCfg2.getCameraEnum()));
            spinnerVideo2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A change on source 2 updates only cameraCfg2 and never touches source 1.
                    SelectCameraEnum selectCamera2 = (SelectCameraEnum) spinnerVideo2.getSelectedItem();
                    cameraCfg2.setCameraEnum(selectCamera2);
                    refreshPathFields();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            spinnerVideo2.setVisibility(View.INVISIBLE);
            // GONE also removes the second row's space, while source 1 only uses INVISIBLE.
            layoutVideo2.setVisibility(View.GONE);
        }

        // Called once here so the path fields show the loaded config before any selection.
        refreshPathFields();
    }

    /**
     * Rebuilds both path fields from the config. A source without a custom path gets a hidden
     * field. Otherwise the field shows getValidCameraPath and is grey and disabled for the listed
     * built-in models, or white and editable for the rest. The text is overwritten on every call,
     * so a typed path not yet confirmed is lost whenever either spinner changes.
     */
    public final void refreshPathFields() {
        final CameraCfg cameraCfg1 = selectConnectCfg.cameraCfg1;
        if (cameraCfg1.isCustomVideoPath()) {
            editPaths1.setVisibility(View.VISIBLE);
            String path = cameraCfg1.getValidCameraPath();
            editPaths1.setText(path);
            // Built-in cameras have a fixed path, so the field is read-only for them
            if (cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12VL
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12IR
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13VL
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13IR
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14VL
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14IR
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROVL
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROIR
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.NORMAL_NPV3
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C10
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C20
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C01
                    || cameraCfg1.getCameraEnum() == SelectCameraEnum.GALBEDEX_C11VL) {
                // ContextCompat.getColor needs a non-null context, so this must run while the
                // fragment is attached.
                int colorDisable = ContextCompat.getColor(getContext(), R.color.grey);
                editPaths1.setTextColor(colorDisable);
                editPaths1.setEnabled(false);
            } else {
                int colorActive = ContextCompat.getColor(getContext(), R.color.white);
                editPaths1.setTextColor(colorActive);
                editPaths1.setEnabled(true);
            }
        } else {
            editPaths1.setVisibility(View.INVISIBLE);
        }

        final CameraCfg cameraCfg2 = selectConnectCfg.cameraCfg2;
        if (cameraCfg2.isCustomVideoPath()) {
            editPaths2.setVisibility(View.VISIBLE);
            String path = cameraCfg2.getValidCameraPath();
            editPaths2.setText(path);
            // Editability of the second field is decided by cameraCfg2's own model, so it
            // follows whatever camera is chosen on source 2.
            if (cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12VL
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12IR
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13VL
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13IR
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14VL
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14IR
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROVL
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROIR
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.NORMAL_NPV3
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C10
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C20
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C01
                    || cameraCfg2.getCameraEnum() == SelectCameraEnum.GALBEDEX_C11VL) {
                int colorDisable = ContextCompat.getColor(getContext(), R.color.grey);
                editPaths2.setTextColor(colorDisable);
                editPaths2.setEnabled(false);
            } else {
                int colorActive = ContextCompat.getColor(getContext(), R.color.white);
                editPaths2.setTextColor(colorActive);
                editPaths2.setEnabled(true);
            }
        } else {
            editPaths2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onApiConnected() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {

    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonClose) {
            // Paths are written back only for sources that use custom paths, trimmed of
            // surrounding spaces; an empty field stores an empty string.
            if (selectConnectCfg.cameraCfg1.isCustomVideoPath()) {
                if (editPaths1 != null && editPaths1.getText() != null) {
                    selectConnectCfg.cameraCfg1.setCustomVideoPath(editPaths1.getText().toString().trim());
                }
            }
            if (selectConnectCfg.cameraCfg2.isCustomVideoPath()) {
                if (editPaths2 != null && editPaths2.getText() != null) {
                    selectConnectCfg.cameraCfg2.setCustomVideoPath(editPaths2.getText().toString().trim());
                }
            }
            // Saving and the LinkManager2.update call run only when equalsAll(selectConnectCfg,
            // true) returns false. Otherwise the edits stay in selectConnectCfg and are not saved.
            if (!AppConnectCfg.INSTANCE.equalsAll(selectConnectCfg, true) && !AppConnectCfg.INSTANCE.equalsAll(selectConnectCfg, true)) {
                AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(selectConnectCfg);
                LinkManager2.update(false, EventBus.getDefault());
            }
        }
    }
}
