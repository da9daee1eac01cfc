/*
 * A compass-calibration step screen built on FragmentSetupCompass. It supplies its layout and step
 * index 0, and switches the start, progress, hint and finish panels as the step moves from 0 to 1
 * to a finished state. Status messages are shown as toasts. On firmware that is not rover or boat,
 * it also shows an editable yaw field tied to the cached pscYawComVe parameter, writes user edits
 * into that cache, and refreshes the field from NotificationParaConfig events on the main thread.
 * EventBus registration happens only in that case, and onDestroy unregisters under the matching
 * yawEditView condition.
 */
package org.britevel.android.fragments.calibration;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.NotificationParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSetupCompass1 extends FragmentSetupCompass
        implements WDEditParaView.OnParaValueChangedListener {

    /**
     * Status code from the previous onCompassStatus call, so a message is toasted once per status
     * change rather than on every report; starts at 0.
     */
    public int lastStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setup_compass;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        boolean isRoverOrBoatFirmware = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware;
        if (!isRoverOrBoatFirmware) {
            yawEditView = view.findViewById(R.id.compass_calibration_yaw_ep);
            yawEditView.setVisibility(View.VISIBLE);
            yawEditView.setOnParaValueChangedListener(this);
            yawEditView.setDisplayInt(CacheHelper.INSTANCE.getParaConfig().pscYawComVe.getValueInt());
            // Guarded because EventBus throws when the same subscriber registers twice; onDestroy
            // unregisters only when yawEditView was set, which happens only in this branch.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getStepIndex() {
        return 0;
    }

    @Override
    public boolean handleStepResult(int step, boolean isSuc) {
        boolean result = super.handleStepResult(step, isSuc);
        if (result) {
            // When the base class accepts the result and the step is 1 or 2, the screen is marked
            // running again; other accepted steps just return true.
            if (step == 2 || step == 1) {
                setStepRunning(true);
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
            // Step 1 starts the stepper timeout and returns early, so the stop() at the end does
            // not cancel it; every other step falls through to stop().
            stepper.start(stepper.timeout);
            return;

        } else {
            imageLayout.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);

            // The arrow is visible only for step 2, and it is reset to the down icon with tag "0"
            // for any finished step.
            arrowTv.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
            subHintView.setVisibility(View.GONE);
            arrowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_back, 0);
            arrowTv.setTag("0");
        }
        stepper.stop();
    }

    @Override
    public void onParaValueChanged(int index, WDEditParaView paraView, String cmd, double value,
                                   int type) {
        // The edited value is truncated to int, e.g. 12.7 becomes 12, and is written only to the
        // cached parameter.
        CacheHelper.INSTANCE.getParaConfig().pscYawComVe.setValue((int) value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationParaConfig paraConfig) {
        if (paraConfig == null) {
            return;
        }

        // Only type 0 notifications refresh the field; yawEditView stays null on rover or boat
        // firmware, where the field is never bound.
        if (paraConfig.getType() == 0) {
            if (yawEditView != null) {
                yawEditView.setDisplayInt(CacheHelper.INSTANCE.getParaConfig().pscYawComVe.getValueInt());
            }
        }
    }

    @Override
    public void onCompassStatus(int status, int mode, int progress, String message) {
        // Status 4000 never toasts but still updates lastStatus below, so in the sequence A, 4000,
        // A the second A toasts again.
        if (status == 4000) {
            // 这不需要提示
        } else {
            if (lastStatus != status) {
                if (isShown) {
                    ToastShow.INSTANCE.showEmotionMsg(message);
                }
            }
        }
        lastStatus = status;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (yawEditView != null) {
            EventBus.getDefault().unregister(this);
        }
    }
}
