/*
 * A single-phase compass-calibration screen (step index 3) that shows a horizontal-rotation
 * animation while running and reacts to status reports. A report with progress strictly between 5
 * and 90 toasts a changed status other than 4000 when the screen is shown. The same report shows
 * the horizontal-rotation hint whenever mode is neither 7 nor 1. This screen has no yaw field and
 * no EventBus subscription.
 */
package org.britevel.android.fragments.calibration;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.helpers.TTSHelper;

public class FragmentSetupCompass4 extends FragmentSetupCompass {

    public TextView ingTitleText;
    /**
     * Previous status code, so a status message toasts once per change.
     */
    public int lastStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setup_compass4;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ingTitleText = view.findViewById(R.id.compass_calibration_ing_title_tv);
    }

    @Override
    public int getStepIndex() {
        return 3;
    }

    @Override
    public boolean handleStepResult(int step, boolean isSuc) {
        boolean result = super.handleStepResult(step, isSuc);
        if (result) {
            // Tests the calibrationStep field rather than the step argument before speaking the
            // horizontal-rotation prompt.
            if (calibrationStep == 2) {
                TTSHelper.instance.sendSpeakBroadcast(getString(R.string.compass_calibration_rotation_horizontal_err), true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void updateStepView(int step) {
        if (step == 0) {
            imageLayout.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);

        } else if (step == 1) {
            imageLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);

            ingTitleText.setText(R.string.compass_calibration_rotation_horizontal_err);

            animImageView.setImageResource(R.drawable.anim_compass_calibration_2_horizontal);
            setStepRunning(true);

            // Starts the timeout and returns early so the trailing stop() does not cancel it.
            stepper.start(stepper.timeout);
            return;

        } else {
            imageLayout.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);

            // The arrow shows only for step 2 and is reset to the down icon with tag "0".
            arrowTv.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
            subHintView.setVisibility(View.GONE);
            arrowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_back, 0);
            arrowTv.setTag("0");

            setStepRunning(false);
        }
        stepper.stop();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCompassStatus(int status, int mode, int progress, String message) {
        // Reports that arrive while animImageView is null are dropped without updating lastStatus.
        if (animImageView == null) {
            return;
        }

        // Out-of-range reports, at 5 or below or at 90 and above, change no UI but still update
        // lastStatus.
        if (progress > 5 && progress < 90) {
            if (status != 4000 && lastStatus != status) {
                if (isShown) {
                    ToastShow.INSTANCE.showEmotionMsg(message);
                }
            }

            // No progress threshold here: any in-range report with a mode other than 7 or 1
            // repeats the horizontal hint.
            if (mode != 7 && mode != 1) {
                showStepMessage(R.string.compass_calibration_rotation_horizontal_err);
            }
        }
        lastStatus = status;
    }
}
