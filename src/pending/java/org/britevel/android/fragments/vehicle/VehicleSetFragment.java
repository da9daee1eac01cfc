/*
 * Vehicle settings screen with a left menu of pages chosen by the page_password argument. Page
 * items swap a child fragment into the content area, while button items open confirm dialogs for
 * resetting, formatting or saving flight-controller parameters. Confirmations land in onDialogYes,
 * which shows a progress dialog and then either chains three parameter writes or calls
 * DroneApi.saveFcParams. That progress is closed by EventBus events handled on the main thread, by
 * the two timeout timers, or by delayed handler posts. The reset-default step kept in CacheHelper
 * is shared across these paths: it is non-zero while a reset or format is pending and zero once
 * any path has finished it.
 */
package org.britevel.android.fragments.vehicle;

import app.core.AppController;
import app.core.DroneApi;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbedex.MAVLink.common.msg_param_value;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.ResetParamsEvent;
import com.galbedex.tower.basekit.model.SaveParamEvent;
import com.galbedex.tower.basekit.utils.AppUtilsKt;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.common.ParamValue;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.manager.ParameterManager;

import app.ui.dialog.ProgressHelper;

import app.command.CalibrationStepper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.dialogs.SupportYesNoWithTimerDialog;
import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.fragments.helpers.ApiListenerFragment;
import org.britevel.android.helpers.TTSHelper;
import org.britevel.android.ui.adapter.VehicleSetMenuAdapter;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleSetFragment extends ApiListenerFragment
        implements OnItemClickListener, BaseDialogFragment.DialogResultListener {

    public static final int DEFAULT_PAGE_INDEX = 0;
    public VehicleSetMenuAdapter menuAdapter;
    /**
     * Taken from the arguments in onCreateView; it selects which pages the menu lists and whether
     * the in-flight warning is shown.
     */
    public String password = "";

    /**
     * Guards the save and new-style factory reset. It is started when saveFcParams accepts the
     * request and cancelled by a SaveParamEvent with rf 1 or 2; after 90 seconds without one, it
     * shows a timeout toast and closes the progress.
     */
    public CalibrationStepper ackTimeoutTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            ToastShow.INSTANCE.showLongMsg(R.string.compass_fail_ack_time_out);
            ProgressHelper.dismissOnMainThread();
        }
    }, 90 * 1000);
    /**
     * Scheduled only once a reset on newer firmware reaches step 2. If no ResetParamsEvent has set
     * the step back to 0 within 60 seconds, it clears the step, closes the progress and shows the
     * timeout dialog; the step check keeps a late firing from acting after the event has already
     * finished the reset.
     */
    public CalibrationStepper resetTimeoutTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            if (CacheHelper.INSTANCE.getResetDefaultStep() != 0) {
                CacheHelper.INSTANCE.setResetDefaultStep(0);
                ProgressHelper.dismissOnMainThread();

                SupportYesNoDialog.showMessage(
                        getActivity().getSupportFragmentManager(),
                        "but_save_params_new_click",
                        getString(R.string.vehicle_set_list_reset_param),
                        getString(R.string.remid_restore_para_timeout),
                        false, true, null);
            }
        }
    }, 60 * 1000);

    @Override
    public void onApiConnected() {

    }

    @Override
    public void onApiDisconnected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_drawerlayout_vehicle_set, container, false);
        RecyclerView lvVehicleSetMenu = view.findViewById(R.id.vehicle_set_left_menu);

        // The adapter survives view recreation; each new RecyclerView gets the layout manager,
        // divider and adapter.
        if (menuAdapter == null) {
            // The adapter starts with null data; the page list is supplied below through
            // setNewInstance.
            menuAdapter = new VehicleSetMenuAdapter(null);
        } else {
            menuAdapter.notifyDataSetChanged();
        }
        lvVehicleSetMenu.setLayoutManager(
                new LinearLayoutManager(
                        getActivity(),
                        LinearLayoutManager.VERTICAL,
                        false));

        lvVehicleSetMenu.addItemDecoration(
                new DividerItemDecoration(
                        getActivity(),
                        DividerItemDecoration.VERTICAL));
        lvVehicleSetMenu.setAdapter(menuAdapter);

        // getArguments() must be non-null here; a missing key gives the empty password.
        password = getArguments().getString("page_password", "");
        List<SetVehiclePageEnum> pageList
                = SetVehiclePageEnum.getVehicleSetPageList(password);
        menuAdapter.setOnItemClickListener(this);
        menuAdapter.setNewInstance(pageList);

        // Opens the first page at once, passing null for the view, which onItemClick does not
        // read. With a single page the menu is hidden, and with no pages nothing is selected.
        if (pageList.size() > 0) {
            onItemClick(menuAdapter, null, DEFAULT_PAGE_INDEX);
            if (pageList.size() < 2) {
                lvVehicleSetMenu.setVisibility(View.GONE);
            }
        }

        // The in-flight warning appears only for non-rover/boat firmware and only when the
        // password equals one of the two listed values.
        if (!(CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware)) {
            if (password != null && AppUtilsKt.equalsAny(password, "999", "112233")) {
                SupportYesNoDialog.showMessage(
                        getChildFragmentManager(),
                        "Password_Page_No_Canceled_Title_Color_FF0000",
                        getString(R.string.pref_title_tts_warnings),
                        getString(R.string.remid_modify_para_in_fly),
                        false, true, null);
            }
        }

        // onCreateView can run again for the same instance after its view is recreated, so this
        // check keeps EventBus from throwing on a second register; the matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DroneApi.getInstance().setState(true, false);
        return view;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (menuAdapter == null) {
            return;
        }

        // Marks the clicked row for the adapter's highlight before acting, so a button item stays
        // highlighted even when its action is refused below.
        menuAdapter.selectedPosition = position;
        menuAdapter.notifyDataSetChanged();

        final SetVehiclePageEnum item = (SetVehiclePageEnum) menuAdapter.getItem(position);
        // Button items run an action instead of showing a page, and all of them need a connected
        // vehicle.
        if (item.isButtonFunction()) {
            if (!attributeStore.isConnected()) {
                ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                return;
            }

            FragmentActivity activity = getActivity();
            if (item == SetVehiclePageEnum.RESET_PARAM) {
                // Reset and format are refused while the store reports busy; the save action has
                // no such check.
                if (attributeStore.isBusy()) {
                    ToastShow.INSTANCE.showMsg(R.string.setup_vehicle_set_data_flash_logs_tip4);
                    return;
                }
                SupportYesNoDialog.showConfirm(
                        activity,
                        "but_reset_params_click",
                        getString(R.string.reset_params_message_restore_factory),
                        getString(R.string.reset_params_message_restore_factory_tip_new),
                        this);

            } else if (item == SetVehiclePageEnum.RESET_PARAM_NEW) {
                if (attributeStore.isBusy()) {
                    // The new-style reset reports the busy case by speech rather than by a toast.
                    TTSHelper.instance.speak(getString(R.string.setup_vehicle_set_data_flash_logs_tip4));
                    return;
                }
                SupportYesNoDialog.showConfirm(
                        activity,
                        "but_reset_params_new_click",
                        getString(R.string.reset_params_message_restore_factory),
                        getString(R.string.reset_params_message_restore_factory_tip),
                        this);

            } else if (item == SetVehiclePageEnum.SAVE_PARAM_NEW) {
                SupportYesNoDialog.showConfirm(
                        activity,
                        "but_save_params_new_click",
                        getString(R.string.save_params_title),
                        getString(R.string.save_params_message),
                        this);

            } else if (item == SetVehiclePageEnum.FORMAT_PARAM) {
                if (attributeStore.isBusy()) {
                    ToastShow.INSTANCE.showMsg(R.string.setup_vehicle_set_data_flash_logs_tip4);
                    return;
                }
                SupportYesNoDialog.showConfirm(
                        activity,
                        "but_format_params_click",
                        getString(R.string.reset_params_message_format_param),
                        getString(R.string.reset_params_message_format_param_tip),
                        this);
            }

        } else {
            final FragmentManager fm = getChildFragmentManager();

            // Items without a page fragment do nothing. commitAllowingStateLoss lets the swap go
            // through without throwing even after the activity has saved its state.
            Fragment pageFragment = item.getPageFragment();
            if (pageFragment != null) {
                fm.beginTransaction()
                        .replace(R.id.vehicle_set_left_content, pageFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        resetTimeoutTimer.cancel();
        // The completion posts in onDialogYes use this fragment as their token, so any pending
        // result dialogs are dropped once the fragment is destroyed.
        LibKit.INSTANCE.getHandler().removeCallbacksAndMessages(this);
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object object, int checkedItem) {
        // Old-style reset and format share the same three-write path; only FRAM_ERAS_EN's value
        // differs, 3 for format and 1 for reset.
        if ("but_reset_params_click".equals(dialogTag) || "but_format_params_click".equals(dialogTag)) { //恢复默认参数

            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_restore_para_ing));
            ProgressHelper.token = 100;
            // Step 1 marks the write chain as running; ResetParamsEvent and resetTimeoutTimer act
            // only while the step is non-zero.
            CacheHelper.INSTANCE.setResetDefaultStep(1);

            msg_param_value msgParamValue = new msg_param_value();
            msgParamValue.param_index = -1;
            msgParamValue.param_type = 2;
            msgParamValue.setParam_Id("FRAM_ERAS_EN");
            msgParamValue.param_value = "but_format_params_click".equals(dialogTag) ? 3 : 1;
            msg_param_value msgFormatVersion = new msg_param_value();  //参数区格式化
            msgFormatVersion.param_index = -1;
            msgFormatVersion.param_type = 9;
            msgFormatVersion.setParam_Id("FORMAT_VERSION");
            msgFormatVersion.param_value = 0;

            msg_param_value msgSysidSwMrev = new msg_param_value();
            msgSysidSwMrev.param_index = -1;
            msgSysidSwMrev.param_type = 4;
            msgSysidSwMrev.setParam_Id("SYSID_SW_MREV");
            msgSysidSwMrev.param_value = 0;

            ParamValue param_erase = new ParamValue(msgParamValue);
            ParamValue param_formatVerion = new ParamValue(msgFormatVersion);
            ParamValue param_Id = new ParamValue(msgSysidSwMrev);

            // The three writes are chained so each starts only after the previous one's callback;
            // a failed write stops the chain and reports the failure.
            ParameterManager.getInstance().setParameter(param_erase, new CompletionCallback() {
                @Override
                public void onResult(SkyError error) {
                    if (stopOnError(error)) return;
                    ParameterManager.getInstance().setParameter(param_formatVerion, new CompletionCallback() {
                        @Override
                        public void onResult(SkyError error) {
                            if (stopOnError(error)) return;
                            ParameterManager.getInstance().setParameter(param_Id, new CompletionCallback() {
                                @Override
                                public void onResult(SkyError error) {
                                    if (stopOnError(error)) return;
                                    // Format completes after one second without waiting for any
                                    // vehicle event.
                                    if ("but_format_params_click".equals(dialogTag)) { //格式化参数区
                                        LibKit.INSTANCE.getHandler().postAtTime(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProgressHelper.dismissOnMainThread();
                                                CacheHelper.INSTANCE.setResetDefaultStep(0);
                                                SupportYesNoDialog.showMessage(
                                                        getActivity().getSupportFragmentManager(),
                                                        "but_save_params_new_click",
                                                        getString(R.string.vehicle_set_list_format_param),
                                                        getString(R.string.reset_params_message_format_param_ok),
                                                        false, true, null);
                                            }
                                        }, VehicleSetFragment.this, SystemClock.uptimeMillis() + 1000);

                                    } else { //恢复出厂默认设置
                                        // Firmware gate: rover/boat firmware needs at least 2.2.3,
                                        // and other firmware needs at least 2.4.0. For example,
                                        // non-rover firmware 2.3.9 fails the check and takes the
                                        // timed path below.
                                        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ?
                                                AppController.getInstance().drone.isFirmwareAtLeast(2, 2, 3)
                                                :
                                                AppController.getInstance().drone.isFirmwareAtLeast(2,4, 0)) {
                                            // Step 2 means the outcome is awaited as a
                                            // ResetParamsEvent; either that event or
                                            // resetTimeoutTimer closes the progress.
                                            CacheHelper.INSTANCE.setResetDefaultStep(2);

                                            resetTimeoutTimer.schedule(resetTimeoutTimer.delayMillis);

                                        } else {
                                            // On this path nothing waits for a ResetParamsEvent:
                                            // the parameter list is re-read after one second, and
                                            // success is shown after six seconds.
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
                                                    SupportYesNoDialog.showMessage(
                                                            getActivity().getSupportFragmentManager(),
                                                            "but_save_params_new_click",
                                                            getString(R.string.vehicle_set_list_reset_param),
                                                            getString(R.string.remid_restore_para_ing_success),
                                                            false, true, null);
                                                }
                                            }, VehicleSetFragment.this, SystemClock.uptimeMillis() + 6000);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });

        } else if ("but_save_params_new_click".equals(dialogTag)) {
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_save_para_ing));
            // A false return closes the progress at once; otherwise the 90-second acknowledgment
            // timer starts.
            if (!DroneApi.getInstance().saveFcParams(1))//save parameters
                ProgressHelper.dismissOnMainThread();
            else
                ackTimeoutTimer.start();

        } else if ("but_reset_params_new_click".equals(dialogTag)) {
            ProgressHelper.showProgress(getActivity(), false, getString(R.string.remid_restore_para_ing));
            // Same flow as saving, but with request code 2 for the factory reset; the result
            // arrives as a SaveParamEvent with rf 2.
            if (!DroneApi.getInstance().saveFcParams(2))//factory reset
                ProgressHelper.dismissOnMainThread();
            else
                ackTimeoutTimer.start();
        }
    }

    /**
     * A null error means the write succeeded and the chain continues. Any error closes the
     * progress, clears the step so later events and timers ignore this reset, and shows the
     * failure toast.
     */
    private boolean stopOnError(SkyError error) {
        if (error == null) return false;
        ProgressHelper.dismissOnMainThread();
        CacheHelper.INSTANCE.setResetDefaultStep(0);
        ToastShow.INSTANCE.showLongMsg(R.string.remid_restore_para_failed);
        return true;
    }

    @Override
    public void onDialogNo(String dialogTag, boolean isItemSelected) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetParamsEvent event) {
        if (event == null) return;

        // Events arriving when no reset is pending (step 0) are ignored, including ones that come
        // after a timeout or a failed write has already cleared the step.
        if (CacheHelper.INSTANCE.getResetDefaultStep() != 0) {
            CacheHelper.INSTANCE.setResetDefaultStep(0);
            ProgressHelper.dismissOnMainThread();
            // Cancelling keeps the 60-second timer from reporting a timeout for a reset that has
            // now finished.
            resetTimeoutTimer.cancel();

            int resid = event.isReset() ? R.string.remid_restore_para_success
                    : R.string.remid_restore_para_failed;

            SupportYesNoWithTimerDialog.showTimed(
                    this,
                    getString(R.string.vehicle_set_list_reset_param),
                    getString(resid), null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveParamEvent event) {
        if (event == null) {
            return;
        }

        // Success needs result and ack both equal to 1, and failure needs both equal to 0. A mixed
        // pair, such as result 1 with ack 0, shows no message but still closes the progress below.
        if (event.getRf() == 1) {//1: save parameter
            if (event.getResult() == 1 && event.getAck() == 1) {
                ToastShow.INSTANCE.showLongMsg(R.string.remid_save_para_success);
            } else if (event.getResult() == 0 && event.getAck() == 0) {
                ToastShow.INSTANCE.showLongMsg(R.string.remid_save_para_failed);
            }

        } else if (event.getRf() == 2) {//2: factory reset
            if (event.getResult() == 1 && event.getAck() == 1) {
                TTSHelper.instance.speak(getString(R.string.remid_restore_para_success));
            } else if (event.getResult() == 0 && event.getAck() == 0) {
                TTSHelper.instance.speak(getString(R.string.remid_restore_para_failed));
            }
        } else {
            // Any other rf value leaves the progress dialog and the ack timer untouched.
            return;
        }

        // Reached only for rf 1 or 2, ending the wait that onDialogYes started.
        ProgressHelper.dismissOnMainThread();
        ackTimeoutTimer.cancel();
    }
}
