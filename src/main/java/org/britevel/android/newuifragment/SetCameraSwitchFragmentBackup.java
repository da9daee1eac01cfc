/*
 * Edits the video settings of two cameras held in a copied connection config. initViews binds the
 * widgets, wires the back row and close button to onClick, and copies AppConnectCfg.INSTANCE into
 * selectCfg when none is set. onViewCreated stores the context that the colour lookups need.
 * onParametersUpdated fills each camera's type spinner from that camera's own list of switchable
 * models, and updatePathViews shows, fills and locks the custom path boxes. Pressing close writes
 * the trimmed box text back into selectCfg.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.CameraCfg;
import org.britevel.android.model.SelectConnectCfg;

import adapter.CameraSelectAdapter;
import app.ui.CameraSelectListener;
import app.ui.SimpleCameraSelectListener;

public final class SetCameraSwitchFragmentBackup extends VSBaseFragment implements View.OnClickListener{

    /**
     * Every view field below may be null when its id is absent from the inflated layout, and every
     * use checks for null before touching it.
     */
    public LinearLayout layoutBack;    //点击布局************
    public Spinner spinnerVideoType1;    //视频类型1***********
    public EditText editPath1;    //视频类型1地址***********
    public LinearLayout layoutVideoType2;    //视频类型2***********
    public Spinner spinnerVideoType2;    //视频类型2***********
    public EditText editPath2;    //视频类型2地址***********
    public Button closeButton;    //关闭***********

    /**
     * Working config for both cameras. cameraCfg1 and cameraCfg2 are read with no null check, so
     * both must be set whenever this is non-null. Box edits are written here when close is
     * pressed.
     */
    public SelectConnectCfg selectCfg;

    /**
     * Emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Set only in onViewCreated. updatePathViews passes it to ContextCompat.getColor, so that
     * method must run after the view is created.
     */
    public Context context;

    // 根据摄像头配置刷新地址输入框
    public static final void updatePathViews(SetCameraSwitchFragmentBackup fragment) {
        // Nothing is touched while selectCfg is null. For a camera with a custom path, the box is
        // shown and filled from getValidCameraPath(), then coloured and locked by model.
        if (fragment.selectCfg != null) {
            CameraCfg cameraCfg = fragment.selectCfg.cameraCfg1;
            if (cameraCfg.isCustomVideoPath()) {
                EditText firstEditText;
                firstEditText = fragment.editPath1;
                if (firstEditText !=null){
                    firstEditText.setVisibility(View.VISIBLE);
                }
                String path1 = cameraCfg.getValidCameraPath();
                firstEditText = fragment.editPath1;
                if (firstEditText!=null){
                    firstEditText.setText(path1);
                }
                // Thirteen listed models get a grey, disabled box, so the filled path can be read
                // but not edited. Any other model gets a white, editable box. For example, a
                // GALBEDEX_C10 with a custom path shows its path greyed out, while an unlisted
                // model shows it white and editable.
                if ((cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12VL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12IR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13VL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13IR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14VL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14IR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROVL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROIR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.NORMAL_NPV3) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C10) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C20) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C01) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C11VL)) {
                    int color = ContextCompat.getColor(fragment.context, R.color.grey);
                    firstEditText = fragment.editPath1;
                    if (firstEditText!=null){
                        firstEditText.setTextColor(color);
                    }
                    firstEditText = fragment.editPath1;
                    if (firstEditText != null) {
                        firstEditText.setEnabled(false);
                    }
                } else {
                    int color = ContextCompat.getColor(fragment.context, R.color.white);
                    firstEditText = fragment.editPath1;
                    if (firstEditText!=null){
                        firstEditText.setTextColor(color);
                    }
                    firstEditText = fragment.editPath1;
                    if (firstEditText!=null){
                        firstEditText.setEnabled(true);
                    }
                }
            } else {
                // Without a custom path only the visibility changes; the box's text, colour and
                // enabled state are left as they were. INVISIBLE keeps the box's space in the
                // layout.
                EditText editText = fragment.editPath1;
                if (editText != null) {
                    editText.setVisibility(View.INVISIBLE);
                }
            }

            // Camera 2 goes through the same visible, fill and colour steps.
            cameraCfg = fragment.selectCfg.cameraCfg2;
            if (fragment.selectCfg.cameraCfg2.isCustomVideoPath()) {
                EditText secondEditText = fragment.editPath2;
                if (secondEditText!=null){
                    secondEditText.setVisibility(View.VISIBLE);
                }
                String path2 = cameraCfg.getValidCameraPath();
                secondEditText = fragment.editPath2;
                if (secondEditText!=null){
                    secondEditText.setText(path2);
                }
                // The second path's lock follows camera 2's own model.
                if ((cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12VL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C12IR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13VL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C13IR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14VL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14IR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROVL) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C14PROIR) || (cameraCfg.getCameraEnum() == SelectCameraEnum.NORMAL_NPV3) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C10) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C20) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C01) || (cameraCfg.getCameraEnum() == SelectCameraEnum.GALBEDEX_C11VL)) {
                    int color = ContextCompat.getColor(fragment.context, R.color.grey);
                    secondEditText = fragment.editPath2;
                    if (secondEditText!=null){
                        secondEditText.setTextColor(color);
                    }
                    secondEditText = fragment.editPath2;
                    if (secondEditText != null) {
                        secondEditText.setEnabled(false);
                    }
                } else {
                    int color = ContextCompat.getColor(fragment.context, R.color.white);
                    secondEditText = fragment.editPath2;
                    if (secondEditText!=null){
                        secondEditText.setTextColor(color);
                    }
                    secondEditText = fragment.editPath2;
                    if (secondEditText!=null){
                        secondEditText.setEnabled(true);
                    }
                }
            } else {
                EditText editText = fragment.editPath2;
                if (editText != null) {
                    editText.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_activity_set_camera_switch_fragment;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void onParametersUpdated(
        String action, Intent extras) {
            // Does nothing until selectCfg is set, which initViews does on its first call. Both
            // camera configs are then used without null checks.
            SelectConnectCfg connect = this.selectCfg;
            if (connect != null) {
                //摄像头1
                CameraCfg cameraCfg1 = connect.cameraCfg1;
                CameraCfg camera2 = selectCfg.cameraCfg2;

                //spinner适配器添加
                ArrayAdapter<SelectCameraEnum> adapter1 = new CameraSelectAdapter(
                        getActivity(),
                        R.layout.spinner_drop_down_video_type_item,
                        cameraCfg1.getSupportChangeCameraList());
                // adapter2 is built even when camera 2's spinner ends up hidden, because camera
                // 1's CameraSelectListener is handed it together with camera2.
                CameraSelectAdapter adapter2 = new CameraSelectAdapter(getActivity(),
                        R.layout.spinner_drop_down_video_type_item,
                        camera2.getSupportChangeCameraList());

                //视频类型1
                if (cameraCfg1.getCameraEnum().getType() > 0) {
                    // A model whose type is 0 or below gets no spinner. Otherwise the spinner is
                    // shown, given this camera's switchable list and set to the current model's
                    // position in that list.
                    Spinner spinner1 = spinnerVideoType1;
                    if (spinner1 != null) {
                        spinner1.setVisibility(View.VISIBLE);
                    }
                    spinner1 = spinnerVideoType1;
                    if (spinner1 != null) {
                        spinner1.setAdapter(adapter1);
                    }
                    spinner1 = spinnerVideoType1;
                    if (spinner1 != null) {
                        spinner1.setSelection(adapter1.getPosition(cameraCfg1.getCameraEnum()));
                    }
                    spinner1 = spinnerVideoType1;
                    if (spinner1 != null) {
                        // Camera 1's listener is built with both configs, this fragment and
                        // adapter2, while camera 2's listener below gets only camera2 and this
                        // fragment.
                        spinner1.setOnItemSelectedListener(new CameraSelectListener(cameraCfg1, camera2, this, adapter2));
                    }
                } else {
                    // INVISIBLE keeps the spinner's space, unlike the GONE used for camera 2's
                    // whole row below.
                    Spinner spinner1 = spinnerVideoType1;
                    if (spinner1 != null) {
                        spinner1.setVisibility(View.INVISIBLE);
                    }
                }

                //视频类型2
                if (camera2.getCameraEnum().getType() > 0) {
                    Spinner spinner2 = spinnerVideoType2;
                    if (spinner2 != null) {
                        spinner2.setVisibility(View.VISIBLE);
                    }
                    spinner2 = spinnerVideoType2;
                    if (spinner2 != null) {
                        spinner2.setAdapter(adapter2);
                    }
                    spinner2 = spinnerVideoType2;
                    if (spinner2 != null) {
                        spinner2.setSelection(adapter2.getPosition(camera2.getCameraEnum()));
                    }
                    spinner2 = spinnerVideoType2;
                    if (spinner2 != null) {
                        spinner2.setOnItemSelectedListener(new SimpleCameraSelectListener(camera2, this));
                    }
                } else {
                    Spinner spinner2 = spinnerVideoType2;
                    if (spinner2 != null) {
                        spinner2.setVisibility(View.INVISIBLE);
                    }
                    // When camera 2 has no switchable type, the entire second row is set to GONE
                    // and takes no space, not just its spinner.
                    LinearLayout linearLayout = layoutVideoType2;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

    @Override
    public void initViews(View view) {
        //找到各个控件
        layoutBack = (LinearLayout)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_ly_allback);   //点击布局
        TextView titleTextview = (TextView)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_tv_title);   //标题
        LinearLayout layoutVideoType1 = (LinearLayout)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_ly_type_video1);   //视频类型1
        TextView videoTypeTextview1 = (TextView)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_tv_type_video1);   //视频类型1
        spinnerVideoType1 = (Spinner)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_sp_type_video1);   //视频类型1
        editPath1 = (EditText) view.findViewById(R.id.newui_activity_set_camera_switch_fragment_et_type_paths1);  //视频类型1地址
        layoutVideoType2 = (LinearLayout)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_ly_type_video2);   //视频类型2
        TextView videoTypeTextview2 = (TextView)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_tv_type_video2);   //视频类型2
        spinnerVideoType2 = (Spinner)view.findViewById(R.id.newui_activity_set_camera_switch_fragment_sp_type_video2);   //视频类型2
        editPath2 = (EditText) view.findViewById(R.id.newui_activity_set_camera_switch_fragment_et_type_paths2);   //视频类型2地址
        closeButton = (Button)view.findViewById(R.id.buttonClose);   //关闭

        // Both controls send their clicks to onClick. A missing id leaves that control unwired
        // instead of failing.
        if (layoutBack != null) {
            layoutBack.setOnClickListener(this);
        }

        if(this.closeButton != null) {
            this.closeButton.setOnClickListener(this);
        }

        // Only the first call makes the copy, so a later initViews keeps edits already held in
        // selectCfg.
        if (this.selectCfg == null) {
            this.selectCfg = AppConnectCfg.INSTANCE.copy();
        }

    }

    @Override
    public void onClick(View v) {
        // -1 equals View.NO_ID, which no generated resource id takes, so a null view matches no
        // branch.
        int idValue = -1;
        if (v != null) {
            idValue = v.getId();
        }

        // Only the close button's id has a branch here.
        if( idValue  == R.id.buttonClose){
            if (selectCfg != null) {
                // Each box is saved only when its camera uses a custom path, which is the same
                // test updatePathViews uses to show the box. Text is trimmed first, so "  abc  "
                // is stored as "abc", but the log line for camera 1 prints the untrimmed text.
                if (selectCfg.cameraCfg1.isCustomVideoPath()) {
                    if (editPath1 != null && editPath1.getText() != null) {
                        selectCfg.cameraCfg1.setCustomVideoPath(editPath1.getText().toString().trim());
                        LogUtils logUtils = LogUtils.INSTANCE;
                        StringBuilder message = new StringBuilder();
                        message.append("设置地址1 ");
                        message.append(editPath1.getText());
                        logUtils.test(message.toString());
                    }
                }

                if (selectCfg.cameraCfg2.isCustomVideoPath()) {
                    if (editPath2 != null && editPath2.getText() != null) {
                        selectCfg.cameraCfg2.setCustomVideoPath(editPath2.getText().toString().trim());
                    }
                }
                return;
            }
        }

    }

    // Override lifecycle
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
         this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

}
