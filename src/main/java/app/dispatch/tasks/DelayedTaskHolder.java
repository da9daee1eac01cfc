package app.dispatch.tasks;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import org.britevel.android.utils.rtk.BtRTKDriver;

/**
 * Survey-in restart of the BT RTK base, run on a worker thread.
 */
public final class DelayedTaskHolder {

    private DelayedTaskHolder() {
    }

    /**
     * The stored positions are cleared, the receiver's base mode is switched off and the receiver
     * reset; after waitMillis more survey-in is configured again (no stored base, so it surveys).
     */
    public static Runnable startSurvey(long waitMillis) {
        // The task blocks its thread for waitMillis, so it must not run on the main thread.
        return () -> {
            BtRTKDriver.positionStore.reset();
            BtRTKDriver.instance.notifyStatus(2, "Restart Survey In", false);
            BtRTKDriver.ubxDecoder.configureRtk(BtRTKDriver.ioManager, true);
            // The pause sits between switching base mode off and configuring survey-in again.
            BtRTKDriver.ubxDecoder.sleep(waitMillis);
            BtRTKDriver.ubxDecoder.configureRtk(BtRTKDriver.ioManager, false);
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_succeed);
            // The toast and the dismiss come only after both configure calls; the dismiss is sent
            // to the main thread.
            ProgressHelper.dismissOnMainThread();
        };
    }
}
