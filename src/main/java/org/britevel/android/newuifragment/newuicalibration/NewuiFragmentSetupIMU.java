/*
 * Runs the accelerometer (vehicle position) calibration screen as a step machine driven by
 * currentStep, from 0 (idle) through 1–6 (orientations) to 7 (success) or 8 (failure). The button
 * starts a run through KeyManager, or confirms the current position once a run is under way.
 * Position updates come from two key listeners, and the first one to report fixes the protocol for
 * the run. applyVehiclePos turns each update into a step, speaks and toasts the prompt, and hands
 * off to updateStep, which refreshes the text, the image level and the button label. A broadcast
 * receiver shows status lines, timeouts, magnetometer progress and connection changes.
 * onApiConnected uses stepButton directly, so it relies on onViewCreated having run first.
 */
package org.britevel.android.newuifragment.newuicalibration;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import messages.ErrorMessages;

import com.raltatix.services.android.lib.drone.property.DAState;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AccelcalVehiclePos;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import org.britevel.android.fragments.helpers.ApiListenerFragment;
import org.britevel.android.helpers.TTSHelper;

import calibration.ImuLevelCallback;
import calibration.ImuAccelDirectionCallback;
import calibration.ImuStartCallback;

public class NewuiFragmentSetupIMU extends ApiListenerFragment {
    /**
     * Each row index is a step number from 0 to 8. Column 0 is the prompt that applyVehiclePos
     * speaks and toasts, and column 1 is the on-screen text that updateStep shows. Rows 7 and 8
     * are the success and failure results.
     */
    public static final int[][] stepTextResIds = {
            {R.string.setup_imu_step, R.string.setup_imu_start},
            {R.string.setup_imu_step_normal, R.string.setup_imu_normal},
            {R.string.setup_imu_step_left, R.string.setup_imu_left},
            {R.string.setup_imu_step_right, R.string.setup_imu_right},
            {R.string.setup_imu_step_nosedown, R.string.setup_imu_nosedown},
            {R.string.setup_imu_step_noseup, R.string.setup_imu_noseup},
            {R.string.setup_imu_step_back, R.string.setup_imu_back},
            {R.string.setup_imu_completed_successful, R.string.setup_imu_completed_successful},
            {R.string.setup_imu_completed_failed, R.string.setup_imu_completed_failed}};
    public Button stepButton;
    public AutofitTextView stepTextView;
    public ImageView calibrationImage;
    public TextView offsetsTextView;
    public TextView scalingTextView;
    public TextView testDataView;
    /**
     * The listeners, the receiver and the button all read and write this. Any value above 8 is
     * turned back to 0 by updateStep.
     */
    public int currentStep = 0;
    /**
     * This holds the last direction code from a progress broadcast. It is reset to the 4200 base
     * whenever the step returns to 0, and it is compared against each new code so a direction is
     * spoken only when it changes.
     */
    public int magDirection;
    /**
     * This holds the last failure code. It is reset to the 4100 base at step 0, and at step 8
     * updateStep uses it to show a code-specific failure message.
     */
    public int magFailureCode;

    public static final IntentFilter imuEventFilter = new IntentFilter();

    static {
        imuEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.CALIBRATION_IMU");
        imuEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.CALIBRATION_IMU_TIMEOUT");
        imuEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.CALIBRATION_IMU_PROGRESS");
        imuEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED");
        imuEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED");
    }

    /**
     * Records which of the two position streams drives the current run. Each start press resets it
     * to IDEL so that the next listener to report can claim the run.
     */
    public CalibrationProtocol protocol = CalibrationProtocol.IDEL;

    /**
     * A value that arrives while the protocol is IDEL claims the run for COMMNAD_LONG. Once
     * STATUSTEXT has taken over, this listener's values are dropped.
     */
    public final KeyListener<AccelcalVehiclePos> vehiclePosListener = new KeyListener<AccelcalVehiclePos>() {
        @Override
        public void onValueChange(AccelcalVehiclePos oldValue, AccelcalVehiclePos newValue) {
            LogUtils.INSTANCE.test("六面校准." + newValue);
            if (protocol == CalibrationProtocol.IDEL) {
                protocol = CalibrationProtocol.COMMNAD_LONG;
            }
            if (protocol == CalibrationProtocol.COMMNAD_LONG) {
                applyVehiclePos(NewuiFragmentSetupIMU.this, newValue);
            }
        }
    };


    /**
     * This listener takes over even from COMMNAD_LONG. For example, if a COMMNAD_LONG value
     * arrives first and a text value follows, the protocol becomes STATUSTEXT and later
     * COMMNAD_LONG updates are ignored.
     */
    public final KeyListener<AccelcalVehiclePos> vehiclePosTextListener = new KeyListener<AccelcalVehiclePos>() {
        @Override
        public void onValueChange(AccelcalVehiclePos oldValue, AccelcalVehiclePos newValue) {
            LogUtils.INSTANCE.test("六面校准(Text)." + newValue);
            if (protocol == CalibrationProtocol.IDEL || protocol == CalibrationProtocol.COMMNAD_LONG) {
                protocol = CalibrationProtocol.STATUSTEXT;
            }
            if (protocol == CalibrationProtocol.STATUSTEXT) {
                applyVehiclePos(NewuiFragmentSetupIMU.this, newValue);
            }
        }
    };

    /**
     * Counts taps on the step text and is used to reveal the hidden test-data view.
     */
    public int tapCount;

    /**
     * Maps a position value onto a step, with SUCCESS and FAILED overriding the raw value. A value
     * equal to the current step is ignored so the same prompt is not repeated.
     */
    public static void applyVehiclePos(NewuiFragmentSetupIMU imu, AccelcalVehiclePos newValue) {
        // Steps 7 and 8 are the success and failure results
        int newStep = newValue.getValue();
        if (newValue == AccelcalVehiclePos.SUCCESS) {
            newStep = 7;
        } else if (newValue == AccelcalVehiclePos.FAILED) {
            newStep = 8;
        }
        if (imu.currentStep == newStep) {
            return;
        }
        // A result that arrives while idle is dropped, so a leftover result from an earlier run
        // cannot jump the screen straight to the success or failure page.
        if ((imu.currentStep == 0 && newStep == 7) || (imu.currentStep == 0 && newStep == 8)) {
            return;
        }
        // currentStep is assigned before the table lookup. If the value lies outside the table,
        // the prompt is skipped without notice and updateStep still runs, where any step above 8
        // becomes 0.
        try {
            imu.currentStep = newStep;
            int id = stepTextResIds[imu.currentStep][0];
            String string = imu.getString(id);
            // The prompt is spoken and toasted only while the fragment is attached to an activity.
            if (imu.getActivity() != null) {
                TTSHelper.instance.sendSpeakBroadcast(string, true);
                ToastShow.INSTANCE.showEmotionMsg(string);
            }
        } catch (Exception ignored) {
        }
        // On a result, the test line is cut back to its bare prefix.
        if (imu.currentStep > 6) {
            imu.testDataView.setText("Test Data >> Step: ");
        }
        imu.updateStep(imu.currentStep);

    }

    /**
     * IDEL means no stream has claimed the current run yet.
     */
    public enum CalibrationProtocol {
        IDEL, STATUSTEXT, COMMNAD_LONG
    }

    /**
     * The button is enabled only when the drone is connected and not flying. If the drone already
     * has status text, that text is shown and the step is not reset. The receiver and both
     * listeners are registered on both paths.
     */
    @Override
    public void onApiConnected() {

        DAState droneState = (DAState) this.attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.STATE");
        if (this.attributeStore.isConnected() && !droneState.isFlying) {
            this.stepButton.setEnabled(true);
            String statusText = droneState.statusText;
            if (statusText != null) {
                showStatusMessage(statusText);
            }else {
                updateStep(0);
            }
        } else {
            this.stepButton.setEnabled(false);
            updateStep(0);
        }
        broadcastManager.registerReceiver(this.calibrationReceiver, imuEventFilter);
        KeyManager.getInstance().addListener(FlightControllerKey.AccelerometerCalibrationVehiclePos, vehiclePosListener);
        KeyManager.getInstance().addListener(FlightControllerKey.AccelerometerCalibrationVehiclePosForText, vehiclePosTextListener);

    }

    /**
     * Undoes each registration made in onApiConnected.
     */
    @Override
    public void onApiDisconnected() {
        broadcastManager.unregisterReceiver(this.calibrationReceiver);
        KeyManager.getInstance().removeListener(vehiclePosListener);
        KeyManager.getInstance().removeListener(vehiclePosTextListener);
    }

    public final BroadcastReceiver calibrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            switch (action) {
                // A timeout message is spoken and toasted only while connected and attached to an
                // activity.
                case "com.raltatix.services.android.lib.attribute.event.CALIBRATION_IMU_TIMEOUT":
                    if (attributeStore.isConnected()) {
                        String calibrationMessage = intent.getStringExtra("com.raltatix.services.android.lib.attribute.event.extra.EXTRA_CALIBRATION_IMU_COMPASS_MOT_MESSAGE");
                        if (calibrationMessage != null && getActivity() != null) {
                            TTSHelper.instance.sendSpeakBroadcast(calibrationMessage, true);
                            ToastShow.INSTANCE.showEmotionMsg(calibrationMessage);
                        }
                    }
                    break;
                // Status text goes through showStatusMessage, which keeps only the offset and
                // scaling lines.
                case "com.raltatix.services.android.lib.attribute.event.CALIBRATION_IMU": {
                    String statusText = intent.getStringExtra("com.raltatix.services.android.lib.attribute.event.extra.EXTRA_CALIBRATION_IMU_COMPASS_MOT_MESSAGE");
                    if (statusText != null)
                        showStatusMessage(statusText);
                    break;
                }
                case "com.raltatix.services.android.lib.attribute.event.CALIBRATION_IMU_PROGRESS":
                    // Failure codes start at 4100 and direction codes at 4200
                    int newFailure = intent.getIntExtra("com.raltatix.services.android.lib.attribute.event.extra.EXTRA_CALIBRATION_IMU_MAG_PROGRESS_FAILURE", 4100);
                    int newDirection = intent.getIntExtra("com.raltatix.services.android.lib.attribute.event.extra.EXTRA_CALIBRATION_IMU_MAG_PROGRESS_DIRECTION", 4200);
                    String magDirectionReason = "";
                    // Only codes above the base map to a message. For example, 4203 shows
                    // "Direction: 3" in the test line and looks up the message for 4203, while
                    // 4200 leaves the reason empty.
                    if (newDirection > 4200) {
                        magDirectionReason = getString(ErrorMessages.getMessageRes(newDirection, R.string.app_public_empty));
                    }
                    // A direction is spoken only when it changes, but the toast is shown on every
                    // progress broadcast, even when the reason is empty.
                    if (magDirection != newDirection && !TextUtils.isEmpty(magDirectionReason)) {
                        TTSHelper.instance.sendSpeakBroadcast(magDirectionReason, true);
                    }
                    ToastShow.INSTANCE.showEmotionMsg(magDirectionReason);

                    testDataView.setText(
                            new StringBuilder("Test Data >> Step: ").append(currentStep).append(",Direction: ").append(newDirection - 4200).append(",Failure: ").append(newFailure - 4100).append(",DirectionReason: ").append(magDirectionReason).toString());
                    // These stored codes are what updateStep reads when it reaches step 8.
                    magDirection = newDirection;
                    if (magFailureCode != newFailure) {
                        magFailureCode = newFailure;
                    }
                    break;
                // On reconnect during a run, the method returns early so the step and button state
                // stay as they are.
                case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
                    if (currentStep != 0) {
                        return;
                    }
                    stepButton.setEnabled(true);
                    updateStep(0);
                    break;
                // A disconnect always drops the screen back to idle with the button disabled.
                case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
                    stepButton.setEnabled(false);
                    updateStep(0);
                    break;
            }
        }
    };

    /**
     * Any line containing "Place" or "Calibration" is discarded first, so a line such as
     * "Calibration Offsets" is never shown. Otherwise "Offsets" lines fill the offsets view and
     * "Scaling" lines fill the scaling view.
     */
    @SuppressLint("SetTextI18n")
    public final void showStatusMessage(String statusText) {
        if (statusText.contains("Place") || statusText.contains("Calibration")) {
            return;
        } else if (statusText.contains("Offsets")) {
            offsetsTextView.setVisibility(View.VISIBLE);
            offsetsTextView.setText(statusText);
            return;
        } else if (!statusText.contains("Scaling")) {
            return;
        }
        scalingTextView.setVisibility(View.VISIBLE);
        scalingTextView.setText(statusText);
    }

    /**
     * Returning to step 0 resets both magnetometer codes. At step 8 with a failure code above
     * 4100, the generic failure text is replaced by the message for that code. The image level
     * equals the step. The button reads "calibrate" at idle and on results, and "next" for steps
     * 1–6.
     */
    public void updateStep(int step) {
        if (step > 8) {
            step = 0;
        }
        currentStep = step;
        if (currentStep == 0) {
            magFailureCode = 4100;
            magDirection = 4200;
        }
        if (stepTextView != null) {
            stepTextView.setText(stepTextResIds[currentStep][1]);
            if (currentStep == 8 && magFailureCode > 4100) {
                stepTextView.setText(getString(ErrorMessages.getMessageRes(magFailureCode, R.string.app_public_empty)));
            }
        }
        if (calibrationImage != null) {
            calibrationImage.setImageLevel(currentStep);
        }
        if (stepButton != null) {
            if (currentStep == 0 || currentStep >= 7) {
                stepButton.setText(R.string.button_setup_calibrate);
            } else {
                stepButton.setText(R.string.button_setup_next);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newui_fragment_setup_imu_main_new, parent, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * For rover or boat firmware the step image is swapped for the matching drawable. The button
     * stays disabled until a connection enables it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.stepTextView = (AutofitTextView) view.findViewById(R.id.textViewIMUStep);
        testDataView = view.findViewById(R.id.textView_test_tv);
        this.calibrationImage = (ImageView) view.findViewById(R.id.IMU_calibration_image);
        this.offsetsTextView = (TextView) view.findViewById(R.id.TextViewIMUOffset);
        this.scalingTextView = (TextView) view.findViewById(R.id.TextViewIMUScaling);

        CacheHelper cacheHelper = CacheHelper.INSTANCE;
        if (cacheHelper.getAppConfig().isRoverOrBoatFirmware) {
            if (cacheHelper.isBoat()) {
                calibrationImage.setImageResource(R.drawable.imu_calibration_steps_boat);
            } else {
                calibrationImage.setImageResource(R.drawable.imu_calibration_steps_rover);
            }
        }
        this.stepButton = (Button) view.findViewById(R.id.buttonStep);
        this.stepButton.setEnabled(false);
        this.stepButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // At idle or after a result, a press starts a new run. Between steps 1 and 6, it
                // confirms the current position through the key that matches the protocol, and
                // while the protocol is still IDEL nothing is sent.
                if (0 >= currentStep || currentStep >= 7) {
                    if (attributeStore.isConnected()) {
                        protocol = CalibrationProtocol.IDEL;
                        KeyManager.getInstance().action(FlightControllerKey.StartAccelerometerCalibration, null, new ImuStartCallback(NewuiFragmentSetupIMU.this));
                    }
                } else if (attributeStore.isConnected()) {
                    AccelcalVehiclePos pos = AccelcalVehiclePos.find(currentStep);
                    LogUtils.INSTANCE.test("校准，确定加速度方向 -- " + pos + "," + protocol);
                    if (protocol == CalibrationProtocol.STATUSTEXT) {
                        KeyManager.getInstance().action(FlightControllerKey.ConfirmAccelerometerCalibrationVehiclePosForText, pos, new ImuAccelDirectionCallback(NewuiFragmentSetupIMU.this));
                    } else if (protocol == CalibrationProtocol.COMMNAD_LONG) {
                        KeyManager.getInstance().action(FlightControllerKey.ConfirmAccelerometerCalibrationVehiclePos, pos, new ImuLevelCallback(NewuiFragmentSetupIMU.this));
                    }
                }
            }
        });
        this.offsetsTextView.setVisibility(View.INVISIBLE);
        this.scalingTextView.setVisibility(View.INVISIBLE);
        this.stepTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The count is read before it is incremented, so the 12th tap (i == 11) reveals
                // the test view and resets the count. A further 12 taps are needed to trigger it
                // again.
                int i = tapCount;
                tapCount = i + 1;
                if (i > 10) {
                    testDataView.setVisibility(View.VISIBLE);
                    tapCount = 0;
                }
            }
        });

    }
}
