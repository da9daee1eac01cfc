/*
 * A compass calibration screen for step type 1 that follows a two-stage rotation, horizontal first
 * and then vertical, using the compassState value. Readings strictly between 5 and 90 are handled.
 * Below 45, the horizontal check runs. The first reading at or above 45 recolours the step labels,
 * swaps the animation, enables Next and speaks through TTSHelper. Above 50, the rotation mode is
 * checked against the vertical stage. lastState and lastProgress keep the previous update so that
 * transitions fire once, and onStepChanged resets them for a new run. The yaw editor works as in
 * the other variants: edits write pscYawComVe into the cache, and EventBus notifications of type 0
 * redraw it.
 */
package org.britevel.android.newuifragment.newuicalibration;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.NotificationParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.helpers.TTSHelper;
import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class NewuiFragmentSetupCompass2 extends NewuiFragmentSetupCompass implements WDEditParaView.OnParaValueChangedListener {
    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView ingTitleText;

    /**
     * Previous compassProgress, used so a message is toasted only when the code changes.
     */
    public int lastState;
    /**
     * Previous compassState. It is compared with 5 and 45 so that the step-one highlight and the
     * horizontal-complete transition run only on the update that crosses those values.
     */
    public int lastProgress;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalibrationUpdate(int compassProgress, int compassMode, int compassState, String message) {
        // Returning here also skips recording lastState and lastProgress, so the next update still
        // sees the older values.
        if (animImage == null) {
            return;
        }
        // The bounds are exclusive. A state of exactly 5 or 90 is ignored here but is still
        // recorded below.
        if (compassState > 5 && compassState < 90) {
            if (compassProgress != 4000 && lastState != compassProgress && isActive) {
                ToastShow.INSTANCE.showEmotionMsg(message);
            }
            // A previous state of 5 or less, such as the 0 set by onStepChanged, marks the first
            // in-range update of a run, which highlights label one.
            if (lastProgress <= 5) {
                step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_238EFA));
                step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

            if (compassState < 45) {
                // During the horizontal stage, the error string is shown for every mode except 7
                // and 1.
                if (compassMode != 7 && compassMode != 1) {
                    showMessage(R.string.compass_calibration_rotation_horizontal_err);
                }
            } else {
                // This block runs once per crossing. With previous 40 and current 47 it fires, and
                // the next reading of 52 has lastProgress 47, so it does not fire again.
                if (lastProgress < 45) {
                    showMessage(R.string.compass_calibration_horizontal_complete);
                    step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                    step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                    step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_238EFA));

                    ingTitleText.setText(R.string.compass_calibration_horizontal_complete);
                    animImage.setImageResource(R.drawable.anim_compass_calibration_2_vertical);
                    setNextEnabled(true);
                    TTSHelper.instance.sendSpeakBroadcast(
                            getString(R.string.compass_calibration_horizontal_complete),
                            true
                    );
                }
                // A jump from 30 straight to 60 in mode 3 shows the horizontal-complete text and
                // then the vertical error once. In any other mode, the vertical error is shown a
                // second time.
                if (compassState > 50) {
                    if (lastProgress < 45) {
                        showMessage(R.string.compass_calibration_rotation_vertical_err);
                    }
                    if (compassMode != 3) {
                        showMessage(R.string.compass_calibration_rotation_vertical_err);
                    }
                }
            }
        }
        // Both values are stored after all checks, so every comparison above sees the previous
        // update.
        lastState = compassProgress;
        lastProgress = compassState;
    }

    @Override
    public int getStepType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.newui_fragment_setup_compass2;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        step1Text = view.findViewById(R.id.compass_calibration_step1_tv);
        step2Text = view.findViewById(R.id.compass_calibration_step2_tv);
        step3Text = view.findViewById(R.id.compass_calibration_step3_tv);
        ingTitleText = view.findViewById(R.id.compass_calibration_ing_title_tv);

        CacheHelper cacheHelper = CacheHelper.INSTANCE;
        if(!cacheHelper.getAppConfig().isRoverOrBoatFirmware){
            yawEditPara = view.findViewById(R.id.compass_calibration_yaw_ep);
            yawEditPara.setVisibility(View.VISIBLE);
            yawEditPara.setEditListener(this);
            yawEditPara.setDisplayInt(cacheHelper.getParaConfig().pscYawComVe.getValueInt());
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }



    @Override
    public boolean onStepRequested(int step, boolean change) {
        if (super.onStepRequested(step, change)) {
            // The prompt is spoken only after the base class accepts the request and
            // calibrationStep is 2.
            if(calibrationStep == 2){
                TTSHelper.instance.sendSpeakBroadcast(
                        getString(R.string.compass_calibration_rotation_horizontal_err),
                        true
                );
            }

            return true;
        }
        return false;

    }

    @Override
    public void onStepChanged(int oldStep) {
        // Resetting lastProgress to 0 lets the next in-range update highlight label one and fire
        // the 45 crossing again.
        if (oldStep == 0) {
            progressLayout.setVisibility(View.INVISIBLE);
            progressHint.setVisibility(View.INVISIBLE);

            readyLayout.setVisibility(View.VISIBLE);
            readyHint.setVisibility(View.GONE);

            startLayout.setVisibility(View.VISIBLE);
            rotateLayout.setVisibility(View.GONE);

            step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            lastProgress = 0;
        } else if (oldStep == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            progressHint.setVisibility(View.VISIBLE);

            readyLayout.setVisibility(View.GONE);
            readyHint.setVisibility(View.VISIBLE);

            startLayout.setVisibility(View.GONE);
            rotateLayout.setVisibility(View.GONE);

            ingTitleText.setText(R.string.compass_calibration_rotation_horizontal_err);
            animImage.setImageResource(R.drawable.anim_compass_calibration_2_horizontal);
            setNextEnabled(true);
            calibrationStepper.setStep(calibrationStepper.currentStep);
            return;
        } else {
            progressLayout.setVisibility(View.INVISIBLE);
            progressHint.setVisibility(View.INVISIBLE);

            readyLayout.setVisibility(View.VISIBLE);
            readyHint.setVisibility(View.GONE);


            startLayout.setVisibility(View.GONE);
            rotateLayout.setVisibility(View.VISIBLE);
            yawView.setVisibility(oldStep==2?View.VISIBLE:View.GONE);
            yawTipView.setVisibility(View.GONE);
            yawView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.galbedex.fly.R.drawable.arrow_down_back, 0);
            yawView.setTag("0");

            step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));

            setNextEnabled(false);
        }
        calibrationStepper.refresh();
    }

    @Override
    public void onParaValueChanged(int opCode, WDEditParaView editParaView, String paraName, double value, int curValue) {
        // The value is truncated toward zero, so 12.9 is stored as 12, and it is written only to
        // the cached config.
        CacheHelper.INSTANCE.getParaConfig().pscYawComVe.setValue((int) value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (yawEditPara != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationParaConfig curNotify) {
        if (curNotify == null) {
            return;
        }
        if (curNotify.getType() == 0) {
            if (yawEditPara != null) {
                yawEditPara.setDisplayInt(CacheHelper.INSTANCE.getParaConfig().pscYawComVe.getValueInt());
            }
        }
    }
}
