package calibration;

import app.dispatch.tasks.DelayedTaskHolder;

import org.britevel.android.utils.rtk.BtRTKDriver;

/**
 * Base calibration of the BT RTK receiver, run on a worker thread: a fresh survey-in, then the
 * surveyed position (from the receiver's RTCM 1005/1006 frames) saved as the fixed base.
 */
public final class CalibrationTasks {

    private CalibrationTasks() {
    }

    public static Runnable startCalibration(int surveySeconds) {
        return () -> {
            // The survey-in is restarted before the wait, so the saved base comes from this run.
            DelayedTaskHolder.startSurvey(0).run();
            // This blocks the worker for the whole survey. 1000L makes the multiply long, so large
            // second counts do not overflow int.
            BtRTKDriver.ubxDecoder.sleep(surveySeconds * 1000L);
            BtRTKDriver.instance.sendBaseInfo();
        };
    }
}
