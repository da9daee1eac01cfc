/*
 * Restores or formats the flight controller's parameters after a yes/no confirmation, and also
 * saves or reloads them through DroneApi.saveFcParams. A confirmed reset or format writes three
 * parameters in a chain through ParameterManager. On newer firmware it then waits for a
 * ResetParamsEvent under restoreTimeoutTimer; on older firmware it re-reads the parameter list and
 * reports success after a fixed delay. CacheHelper's reset step is the shared flag: it is nonzero
 * while a reset is running and is cleared by whichever of the result event, the timeout or the
 * delayed report comes first. Save and reload answers arrive as SaveParamEvent on the main thread
 * and stop ackTimeoutTimer.
 */
package org.britevel.android.newuifragment;

import app.core.AppController;
import app.core.DroneApi;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbedex.MAVLink.common.msg_param_value;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.ResetParamsEvent;
import com.galbedex.tower.basekit.model.SaveParamEvent;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.common.ParamValue;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.manager.ParameterManager;

import app.ui.dialog.ProgressHelper;

import app.command.CalibrationStepper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.dialogs.SupportYesNoWithTimerDialog;
import org.britevel.android.fragments.helpers.ApiListenerFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.helpers.TTSHelper;
import org.greenrobot.eventbus.ThreadMode;

public class   NewuiVSResetParamFragment  extends VSBaseFragment implements BaseDialogFragment.DialogCallback, View.OnClickListener{
    public static final int fragmentIndex = 0;
    /**
     * The stepper is given this runnable and 90 * 1000 = 90000, next to 60000 for
     * restoreTimeoutTimer. The runnable shows the ack time-out toast and closes the progress
     * dialog. It is started only after saveFcParams reports that the action was sent, and a
     * SaveParamEvent with rf 1 or 2 cancels it.
     */
    public CalibrationStepper ackTimeoutTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            ToastShow.INSTANCE.showLongMsg(R.string.compass_fail_ack_time_out);
            ProgressHelper.dismissOnMainThread();
        }
    }, 90 * 1000);
    /**
     * Started only when a newer-firmware reset waits for its result (step 2). The runnable checks
     * the step first, so it does nothing if onEventMainThread(ResetParamsEvent) has already set
     * the step to 0. Otherwise it clears the step, closes the progress dialog and shows the
     * restore-timeout dialog.
     */
    public CalibrationStepper restoreTimeoutTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            if (CacheHelper.INSTANCE.getResetDefaultStep() != 0) {
                CacheHelper.INSTANCE.setResetDefaultStep(0);
                ProgressHelper.dismissOnMainThread();
                SupportYesNoDialog.showFromManager(getActivity().getSupportFragmentManager(), "but_save_params_new_click",getString(R.string.vehicle_set_list_reset_param), getString(R.string.remid_restore_para_timeout), false,true,null);
            }
        }
    }, 60000);
    @Override
    public int getLayoutResId(){
        return R.layout.newui_fragment_vs_reset_param;
    }
    @Override
    public int getMenuType() {
        return 0;
    }
   @Override
    public void initViews(View ctrlView){
        LogUtils.INSTANCE.test( "dbg-initFragmentView- ");
        TextView  tv_info=ctrlView.findViewById(R.id.newui_fragment_vs_reset_param_tv_info);
        TextView  tv_reset_param=ctrlView.findViewById(R.id.newui_fragment_vs_reset_param_tv_reset_param);
        tv_reset_param.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the attribute store is busy, the reset cannot start: only a toast is shown
                // and no dialog opens.
                if (attributeStore.isBusy()) {
                    ToastShow.INSTANCE.showMsg( R.string.setup_vehicle_set_data_flash_logs_tip4);
                    return;
                }
                // Confirming this dialog reaches onDialogYes with the tag
                // "but_reset_params_click", which starts the three-write reset.
                SupportYesNoDialog.showFromActivity(getActivity(), "but_reset_params_click", getString(R.string.reset_params_message_restore_factory), getString(R.string.reset_params_message_restore_factory_tip_new), NewuiVSResetParamFragment.this);
            }
        });
       // This registration is paired with the unregister in onDestroyView, so ResetParamsEvent and
       // SaveParamEvent reach this fragment only while its view exists.
       EventBus.getDefault().register(this);
            DroneApi.getInstance().refreshParameters();
    }
    @Override
    public void onApiConnected() {

    }
    @Override
    public void onParametersUpdated(String action, Intent intent){}

    @Override
    public void onClick(View v) {
        // Only logs; nothing else is tied to the info text here.
        if (v.getId() == R.id.newui_fragment_vs_reset_param_tv_info){
            LogUtils.INSTANCE.test( "dbg-newui_fragment_vs_reset_param_tv_info-111");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.INSTANCE.test( "dbg-onDestroyView");

        EventBus.getDefault().unregister(this);
        // Stops a pending restore timeout. removeCallbacksAndMessages(this) then drops every
        // handler post that used this fragment as its token, which includes the delayed format and
        // reset dialogs posted with postAtTime, so they do not run once the view is gone.
        restoreTimeoutTimer.cancel();
        LibKit.INSTANCE.getHandler().removeCallbacksAndMessages(this);
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String who, @Nullable Object extra, int actionId) {
        LogUtils.INSTANCE.test("dbg-onDialogYes" );
        // Reset and format share the same write sequence. They differ only in the FRAM_ERAS_EN
        // value and in how completion is reported.
        if ("but_reset_params_click".equals(who) || "but_format_params_click".equals(who)) {
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_restore_para_ing));
           ProgressHelper.token = 100;
            // Step 1 marks the writes as running. From here every exit path either sets the step
            // back to 0 or moves it to 2.
            CacheHelper.INSTANCE.setResetDefaultStep(1);
            msg_param_value p1_FRAM_ERAS_EN = new msg_param_value();
            p1_FRAM_ERAS_EN.param_index=-1;
            p1_FRAM_ERAS_EN.param_type=2;
            p1_FRAM_ERAS_EN.setParam_Id("FRAM_ERAS_EN");
            // 3 for a format, 1 for a reset; this is the only written value that differs between
            // the two.
            p1_FRAM_ERAS_EN.param_value="but_format_params_click".equals(who) ? 3 : 1 ;

            msg_param_value p2_FORMAT_VERSION = new msg_param_value();
            p2_FORMAT_VERSION.param_index=-1;
            p2_FORMAT_VERSION.param_type=9;
            p2_FORMAT_VERSION.setParam_Id("FORMAT_VERSION");
            p2_FORMAT_VERSION.param_value=0 ;

            msg_param_value p3_SYSID_SW_MREV = new msg_param_value();
            p3_SYSID_SW_MREV.param_index=-1;
            p3_SYSID_SW_MREV.param_type=4;
            p3_SYSID_SW_MREV.setParam_Id("SYSID_SW_MREV");
            p3_SYSID_SW_MREV.param_value=0 ;

            ParamValue P1 = new ParamValue(p1_FRAM_ERAS_EN);
            ParamValue P2 = new ParamValue(p2_FORMAT_VERSION);
            ParamValue P3 = new ParamValue(p3_SYSID_SW_MREV);
            // The writes are chained so they go out strictly one after another: P1, then P2, then
            // P3. A failed write stops the chain and reports the failure.
            ParameterManager.getInstance().setParameter(P1, new CompletionCallback() {
                @Override
                public void onResult(SkyError error) {
                    if (stopOnError(error)) return;
                    ParameterManager.getInstance().setParameter(P2, new CompletionCallback() {
                        @Override
                        public void onResult(SkyError error) {
                            if (stopOnError(error)) return;
                            ParameterManager.getInstance().setParameter(P3, new CompletionCallback() {
                                @Override
                                public void onResult(SkyError error) {
                                    if (stopOnError(error)) return;
                                    // A format finishes without waiting on the vehicle. At
                                    // uptimeMillis() + 1000, one second after the last write, the
                                    // progress closes, the step clears and the format-done dialog
                                    // opens. Posting with this fragment as the token lets
                                    // onDestroyView remove it.
                                    if ("but_format_params_click".equals(who)){
                                        LibKit.INSTANCE.getHandler().postAtTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProgressHelper.dismissOnMainThread();
                                                CacheHelper.INSTANCE.setResetDefaultStep(0);
                                                SupportYesNoDialog.showFromManager(getActivity().getSupportFragmentManager(), "but_save_params_new_click",getString(R.string.vehicle_set_list_format_param), getString(R.string.reset_params_message_format_param_ok), false,true,null);
                                            }
                                        }, NewuiVSResetParamFragment.this, SystemClock.uptimeMillis() + 1000);
                                    }else {
                                        // Rover or boat firmware must be at least 2.2.3, and other
                                        // firmware at least 2.4.0. For example, non-rover firmware
                                        // 2.3.5 fails the check and takes the fixed-delay path
                                        // below.
                                        boolean supportNewRestore = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? AppController.getInstance().drone.isFirmwareAtLeast(2, 2, 3)
                                                : AppController.getInstance().drone.isFirmwareAtLeast(2, 4, 0);
                                        if (supportNewRestore) {//固件版本满足要求时等待恢复结果，超时后提示
                                            // Step 2 keeps both the result handler and the timeout
                                            // runnable armed. Whichever runs first clears the
                                            // step, and the other then does nothing.
                                            CacheHelper.INSTANCE.setResetDefaultStep(2);
                                            restoreTimeoutTimer.start();
                                        } else {
                                            // On this path no ResetParamsEvent is waited for. The
                                            // list is re-read 1000 later, and success is reported
                                            // 6000 ms after the final write, regardless of what
                                            // the vehicle does.
                                            LibKit.INSTANCE.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // (the cache drop and re-read: the vehicle's whole list is asked for again)
                                                    DroneApi.getInstance().refreshParameters();
                                                }
                                            }, 1000);
                                            LibKit.INSTANCE.getHandler().postAtTime(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ProgressHelper.dismissOnMainThread();
                                                    CacheHelper.INSTANCE.setResetDefaultStep(0);
                                                    SupportYesNoDialog.showFromManager(getActivity().getSupportFragmentManager(), "but_save_params_new_click", getString(R.string.vehicle_set_list_reset_param), getString(R.string.remid_restore_para_ing_success), false, true, null);
                                                }
                                            }, NewuiVSResetParamFragment.this, SystemClock.uptimeMillis() + 6000);

                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });

        }else if ("but_save_params_new_click".equals(who)) {
            // Argument 1 matches the rf value 1 that onEventMainThread(SaveParamEvent) treats as a
            // save answer, which is shown as a toast.
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_save_para_ing));
            // saveFcParams returns false when the action could not be sent. In that case the
            // progress dialog closes at once and no timer is started.
            if (DroneApi.getInstance().saveFcParams(1)) {
                ackTimeoutTimer.start();
            } else {
                ProgressHelper.dismissOnMainThread();
            }
        } else if ("but_reset_params_new_click".equals(who)) {//恢复参数
            // Argument 2 pairs with rf 2 in the SaveParamEvent handler, which speaks the result
            // aloud instead of showing a toast.
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_restore_para_ing));
            if (DroneApi.getInstance().saveFcParams(2))
                ackTimeoutTimer.start();
            else
                ProgressHelper.dismissOnMainThread();
        }
    }
    /** Ends a reset or format on a failed write, with the failure shown; false when the write went through. */
    static boolean stopOnError(SkyError error) {
        if (error == null) return false;
        // Setting the step to 0 here also makes a later restore timeout or ResetParamsEvent do
        // nothing.
        ProgressHelper.dismissOnMainThread();
        CacheHelper.INSTANCE.setResetDefaultStep(0);
        ToastShow.INSTANCE.showLongMsg(R.string.remid_restore_para_failed);
        return true;
    }
    @Override
    public void onDialogNo(String who, boolean yesFromViewId) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetParamsEvent ResetParamsEvent) {
        if (ResetParamsEvent == null){
            return;
        }
        // Acts only while the step is nonzero, which includes 3 set by the 330 fragments. An event
        // that arrives after the timeout or after the fixed-delay report is therefore ignored.
        if (CacheHelper.INSTANCE.getResetDefaultStep() != 0) {
            CacheHelper.INSTANCE.setResetDefaultStep(0);
            ProgressHelper.dismissOnMainThread();
            restoreTimeoutTimer.cancel();
            // isReset() only chooses the success or failure text; both outcomes end the wait the
            // same way.
            int textRes = ResetParamsEvent.isReset() ? R.string.remid_restore_para_success : R.string.remid_restore_para_failed;
            SupportYesNoWithTimerDialog.showTimerDialog(this, getString(R.string.vehicle_set_list_reset_param),getString(textRes),null);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveParamEvent saveParamEvent) {
        if (saveParamEvent == null) {
            return;
        }
        // rf 1 is a save answer, shown as a toast, and rf 2 is a reload answer, spoken aloud. Any
        // other rf returns before the progress dialog or the ack timer are touched.
        if (saveParamEvent.getRf() == 1) {
            // Only matching result and ack values give a message. For example, result 1 with ack 0
            // shows nothing, yet it still closes the progress and cancels the timer below.
            if (saveParamEvent.getResult() == 1 && saveParamEvent.getAck() == 1) {
                ToastShow.INSTANCE.showLongMsg(R.string.remid_save_para_success);
            } else if (saveParamEvent.getResult() == 0 && saveParamEvent.getAck() == 0) {
                ToastShow.INSTANCE.showLongMsg(R.string.remid_save_para_failed);
            }
        } else if (saveParamEvent.getRf() == 2) {
            if (saveParamEvent.getResult() == 1 && saveParamEvent.getAck() == 1) {
                TTSHelper.instance.speak(getString(R.string.remid_restore_para_success));
            } else if (saveParamEvent.getResult() == 0 && saveParamEvent.getAck() == 0) {
                TTSHelper.instance.speak(getString(R.string.remid_restore_para_failed));
            }
        } else {
            return;
        }

        ProgressHelper.dismissOnMainThread();
        ackTimeoutTimer.cancel();


    }


}
