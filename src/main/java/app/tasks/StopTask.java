package app.tasks;

import androidx.camera.core.ImageCapture;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import java.io.IOException;

import org.britevel.android.utils.rtk.CuavRTKDriver;

import timber.log.Timber;

/**
 * Shared instances pick the stop action by id; any id other than 0 or 1 restarts the RTK
 * survey-in.
 */
public final class StopTask implements Runnable {
    public static final StopTask IMAGE_CAPTURE = new StopTask(0);
    public static final StopTask RC_SDK = new StopTask(1);
    public static final StopTask RESTART_SURVEY_IN = new StopTask(2);

    public final int stopTypeId;

    public StopTask(int typeId) {
        stopTypeId = typeId;
    }

    @Override
    public final void run() {
        switch (stopTypeId) {
            case 0:
                // camerax's own static no-argument step, which the served camera-core does not
                // hold: nothing is run.
                return;
            case 1:
                RCSDKManager.reportConnectFail();
                return;
            default:
                CuavRTKDriver rtkDriver = CuavRTKDriver.instance;
                // Stored survey data is cleared before the receiver is reconfigured, even if the
                // reconfiguration then fails.
                CuavRTKDriver.surveyDataStore.reset();
                try {
                    // the parser calls may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    rtkDriver.notifyStatus(2, "Restart Survey In", false);
                    // Base mode is switched off and the receiver reset, then survey-in is configured
                    // again (the stored base was just cleared, so it surveys), in this order.
                    CuavRTKDriver.ubxParser.configureRtk(CuavRTKDriver.ioManager, true);
                    CuavRTKDriver.ubxParser.configureRtk(CuavRTKDriver.ioManager, false);
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_succeed);
                } catch (IOException e) {
                    Timber.Forest.e(e, e.getMessage(), new Object[0]);
                    e.printStackTrace();
                    CuavRTKDriver.instance.notifyStatus(707, "Restart Survey In err " + e.getMessage(), false);
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_failed);
                }
                // Runs after both success and failure so the progress indicator always closes.
                ProgressHelper.dismissOnMainThread();
                return;
        }
    }
}
