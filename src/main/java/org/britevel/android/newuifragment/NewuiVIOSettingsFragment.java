/*
 * Shows and edits the drone's VIO_ACTIVE_EN parameter. onParametersUpdated reads it from the
 * drone's parameter set, stores it in vioParameter, and maps its value to vioMode (0 disabled, 1
 * enabled, -1 unset) and to the mode text. Tapping the mode row opens a selection dialog whose
 * choice updates vioMode. Tapping the settings text asks for confirmation in a yes/no dialog, and
 * onDialogYes then writes vioMode back using the stored parameter's type. While the write is
 * pending, a progress indicator shows, and timeoutTask on the shared handler ends the wait after
 * timeoutMillis.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import strings.StringChecks;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.model.SetVIOIDEvent;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.model.SelectionField;
import app.ui.VioSettingsCmdCallback;
import app.ui.dialog.ProgressHelper;
import app.ui.dispatch.MiscHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

/**
 * VIO参数设置界面
 */
public final class NewuiVIOSettingsFragment extends VSBaseFragment
        implements BaseDialogFragment.DialogCallback, View.OnClickListener {

    /**
     * Tag of the selection dialog; onDialogYes compares against it to tell the two dialogs apart.
     */
    public String modeDialogTag = "mode_vio_dialog_tag";
    /**
     * Tag of the confirmation dialog, passed to showYesNoDialog and matched in onDialogYes.
     */
    public String setModeDialogTag = "set_vio_mode_dialog_tag";
    public TextView settingsTextView;// 参数设置

    public LinearLayout modeLayout;// 模式设置父布局
    public TextView modeTextView; // 设置模式显示
    public ImageView modeIcon;

    /**
     * Set in initViews; null before that, which is why every string lookup through it is guarded.
     */
    public Context context2;
    /**
     * True from the confirmed write until timeoutTask clears it.
     */
    public boolean waitingResponse;

    /**
     * Last VIO_ACTIVE_EN parameter read in onParametersUpdated; its type is reused when writing.
     */
    public DAParameter vioParameter;
    public final String vioActiveParamName = "VIO_ACTIVE_EN";//VIO使能参数
    public int vioMode = -1;//当前参数值：-1未设置，0:关闭 1:使用
    /**
     * Field initializers run in textual order, so modeDialogTag is already set when it is passed
     * here.
     */
    public final SelectionField selectionField = new SelectionField(R.array.mode_vio_type, R.string.setup_vehicle_vio_mode_input_hint, modeDialogTag);

    public Map<Integer, View> cachedViews;

    public final static int DEFAULT_INDEX = 0;//默认的

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.cachedViews.clear();
    }

    public NewuiVIOSettingsFragment() {
        super();
        // Created here so that onDestroyView can clear it without a null check.
        this.cachedViews = (Map) (new LinkedHashMap());

    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vio_settings;
    }


    @Override
    public void initViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.context2 = view.getContext();
        settingsTextView = view.findViewById(R.id.newui_fragment_drawerlayout_vio_settings_tv_settings);
        modeLayout = view.findViewById(R.id.newui_fragment_drawerlayout_vio_settings_ly_mode);
        modeTextView = view.findViewById(R.id.newui_fragment_drawerlayout_vio_settings_tv_mode);
        modeIcon = view.findViewById(R.id.newui_fragment_drawerlayout_vio_settings_ige_mode);

        if (settingsTextView != null) {
            settingsTextView.setOnClickListener(this);
        }
        if (modeLayout != null) {
            modeLayout.setOnClickListener(this);
        }
        if (modeTextView != null) {
            modeTextView.setOnClickListener(this);
        }
        if (modeIcon != null) {
            modeIcon.setOnClickListener(this);
        }
        // Each view creation resets the mode to unset and shows the hint until parameters arrive
        // or a choice is made.
        waitingResponse = false;
        vioMode = -1;
        String notSetVIOText = context2 != null ? context2.getString(R.string.setup_vehicle_vio_mode_input_hint) : null;
        if (modeTextView != null) {
            modeTextView.setText(notSetVIOText);
        }
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String dialogTag, Object object, int position) {
        LogUtils.INSTANCE.test("cxc-onDialogYes-dialogTag= " + dialogTag + " outPara= " + object + " pos= " + position);
        if (Intrinsics.areEqual(dialogTag, this.setModeDialogTag)) {//设置VIO状态提示
            // A mode must have been chosen or read first; otherwise only the hint toast appears.
            if (vioMode >= 0) {//先判断是否已经设置了VIO状态
                Handler currentHandler = this.handler;
                if (currentHandler != null) {
                    // Removing before posting keeps at most one pending timeout, so a repeated
                    // confirmation restarts the window from zero.
                    currentHandler.removeCallbacks((Runnable) this.timeoutTask);
                    currentHandler = this.handler;
                    if (currentHandler != null) {
                        currentHandler.postDelayed((Runnable) this.timeoutTask, this.timeoutMillis);
                    }
                }
                // Set before the write so that timeoutTask reports a timeout if the flag is still
                // true after timeoutMillis.
                waitingResponse = true;
                ProgressHelper.showProgress(this.getActivity(), false, this.getString(com.galbedex.fly.R.string.global_requesting));
                LogUtils.INSTANCE.test("cxc-sendVIOMode-mVioActionEnParameter= " + vioParameter);
                // Without a loaded parameter nothing is written, and the progress stays until
                // timeoutTask dismisses it.
                if (vioParameter != null) {
                    double mode = (double) this.vioMode;
                    if (!this.checkDroneConnected()) {
                        BaseParameter parameter = vioParameter;
                        if (parameter != null) {
                            int type = parameter.getType();
                            ArrayList<DAParameter> params = new ArrayList();
                            params.clear();
                            // The mode goes out as a double; for example, vioMode 1 is sent as
                            // 1.0, with the type read from the drone.
                            params.add(new DAParameter(this.vioActiveParamName, mode, type));
                            LogUtils.INSTANCE.test("cxc-Parameter_Name_Vio_Active_en= " + vioActiveParamName + " value= " + mode +
                                    " types= " + type);
                            writeParameters(params, new VioSettingsCmdCallback(this));
                        } else {
                            ToastShow.INSTANCE.showMsg(R.string.setup_remote_id_waiting_loading_parameter_complete);
                        }
                    }
                }
            } else {
                ToastShow.INSTANCE.showMsg(R.string.setup_vehicle_vio_mode_input_hint);
            }
        } else if (Intrinsics.areEqual(dialogTag, modeDialogTag)) {//VIO状态选择
            // object is the chosen entry text. The disabled string is tested first, so it wins if
            // both match. Unknown text resets the mode to -1, and a null choice leaves the mode
            // unchanged.
            if (object != null) {
                String value = (String) object;
                boolean isVIODisable = StringChecks.containsText(this.context2 != null ? this.context2.getString(com.galbedex.fly.R.string.setup_vehicle_servo_value_disabled) : null,
                        value, false);
                boolean isVIOActive = StringChecks.containsText(this.context2 != null ? this.context2.getString(R.string.setup_vehicle_servo_value_enabled) : null,
                        value, false);
                if (isVIODisable) {
                    vioMode = 0;
                    if (modeTextView != null) {
                        modeTextView.setText(context2 != null ? context2.getString(R.string.setup_vehicle_servo_value_disabled) : null);
                    }
                } else if (isVIOActive) {
                    vioMode = 1;
                    if (modeTextView != null) {
                        modeTextView.setText(context2 != null ? context2.getString(R.string.setup_vehicle_servo_value_enabled) : null);
                    }
                } else {
                    vioMode = -1;
                    if (modeTextView != null) {
                        modeTextView.setText(context2 != null ? context2.getString(R.string.setup_vehicle_vio_mode_input_hint) : null);
                    }
                }
            }

        }
    }

    @Override
    public void onDialogNo(String tag, boolean showBeforeDis) {
    }

    @Override
    public void onClick(View view) {
        Integer viewId = (view != null) ? view.getId() : null;
        // Three targets open the selection dialog: the mode layout, the icon and the text. Only
        // the settings text starts the confirmation flow.
        boolean isSettingsView = viewId != null && viewId == R.id.newui_fragment_drawerlayout_vio_settings_tv_settings;
        boolean isModeView = false;
        boolean settingsClicked;
        if (!isSettingsView) {
            settingsClicked = false;
        } else {
            settingsClicked = true;
        }

        if (!settingsClicked) {
            if (viewId != null && viewId == R.id.newui_fragment_drawerlayout_vio_settings_ly_mode
                    || viewId != null && viewId == R.id.newui_fragment_drawerlayout_vio_settings_ige_mode) {
                isModeView = true;
            }

            if (isModeView || viewId != null && viewId == R.id.newui_fragment_drawerlayout_vio_settings_tv_mode) {
                this.selectionField.showDialog(this, this);
            }

        } else {
            // A confirmation needs a connected drone and a chosen mode; each failing check shows a
            // toast and returns.
            if (!drone.isConnected()) {
                ToastShow.INSTANCE.showMsg(com.galbedex.fly.R.string.message_tip_connect_drone_before_proceeding);
                return;
            }

            if (this.drone != null) {
                if (vioMode == -1) {
                    ToastShow.INSTANCE.showMsg(com.galbedex.fly.R.string.setup_vehicle_vio_mode_input_hint);
                    return;
                }
                String modeVIOText = vioMode == 0 ? getString(R.string.setup_vehicle_servo_value_disabled) : getString(R.string.setup_vehicle_servo_value_enabled);
                String fmt = this.getString(R.string.send_vio_config_prompt);
                // Inserts the localized mode name into the send prompt, which becomes the message
                // of the confirmation dialog.
                String disableText = MiscHelper.formatChecked(new Object[]{modeVIOText}, 1, fmt, "format(format, *args)");
                NewuiSupportYesNoDialog.showYesNoDialog(this.getActivity(), this.setModeDialogTag,

                        getString(R.string.app_public_tips), disableText, this);
            }
        }
    }

    @Override
    public void onApiConnected() {
        LogUtils.INSTANCE.test("cxc-VIO-onApiConnected");

    }

    @Override
    public void onApiDisconnected() {
        LogUtils.INSTANCE.test("cxc-VIO-onApiDisconnected");

    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        Intrinsics.checkNotNullParameter(action, "action");

        LogUtils.INSTANCE.test("cxc-onVSRefreshView-");
        // Returns without changes while disconnected or while the parameter set is still empty.
        if (!this.drone.isConnected()) return;
        if (this.drone != null) {
            Parcelable attribute = this.drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
            Intrinsics.checkNotNullExpressionValue(attribute, "mDrone.getAttribute(AttributeType.PARAMETERS)");
            DAParameters daParameters = (DAParameters) attribute;

            boolean isEmpty = daParameters.isEmpty();
            if (isEmpty) {
                return;
            }
            // Becomes null when the drone has no such parameter, and vioMode then keeps its
            // previous value.
            vioParameter = daParameters.getParameter(vioActiveParamName);

            if (vioParameter != null) {
                Double values = vioParameter != null ? vioParameter.getValue() : null;
                String names = vioParameter != null ? vioParameter.getName() : null;
                Integer types = vioParameter != null ? vioParameter.getType() : null;
                LogUtils.INSTANCE.test("cxc-Parameter_Name_Vio_Active_en= " + vioActiveParamName +
                        " values= " + values + " names= " + names + " types= " + types);

                if (values != null) {
                    // The value is truncated to int before comparing. For example, 1.7 gives 1,
                    // shown as enabled; 0.5 gives 0, shown as disabled. Any other result, such as
                    // 2, resets to -1 with the hint.
                    boolean isVIODisable = (int) values.doubleValue() == 0;
                    if (isVIODisable) {//禁用
                        if (modeTextView != null) {
                            modeTextView.setText(getString(R.string.setup_vehicle_servo_value_disabled));
                        }
                        vioMode = 0;
                    } else {
                        boolean isVIOActive = (int) values.doubleValue() == 1;
                        if (isVIOActive) {//使能
                            if (modeTextView != null) {
                                modeTextView.setText(getString(R.string.setup_vehicle_servo_value_enabled));
                            }
                            vioMode = 1;
                        } else {
                            if (modeTextView != null) {
                                modeTextView.setText(getString(R.string.setup_vehicle_vio_mode_input_hint));
                            }
                            vioMode = -1;

                        }
                    }
                }
                LogUtils.INSTANCE.test("cxc-modeVIOID= " + vioMode);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEventMainThread(SetVIOIDEvent event) {
    }

    //超时相关
    public long timeoutMillis = 5000L;
    /**
     * Shared handler from LibKit; the timeout task is posted and removed through it.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Only acts while a write is still pending. If the flag was cleared first, the task
            // does nothing.
            if (waitingResponse) {
                waitingResponse = false;
                ProgressHelper.dismissOnMainThread();
                ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_timeout);
            }

        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Clears any timeout still queued on the shared handler when a new view is created.
        cancelTimeout();
    }

    /**
     * Only removes the queued task; it does not clear waitingResponse or the progress indicator.
     */
    public final void cancelTimeout() {
        if (this.handler != null) {
            Handler currentHandler = this.handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacks((Runnable) this.timeoutTask);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queued task, which refers to this fragment, so it does not run after
        // destruction.
        cancelTimeout();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
