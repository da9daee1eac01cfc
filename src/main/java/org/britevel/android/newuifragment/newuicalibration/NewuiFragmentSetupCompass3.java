/*
 * A compass calibration screen for multirotors, step type 2, that moves through four stages by
 * writing parameters to the vehicle rather than by reading compass updates. onStepRequested reacts
 * to step 3 and to steps 11–14: it sets the instruction text, colours the four step labels and
 * enables the step button, and most of these steps also write 5 to compassParam. Pressing the
 * button sends calibrationStep minus 10 and waits for a reply. A reply of -1 marks the current
 * stage in place, and any other reply is fed back into onStepRequested as the next step. onDestroy
 * writes paramConfig.armCheckOld back to armParam when needDisarm is set.
 */
package org.britevel.android.newuifragment.newuicalibration;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbedex.fly.R;

import kotlin.jvm.functions.Function1;

import org.britevel.android.utils.AppUtil;

import util.ResourceUtils;

/**
 * multirotor calibration
 */
public class NewuiFragmentSetupCompass3 extends NewuiFragmentSetupCompass {
    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView step4Text;
    public TextView stepInitText;
    public Button stepButton;


    @Override
    public int getStepType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.newui_fragment_setup_compass3;
    }

    /**
     * The body is empty, so compass progress messages have no effect on this screen.
     */
    @Override
    public void onCalibrationUpdate(int compassProgress, int compassMode, int compassState, String message) {

    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        step1Text = view.findViewById(R.id.compass_calibration_step1_tv);
        step2Text = view.findViewById(R.id.compass_calibration_step2_tv);
        step3Text = view.findViewById(R.id.compass_calibration_step3_tv);
        step4Text = view.findViewById(R.id.compass_calibration_step4_tv);
        stepInitText = view.findViewById(R.id.compass_calibration_step_init_tv);
        stepButton = view.findViewById(R.id.buttonStep);
        // The button starts disabled and is enabled only by onStepRequested for steps 11–14.
        stepButton.setEnabled(false);
        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value sent is calibrationStep - 10, so stages 11 to 14 send 1 to 4. Steps of
                // 2 or below send nothing.
                if (calibrationStep > 2) {
                    AppUtil.INSTANCE.setParameterAndWait(compassParam, calibrationStep - 11 + 1, new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            // The callback result is unboxed as an int, so it must be a non-null
                            // Integer.
                            int result = (int) o;
                            // On -1 the stepper step is re-applied and the button is disabled. For
                            // the current stage, the non-"_s" instruction string is shown and that
                            // stage's label turns blue. A stage outside 11–14 changes nothing
                            // here.
                            if (result == -1) {
                                calibrationStepper.setStep(calibrationStepper.currentStep);
                                stepButton.setEnabled(false);
                                switch (calibrationStep) {
                                    case 11:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_1), getString(R.string.compass_calibration_quad_cal_step_1_key)));
                                        step1Text.setTextColor(0xFF238EFA);
                                        break;
                                    case 12:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_2), getString(R.string.compass_calibration_quad_cal_step_2_key)));
                                        step2Text.setTextColor(0xFF238EFA);
                                        break;
                                    case 13:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_3), getString(R.string.compass_calibration_quad_cal_step_3_key)));
                                        step3Text.setTextColor(0xFF238EFA);
                                        break;
                                    case 14:
                                        stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_4), getString(R.string.compass_calibration_quad_cal_step_4_key)));
                                        step4Text.setTextColor(0xFF238EFA);
                                        break;
                                }
                            } else {
                                // Any other result is treated as the next step. For example, a
                                // reply of 12 redraws the screen for stage two, with change set to
                                // false.
                                onStepRequested((Integer) o, false);
                            }
                            return null;
                        }
                    });
                }

            }
        });
    }

    @Override
    public boolean onStepRequested(int step, boolean change) {
        // The result from the base class is ignored, and this override returns false on every
        // path.
        super.onStepRequested(step, change);
        boolean requestParam = false;
        switch (step) {
            // Step 3 writes 5 to compassParam. The requestParam flag then restores armParam to
            // paramConfig.armCheckOld after the switch.
            case 3:
                AppUtil.INSTANCE.setParameter(compassParam, 5);
                requestParam = true;
                break;
            // For steps 11–14, labels for earlier stages turn blue and the rest turn white; step
            // 13, for example, gives blue, blue, white, white. Step 11 does not write
            // compassParam, while steps 12 to 14 each write 5.
            case 11:
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_1_s), getString(R.string.compass_calibration_quad_cal_step_1_key)));
                step1Text.setTextColor(0xFFFFFFFF);
                step2Text.setTextColor(0xFFFFFFFF);
                step3Text.setTextColor(0xFFFFFFFF);
                step4Text.setTextColor(0xFFFFFFFF);
                stepButton.setEnabled(true);
                break;
            case 12:
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_2_s), getString(R.string.compass_calibration_quad_cal_step_2_key)));
                step1Text.setTextColor(0xFF238EFA);
                step2Text.setTextColor(0xFFFFFFFF);
                step3Text.setTextColor(0xFFFFFFFF);
                step4Text.setTextColor(0xFFFFFFFF);
                stepButton.setEnabled(true);
                AppUtil.INSTANCE.setParameter(compassParam, 5);
                break;
            case 13:
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_3_s), getString(R.string.compass_calibration_quad_cal_step_3_key)));
                step1Text.setTextColor(0xFF238EFA);
                step2Text.setTextColor(0xFF238EFA);
                step3Text.setTextColor(0xFFFFFFFF);
                step4Text.setTextColor(0xFFFFFFFF);
                stepButton.setEnabled(true);
                AppUtil.INSTANCE.setParameter(compassParam, 5);
                break;
            case 14:
                stepInitText.setText(ResourceUtils.highlightKey(getContext(), getString(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_4_s), getString(R.string.compass_calibration_quad_cal_step_4_key)));
                step1Text.setTextColor(0xFF238EFA);
                step2Text.setTextColor(0xFF238EFA);
                step3Text.setTextColor(0xFF238EFA);
                step4Text.setTextColor(0xFFFFFFFF);
                stepButton.setEnabled(true);
                AppUtil.INSTANCE.setParameter(compassParam, 5);
                break;
        }
        // Only step 3 sets this flag, so armParam is restored only for that step.
        if(requestParam){
            AppUtil.INSTANCE.setParameter(armParam, paramConfig.armCheckOld);
        }
        return false;
    }

    @Override
    public void onStepChanged(int oldStep) {
        // Step 0 resets every label to white and shows the general info text.
        if (oldStep == 0) {
            progressLayout.setVisibility(View.INVISIBLE);
            progressHint.setVisibility(View.INVISIBLE);

            readyLayout.setVisibility(View.VISIBLE);
            readyHint.setVisibility(View.GONE);

            startLayout.setVisibility(View.VISIBLE);
            rotateLayout.setVisibility(View.GONE);
            step1Text.setTextColor(0xFFFFFFFF);
            step2Text.setTextColor(0xFFFFFFFF);
            step3Text.setTextColor(0xFFFFFFFF);
            step4Text.setTextColor(0xFFFFFFFF);
            stepInitText.setText(com.galbedex.fly.R.string.compass_calibration_quad_cal_info);
        } else if (oldStep == 1) {
            // Unlike the other variants, step 1 keeps the start layout visible. It returns before
            // the refresh, and it does not re-apply the stepper step.
            progressLayout.setVisibility(View.VISIBLE);
            progressHint.setVisibility(View.VISIBLE);

            readyLayout.setVisibility(View.GONE);
            readyHint.setVisibility(View.VISIBLE);
            stepInitText.setText(com.galbedex.fly.R.string.compass_calibration_quad_cal_step_1_s);
            startLayout.setVisibility(View.VISIBLE);
            rotateLayout.setVisibility(View.GONE);

            animImage.setImageResource(R.drawable.anim_compass_calibration_2_horizontal);
            setNextEnabled(true);
            return;
        } else {
            progressLayout.setVisibility(View.INVISIBLE);
            progressHint.setVisibility(View.INVISIBLE);

            readyLayout.setVisibility(View.VISIBLE);
            readyHint.setVisibility(View.GONE);


            startLayout.setVisibility(View.GONE);
            rotateLayout.setVisibility(View.VISIBLE);
            // Every other step greys all four labels and disables Next.
            step1Text.setTextColor(0xFF9E9E9E);
            step2Text.setTextColor(0xFF9E9E9E);
            step3Text.setTextColor(0xFF9E9E9E);
            step4Text.setTextColor(0xFF9E9E9E);
            setNextEnabled(false);
        }
        calibrationStepper.refresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // needDisarm comes from the base class; when it is set, the stored arm-check value is
        // written back on destroy.
        if (needDisarm) {
            AppUtil.INSTANCE.setParameter(armParam, paramConfig.armCheckOld);
        }
    }
}
