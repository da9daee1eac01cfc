/*
 * Runs the parameter format, reset, save and restore actions of a vehicle settings screen, each
 * after a yes/no dialog. Tapping the format text opens a dialog. Its yes answer in onDialogYes
 * writes three parameters one after another, then either shows a result tip after a delay or waits
 * for a ResetParamsEvent. The save and restore tags call saveFcParams, and a matching
 * SaveParamEvent ends the wait. The reset-default step kept in CacheHelper is shared by the
 * timeout runnables, the delayed tips and the event handler. Whichever of them runs first clears
 * it, so the others that check it do nothing.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import app.core.AppController;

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
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.helpers.TTSHelper;
import org.greenrobot.eventbus.ThreadMode;

public class NewuiVSFormatParamFragment extends VSBaseFragment implements BaseDialogFragment.DialogCallback,View.OnClickListener{

    public final static int paramIndex = 0;
    // Gives up waiting for the save/restore acknowledgement after 90 s.
    public CalibrationStepper saveTimeoutTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            ToastShow.INSTANCE.showLongMsg(R.string.compass_fail_ack_time_out);
            ProgressHelper.dismissOnMainThread();
        }
    }
    , 90 * 1000);
    // Gives up waiting for the reset result event after 60 s.
    public CalibrationStepper resetTimeoutTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            // A zero step means the ResetParamsEvent handler or a delayed tip has already finished
            // this reset, so the timeout stays silent.
            if(CacheHelper.INSTANCE.getResetDefaultStep() != 0){
                CacheHelper.INSTANCE.setResetDefaultStep(0);
                ProgressHelper.dismissOnMainThread();
                SupportYesNoDialog.showTip(
                        getActivity().getSupportFragmentManager(), "but_save_params_new_click",
                        getString(R.string.vehicle_set_list_reset_param),
                        getString(R.string.remid_restore_para_timeout),
                        false, true, null);
            }
        }
    }
    , 60 * 1000);


    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_vs_format_param;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {

    }

    @Override
    public void onApiConnected() {
    }


    @Override
    public void initViews(View view) {


        LogUtils.INSTANCE.test("cxc-initFragmentView- ");


        TextView info = (TextView) view.findViewById(R.id.newui_fragment_vs_format_param_tv_info);


        TextView tvFormatParam = (TextView) view.findViewById(R.id.newui_fragment_vs_format_param_tv_format_param);

        tvFormatParam.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {

                // While the attribute store reports busy, a toast is shown instead of the
                // confirmation dialog.
                if (NewuiVSFormatParamFragment.this.attributeStore.isBusy()) {


                    ToastShow.INSTANCE.showMsg(R.string.setup_vehicle_set_data_flash_logs_tip4);


                }else{

                    // The tag chosen here sends onDialogYes into its format branch, which writes
                    // 3.0 rather than 1.0 to FRAM_ERAS_EN.
                    SupportYesNoDialog.showYesNo(getActivity(), "but_format_params_click", getString(com.galbedex.fly.R.string.reset_params_message_format_param), getString(R.string.reset_params_message_format_param_tip),(BaseDialogFragment.DialogCallback)NewuiVSFormatParamFragment.this);

                }


            }

        }));


        // Registration lets the two @Subscribe handlers below receive events. onDestroyView
        // unregisters, so every initViews call needs a matching onDestroyView.
        EventBus.getDefault().register(this);

        // Asks the vehicle for its whole parameter list when the view is built.
        DroneApi.getInstance().refreshParameters();




    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.newui_fragment_vs_format_param_tv_info)
        {



            LogUtils.INSTANCE.test("cxc-newui_fragment_vs_format_param_tv_info-111");


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtils.INSTANCE.test("cxc-onDestroyView");
        EventBus.getDefault().unregister(this);
        // Only the reset timer is cancelled here.
        resetTimeoutTimer.cancel();
        // Removes every runnable posted with this fragment as its token, that is, the delayed
        // result tips in onDialogYes, so they cannot run after the view is gone.
        LibKit.INSTANCE.getHandler().removeCallbacksAndMessages(this);
    }

    @Override
    public void onDialogNo(String tag, boolean isCheckBoxChecked) {
        // ignore
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String tag, @Nullable Object data, int position) {

        LogUtils.INSTANCE.test("cxc-onDialogYes");

        // Format and reset share one path and differ only in the FRAM_ERAS_EN value and in what
        // happens after the last write.
        if ("but_reset_params_click".equals(tag)||"but_format_params_click".equals(tag))
        {
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_restore_para_ing));
            ProgressHelper.token = 100;
            // A nonzero step marks a reset as pending for resetTimeoutTimer and for the
            // ResetParamsEvent handler.
            CacheHelper.INSTANCE.setResetDefaultStep(1);



            // Each message names one parameter by id. FRAM_ERAS_EN gets 3.0 for format or 1.0 for
            // reset, and FORMAT_VERSION and SYSID_SW_MREV both get 0.0.
            msg_param_value msg = new msg_param_value();
            ((msg_param_value)msg).param_index = -1;
            ((msg_param_value)msg).param_type = 2;
            ((msg_param_value)msg).setParam_Id("FRAM_ERAS_EN");
            ((msg_param_value)msg).param_value = "but_format_params_click".equals(tag) ? 3.0F:1.0F;

            msg_param_value msg2 = new msg_param_value();
            ((msg_param_value)msg2).param_index = -1;
            ((msg_param_value)msg2).param_type = 9;
            ((msg_param_value)msg2).setParam_Id("FORMAT_VERSION");
            ((msg_param_value)msg2).param_value =  0.0F;

            msg_param_value msg3= new msg_param_value();
            ((msg_param_value)msg3).param_index = -1;
            ((msg_param_value)msg3).param_type = 4;
            ((msg_param_value)msg3).setParam_Id("SYSID_SW_MREV");
            ((msg_param_value)msg3).param_value =  0.0F;


            // Each message is wrapped in a ParamValue, the form ParameterManager.setParameter
            // takes.
            ParamValue paramValue1 = new ParamValue((msg_param_value)msg);
            ParamValue paramValue2 = new ParamValue((msg_param_value)msg2);
            ParamValue paramValue3 = new ParamValue((msg_param_value)msg3);

            // The three writes are chained, so each starts only after the previous one calls back.
            // A failed write stops the chain and reports the failure.
            ParameterManager.getInstance().setParameter(paramValue1, new CompletionCallback() {
                public void onResult(SkyError error) {
                    if (NewuiVSResetParamFragment.stopOnError(error)) return;
                    ParameterManager.getInstance().setParameter(paramValue2, new CompletionCallback() {
                        public void onResult(SkyError error) {
                            if (NewuiVSResetParamFragment.stopOnError(error)) return;
                            ParameterManager.getInstance().setParameter(paramValue3, new CompletionCallback() {
                                public void onResult(SkyError error) {
                                    if (NewuiVSResetParamFragment.stopOnError(error)) return;

                                    final CacheHelper app=  CacheHelper.INSTANCE;


                                    // The format path waits for no confirmation from the vehicle.
                                    // One second of uptime after the last write succeeds, it
                                    // closes the progress, clears the step and shows the done tip.
                                    if ("but_format_params_click".equals(tag) )
                                    {

                                        LibKit.INSTANCE.getHandler().postAtTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProgressHelper.dismissOnMainThread();
                                                CacheHelper.INSTANCE.setResetDefaultStep(0);
                                                SupportYesNoDialog.showTip(
                                                        getActivity().getSupportFragmentManager(), "but_save_params_new_click",
                                                        getString(R.string.vehicle_set_list_format_param),
                                                        getString(R.string.reset_params_message_format_param_ok),
                                                        false, true, null);
                                            }
                                        }, NewuiVSFormatParamFragment.this, SystemClock.uptimeMillis() + 1000);


                                    }else{



                                        // Rover or boat firmware must be at least 2.2.3, and other
                                        // firmware at least 2.4.0. For example, a copter on 2.3.x
                                        // fails the check and takes the timed branch below.
                                        boolean b = app.getAppConfig().isRoverOrBoatFirmware ? AppController.getInstance().drone.isFirmwareAtLeast(2, 2, 3) : AppController.getInstance().drone.isFirmwareAtLeast(2, 4, 0);
                                        if (b) {
                                            // Step 2 together with the 60 s timer means the result
                                            // will arrive as a ResetParamsEvent, or the timer
                                            // reports a timeout.
                                            app.setResetDefaultStep(2);
                                            resetTimeoutTimer.start();
                                        } else {
                                            // Older firmware sends no result event, so the list is
                                            // re-read after 1 s and success is shown after 6 s
                                            // without any confirmation.
                                            LibKit.INSTANCE.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // (the reload and refresh: the vehicle's whole list is asked for again)
                                                    DroneApi.getInstance().refreshParameters();
                                                }
                                            }, 1000);
                                            LibKit.INSTANCE.getHandler().postAtTime(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ProgressHelper.dismissOnMainThread();
                                                    CacheHelper.INSTANCE.setResetDefaultStep(0);
                                                    SupportYesNoDialog.showTip(
                                                            getActivity().getSupportFragmentManager(), "but_save_params_new_click",
                                                            getString(R.string.vehicle_set_list_reset_param),
                                                            getString(R.string.remid_restore_para_ing_success),
                                                            false, true, null);
                                                }
                                            }, NewuiVSFormatParamFragment.this, SystemClock.uptimeMillis() + 6000);
                                        }


                                    }




                                }
                            });
                        }
                    });

                }
            });

            return;
        }





        // The argument to saveFcParams is 1 for save and 2 for restore, the same values the
        // SaveParamEvent handler reads from getRf.
        if ("but_save_params_new_click".equals(tag)) {
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_save_para_ing));
            if (DroneApi.getInstance().saveFcParams(1)) {
                saveTimeoutTimer.start();
                return;
            }
        } else if ("but_reset_params_new_click".equals(tag)) {
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_restore_para_ing));
            if (DroneApi.getInstance().saveFcParams(2)) {
                saveTimeoutTimer.start();
                return;
            }
        }else{

            // Any other tag leaves the progress state untouched.
            return;
        }

        // Reached only when saveFcParams returned false, so no acknowledgement will come and
        // the progress dialog is closed now.
        ProgressHelper.dismissOnMainThread();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetParamsEvent event) {
        // Events are ignored unless a reset from this screen left a nonzero step. Clearing the
        // step and cancelling the timer stops the timeout from showing a second message.
        if (event == null) {
            return;
        }

        final CacheHelper app= CacheHelper.INSTANCE;

        if(app.getResetDefaultStep() != 0){
            app.setResetDefaultStep(0);
            ProgressHelper.dismissOnMainThread();
            resetTimeoutTimer.cancel();
            // The success or failure text depends on event.isReset().
            SupportYesNoWithTimerDialog.showWithTimer(NewuiVSFormatParamFragment.this, getString(R.string.vehicle_set_list_reset_param), getString(event.isReset() ? R.string.remid_restore_para_success : R.string.remid_restore_para_failed), null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveParamEvent event) {

        if (event == null) {
            return;
        } else if (event.getRf() == 1) {
            if (event.getResult() == 1 && event.getAck() == 1) {
                ToastShow.INSTANCE.showLongMsg(R.string.remid_save_para_success);
            } else if(event.getResult() == 0 && event.getAck() == 0) {
                ToastShow.INSTANCE.showLongMsg(R.string.remid_save_para_failed);
            }
        } else if (event.getRf() == 2) {
            if (event.getResult() == 1 && event.getAck() == 1){
                TTSHelper.instance.speak(getString(R.string.remid_restore_para_success));
            } else if(event.getResult() == 0 && event.getAck() == 0){
                TTSHelper.instance.speak(getString(R.string.remid_restore_para_failed));
            }
        } else {
            // An unknown rf returns before the progress is closed, so only saveTimeoutTimer can
            // close it.
            return;
        }

        ProgressHelper.dismissOnMainThread();
        saveTimeoutTimer.cancel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
