/*
 * Shared no-argument Runnables for RTK, video-call and UI follow-up steps, one static instance per
 * type, so nothing is captured per call. run switches on type and reads everything else from
 * static singletons: the Bluetooth RTK manager, the cached sysid config and the RTK driver. Types
 * 0 and 2 do nothing. The RTK cases catch their errors and report them through listeners, status
 * codes and toasts.
 */
package app.tasks;


import app.ui.popup.SwitchRunnable;

import app.rtk.RtkBluetoothManager;

import com.netease.lava.nertc.impl.NERtcCore;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.C12StopTrackingEvent;
import com.galbedex.tower.basekit.model.SysidConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.model.RTKInfo;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.utils.rtk.CuavRTKDriver;

import app.model.RtkListener;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

import app.core.DroneApi;

public final class RtkActionTask implements Runnable {
    public static final RtkActionTask IMAGE_CAPTURE = new RtkActionTask(0);
    public static final RtkActionTask RTC_CORE = new RtkActionTask(1);
    public static final RtkActionTask RC_SDK = new RtkActionTask(2);
    public static final RtkActionTask STOP_TRACKING = new RtkActionTask(3);
    public static final RtkActionTask WRITE_SUCCEED = new RtkActionTask(4);
    public static final RtkActionTask CONNECT_RTK = new RtkActionTask(5);
    public static final RtkActionTask DISABLE_SYSID = new RtkActionTask(6);
    public static final RtkActionTask INIT_MESSAGE_CFG = new RtkActionTask(7);

    public final int type;

    /**
     * The constructor is public, so other values can be made. run treats 7 and any value it does
     * not list as the message-config step.
     */
    public RtkActionTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // camerax's posted no-argument step of the image capture; the served camerax runs
                // its own, so nothing is left to do here.
                return;
            case 1:
                NERtcCore.a();
                return;
            case 2:
                // The remote-controller SDK's posted no-argument step; the SDK in the tree posts
                // its own, so nothing is left to do here.
                return;
            case 3:
                EventBus.getDefault().post(new C12StopTrackingEvent());
                return;
            case 4:
                // The progress dialog is dismissed before the success toast appears.
                ProgressHelper.dismissOnMainThread();
                ToastShow.INSTANCE.showLongMsg(R.string.write_succeed);
                return;
            case 5: {
                RtkBluetoothManager manager = RtkBluetoothManager.INSTANCE;
                try {
                    // Only a thrown exception is handled here. A normal return leaves the pending
                    // timeout task in the handler.
                    RtkBluetoothManager.rtkConnection.connect3(RtkBluetoothManager.deviceAddress);
                } catch (Exception e) {
                    // The timeout task is removed before the failure is reported, so it no longer
                    // runs after this report.
                    RtkBluetoothManager.handler.removeCallbacks(RtkBluetoothManager.timeoutTask);
                    RtkListener listener = RtkBluetoothManager.listener;
                    if (listener != null) {
                        // Sends a failure status with the connect-failed string to the listener,
                        // if one is set.
                        listener.onRtkStatus(true, R.string.message_tip_bluetooth_connect_failed_rtk, true);
                    }
                    RtkListener resetListener = RtkBluetoothManager.listener;
                    if (resetListener != null) {
                        // The listener also gets the info produced by resetting the stored RTK
                        // info and calling newInstance on it.
                        RTKInfo info = RtkBluetoothManager.rtkInfo.resetInfo().newInstance();
                        Intrinsics.checkNotNullExpressionValue(info, "mCurrentRTKInfo.resetInfo().newInstance()");
                        resetListener.onRtkInfo(info);
                    }

                    e.printStackTrace();
                    e.getMessage();
                }
                return;
            }
            case 6: {
                AppUtil appUtil = AppUtil.INSTANCE;
                SysidConfig sysidConfig = CacheHelper.INSTANCE.getSysidConfig();
                // Only an enabled config is switched off and written. Either way, a SwitchRunnable
                // with code 23 and the same config object is posted 2000 ms later.
                if (sysidConfig.enable) {
                    sysidConfig.enable = false;
                    AppUtil.write();
                }

                LibKit.INSTANCE.postDelayed(new SwitchRunnable(sysidConfig, 23), 2000L);
                return;
            }
            default:
                CuavRTKDriver rtkDriver = CuavRTKDriver.instance;
                try {
                    // the parser call may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    // On success, status 2 and a success toast follow. On an IOException, the
                    // error is logged, status 707 is sent with the exception message appended, and
                    // a failure toast is shown.
                    CuavRTKDriver.ubxParser.configureReceiver(CuavRTKDriver.ioManager);
                    CuavRTKDriver.instance.notifyStatus(2, "Init Message Cfg", false);
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_succeed);
                } catch (IOException e) {
                    Timber.Forest.e(e, e.getMessage(), new Object[0]);
                    e.printStackTrace();
                    CuavRTKDriver.instance.notifyStatus(707, "Init Message Cfg err " + e.getMessage(), false);
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_failed);
                } finally {
                    // finally dismisses the progress dialog after success, after a caught
                    // IOException, and also when any other exception escapes.
                    ProgressHelper.dismissOnMainThread();
                }
        }
    }
}
