/*
 * A four-stage compass-calibration screen (step index 2) where the user confirms each stage with a
 * Next button rather than through progress tracking. handleStepResult reacts to step codes 11 to
 * 14 by showing that stage's instruction, coloring the labels of earlier stages blue and enabling
 * Next. For codes 12 to 14 and 3 it also writes 5 to paramData. Next writes calibrationStep - 10
 * to paramData and waits for the reply: -1 restarts the stepper and marks the current stage, and
 * any other value goes back into handleStepResult as a failed step. Step 3, and onDestroy when
 * shouldRestoreArm is set, write armConfig.armCheckOld back to armCheckParam.
 */
package org.britevel.android.fragments.calibration;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbedex.fly.R;

import kotlin.jvm.functions.Function1;

import org.britevel.android.utils.AppUtil;

import util.ResourceUtils;

public class FragmentSetupCompass3 extends FragmentSetupCompass {

    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView step4Text;
    public TextView stepInitText;
    public Button nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setup_compass3;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        step1Text = view.findViewById(R.id.compass_calibration_step1_tv);
        step2Text = view.findViewById(R.id.compass_calibration_step2_tv);
        step3Text = view.findViewById(R.id.compass_calibration_step3_tv);
        step4Text = view.findViewById(R.id.compass_calibration_step4_tv);
        stepInitText = view.findViewById(R.id.compass_calibration_step_init_tv);
        nextButton = view.findViewById(R.id.buttonStep);
        // Next stays disabled until handleStepResult receives one of the stage codes 11 to 14.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while calibrationStep is 2 or less send nothing.
                boolean isSupportNext = calibrationStep > 2;
                if (isSupportNext) {
                    // Maps the stage code to a value sent to paramData, e.g. step 13 gives 13 - 11
                    // + 1 = 3.
                    int arm = calibrationStep - 11 + 1;
                    AppUtil.INSTANCE.setParameterAndWait(paramData, arm, new Function1() {
                        @Override
                        public Object invoke(Object result) {
                            Integer value = (Integer) result;
                            // -1: the step was accepted, move on to the next one
                            if (value == -1) {
                                // Restarts the timeout and disables Next, so the same stage cannot
                                // be sent again before the next step result arrives.
                                stepper.start(stepper.timeout);
                                nextButton.setEnabled(false);
                                // calibrationStep is read when the reply arrives; any value other
                                // than 11 to 14 leaves the text and labels unchanged.
                                switch (calibrationStep) {
                                    case 11:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_1), getString(R.string.compass_calibration_quad_cal_step_1_key)));
                                        step1Text.setTextColor(0xFF238EFA);
                                        break;
                                    case 12:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_2), getString(R.string.compass_calibration_quad_cal_step_2_key)));
                                        step2Text.setTextColor(0xFF238EFA);
                                        break;
                                    case 13:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_3), getString(R.string.compass_calibration_quad_cal_step_3_key)));
                                        step3Text.setTextColor(0xFF238EFA);
                                        break;
                                    case 14:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_4), getString(R.string.compass_calibration_quad_cal_step_4_key)));
                                        step4Text.setTextColor(0xFF238EFA);
                                        break;

                                }
                            } else {
                                // Any reply other than -1 is treated as a step code with isSuc
                                // false, e.g. a reply of 12 re-enters the stage-12 branch.
                                handleStepResult(value, false);
                            }
                            return null;
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getStepIndex() {
        return 2;
    }

    @Override
    public boolean handleStepResult(int step, boolean isSuc) {
        // The base result is ignored, and false is returned for every step.
        super.handleStepResult(step, isSuc);
        switch (step) {
            // Stage 11 starts fresh: all labels white and Next enabled, with no write to
            // paramData.
            case 11: {
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_1_s), getString(R.string.compass_calibration_quad_cal_step_1_key)));
                step1Text.setTextColor(Color.WHITE);
                step2Text.setTextColor(Color.WHITE);
                step3Text.setTextColor(Color.WHITE);
                step4Text.setTextColor(Color.WHITE);
                nextButton.setEnabled(true);
            }
            break;
            // Each later stage colors the labels of finished stages blue, enables Next and writes
            // 5 to paramData.
            case 12: {
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_2_s), getString(R.string.compass_calibration_quad_cal_step_2_key)));
                step1Text.setTextColor(0xFF238EFA);
                step2Text.setTextColor(Color.WHITE);
                step3Text.setTextColor(Color.WHITE);
                step4Text.setTextColor(Color.WHITE);
                nextButton.setEnabled(true);
                AppUtil.INSTANCE.setParameter(paramData, 5);
            }
            break;
            case 13: {
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_3_s), getString(R.string.compass_calibration_quad_cal_step_3_key)));
                step1Text.setTextColor(0xFF238EFA);
                step2Text.setTextColor(0xFF238EFA);
                step3Text.setTextColor(Color.WHITE);
                step4Text.setTextColor(Color.WHITE);
                nextButton.setEnabled(true);
                AppUtil.INSTANCE.setParameter(paramData, 5);
            }
            break;
            case 14: {
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(R.string.compass_calibration_quad_cal_step_4_s), getString(R.string.compass_calibration_quad_cal_step_4_key)));
                step1Text.setTextColor(0xFF238EFA);
                step2Text.setTextColor(0xFF238EFA);
                step3Text.setTextColor(0xFF238EFA);
                step4Text.setTextColor(Color.WHITE);
                nextButton.setEnabled(true);
                AppUtil.INSTANCE.setParameter(paramData, 5);
            }
            break;

            // Step 3 writes 5 to paramData and puts the saved arming-check value back; codes not
            // listed here change nothing.
            case 3: {
                AppUtil.INSTANCE.setParameter(paramData, 5);

                // restore the previous arming check value
                int arm = armConfig.armCheckOld;
                AppUtil.INSTANCE.setParameter(armCheckParam, arm);
            }
            break;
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

            step1Text.setTextColor(Color.WHITE);
            step2Text.setTextColor(Color.WHITE);
            step3Text.setTextColor(Color.WHITE);
            step4Text.setTextColor(Color.WHITE);
            stepInitText.setText(R.string.compass_calibration_quad_cal_info);
        } else if (step == 1) {
            imageLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            // Step 1 shows the first-stage text and returns before stepper.stop() without starting
            // the stepper; it is started from the Next reply.
            stepInitText.setText(R.string.compass_calibration_quad_cal_step_1_s);
            hintLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);

            animImageView.setImageResource(R.drawable.anim_compass_calibration_2_horizontal);
            setStepRunning(true);
            return;

        } else {
            imageLayout.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);

            // Finished or failed steps grey out all four labels and clear the running state.
            step1Text.setTextColor(0xFF9E9E9E);
            step2Text.setTextColor(0xFF9E9E9E);
            step3Text.setTextColor(0xFF9E9E9E);
            step4Text.setTextColor(0xFF9E9E9E);

            setStepRunning(false);
        }
        stepper.stop();
    }

    /**
     * Status reports are ignored; this screen moves on only through step results and the Next
     * button.
     */
    @Override
    public void onCompassStatus(int status, int mode, int progress, String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When shouldRestoreArm is set, teardown writes armCheckOld back to armCheckParam, as step
        // 3 also does.
        if (shouldRestoreArm) {
            int arm = armConfig.armCheckOld;
            AppUtil.INSTANCE.setParameter(armCheckParam, arm);
        }
    }
}
