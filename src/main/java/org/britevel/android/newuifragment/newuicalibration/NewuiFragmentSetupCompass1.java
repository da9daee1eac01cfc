/*
 * A compass calibration screen for step type 0, built on NewuiFragmentSetupCompass. Compass
 * updates raise a toast only when the progress code changes. onStepChanged switches between the
 * start, in-progress and rotate layouts. When the firmware is not rover or boat, a yaw editor is
 * bound to the cached pscYawComVe parameter: edits write into the cache, and EventBus
 * notifications of type 0 redraw the editor from the cache. The EventBus registration in
 * onViewCreated and the unregistration in onDestroy both depend on that editor being set.
 */
package org.britevel.android.newuifragment.newuicalibration;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.NotificationParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class NewuiFragmentSetupCompass1 extends NewuiFragmentSetupCompass implements WDEditParaView.OnParaValueChangedListener {
    /**
     * Progress code from the previous update, compared against the next one so that a repeated
     * code does not raise a toast again.
     */
    public int lastState;

    @Override
    public void onCalibrationUpdate(int compassProgress, int compassMode, int compassState, String message) {
        // The code 4000 and repeats never toast. Starting from 0, the sequence 100, 100, 200
        // toasts for 100 and for 200 only, and only while isActive holds.
        if (compassProgress != 4000 && lastState != compassProgress && isActive) {
            ToastShow.INSTANCE.showEmotionMsg(message);
        }
        // This is recorded even when no toast was shown, so a change seen while inactive does not
        // toast later.
        lastState = compassProgress;
    }

    @Override
    public int getStepType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.newui_fragment_setup_compass1;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        CacheHelper cacheHelper = CacheHelper.INSTANCE;
        // The editor and the subscription are set up only here, and onDestroy unregisters only
        // when yawEditPara is non-null, so the two must stay together.
        if(!cacheHelper.getAppConfig().isRoverOrBoatFirmware){
            yawEditPara = view.findViewById(R.id.compass_calibration_yaw_ep);
            yawEditPara.setVisibility(View.VISIBLE);
            yawEditPara.setEditListener(this);
            yawEditPara.setDisplayInt(cacheHelper.getParaConfig().pscYawComVe.getValueInt());
            // EventBus throws if a subscriber is registered twice, so this guard matters when the
            // view is created again.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }



    @Override
    public boolean onStepRequested(int step, boolean change) {
        // Next is enabled for steps 1 and 2 only when the base class accepts the step, and the
        // base result is returned unchanged.
        if (super.onStepRequested(step, change)) {
            if (step == 2 || step == 1) {
                setNextEnabled(true);
            }
            return true;
        }
        return false;

    }

    @Override
    public void onStepChanged(int oldStep) {
        // Step 0 shows the start layout. Step 1 shows progress and re-applies the stepper's
        // current step, then returns before the refresh at the end. Any other value shows the
        // rotate layout.
        if (oldStep == 0) {
            progressLayout.setVisibility(View.INVISIBLE);
            progressHint.setVisibility(View.INVISIBLE);

            readyLayout.setVisibility(View.VISIBLE);
            readyHint.setVisibility(View.GONE);

            startLayout.setVisibility(View.VISIBLE);
            rotateLayout.setVisibility(View.GONE);
        } else if (oldStep == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            progressHint.setVisibility(View.VISIBLE);

            readyLayout.setVisibility(View.GONE);
            readyHint.setVisibility(View.VISIBLE);

            startLayout.setVisibility(View.GONE);
            rotateLayout.setVisibility(View.GONE);


            calibrationStepper.setStep(calibrationStepper.currentStep);
            return;
        } else {
            progressLayout.setVisibility(View.INVISIBLE);
            progressHint.setVisibility(View.INVISIBLE);

            readyLayout.setVisibility(View.VISIBLE);
            readyHint.setVisibility(View.GONE);


            startLayout.setVisibility(View.GONE);
            rotateLayout.setVisibility(View.VISIBLE);
            // The yaw row is visible only for step 2; its arrow and its tag "0" are reset each
            // time.
            yawView.setVisibility(oldStep==2?View.VISIBLE:View.GONE);
            yawTipView.setVisibility(View.GONE);
            yawView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.galbedex.fly.R.drawable.arrow_down_back, 0);
            yawView.setTag("0");

        }
        calibrationStepper.refresh();
    }

    @Override
    public void onParaValueChanged(int opCode, WDEditParaView editParaView, String paraName, double value, int curValue) {
        // The value is truncated toward zero, so 12.9 is stored as 12. It is written only to the
        // cached config.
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
        // Only notifications of type 0 refresh the editor, and a null event is ignored.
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
