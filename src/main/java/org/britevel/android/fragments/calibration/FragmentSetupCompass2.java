/*
 * A compass-calibration step screen (step index 1) that guides a horizontal rotation and then a
 * vertical one, driven by progress reports in onCompassStatus. A report with progress strictly
 * between 5 and 90 colors the three step labels. Once progress crosses 45, the screen swaps the
 * animation from horizontal to vertical and speaks the completion through TTS. It also shows hints
 * when the reported mode does not fit the current rotation. lastProgress holds the previous report
 * so each transition fires once, and updateStepView resets it to 0 on step 0. The yaw field bound
 * to cached pscYawComVe is shown and EventBus-registered only for non-rover/boat firmware.
 */
package org.britevel.android.fragments.calibration;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSetupCompass2 extends FragmentSetupCompass
        implements WDEditParaView.OnParaValueChangedListener {

    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView ingTitleText;
    /**
     * Progress from the previous status report; comparing it with 5 and 45 detects the first
     * report that crosses each threshold.
     */
    public int lastProgress;
    /**
     * Previous status code, used so a message toasts only when the status changes.
     */
    public int lastStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setup_compass2;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        step1Text = view.findViewById(R.id.compass_calibration_step1_tv);
        step2Text = view.findViewById(R.id.compass_calibration_step2_tv);
        step3Text = view.findViewById(R.id.compass_calibration_step3_tv);
        ingTitleText = view.findViewById(R.id.compass_calibration_ing_title_tv);

        boolean isRoverOrBoatFirmware = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware;
        if (!isRoverOrBoatFirmware) {
            yawEditView = view.findViewById(R.id.compass_calibration_yaw_ep);
            yawEditView.setVisibility(View.VISIBLE);
            yawEditView.setOnParaValueChangedListener(this);
            yawEditView.setDisplayInt(CacheHelper.INSTANCE.getParaConfig().pscYawComVe.getValueInt());
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getStepIndex() {
        return 1;
    }

    @Override
    public boolean handleStepResult(int step, boolean isSuc) {
        boolean result = super.handleStepResult(step, isSuc);
        if (result) {
            // Tests the calibrationStep field, not the step argument, to decide whether to speak
            // the horizontal-rotation prompt after the base accepts the result.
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

            step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // Resetting lastProgress to 0 lets the first in-range report of a new run highlight
            // step 1 again.
            lastProgress = 0;
        } else if (step == 1) {
            imageLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);

            ingTitleText.setText(R.string.compass_calibration_rotation_horizontal_err);

            animImageView.setImageResource(R.drawable.anim_compass_calibration_2_horizontal);
            setStepRunning(true);

            // Starts the timeout and returns before the trailing stop(), which would otherwise
            // cancel it at once.
            stepper.start(stepper.timeout);
            return;

        } else {
            imageLayout.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);

            arrowTv.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
            subHintView.setVisibility(View.GONE);
            arrowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_back, 0);
            arrowTv.setTag("0");

            step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            setStepRunning(false);
        }
        stepper.stop();
    }

    @Override
    public void onParaValueChanged(int index, WDEditParaView paraView, String cmd, double value,
                                   int type) {
        // Truncates to int, e.g. 7.9 becomes 7, and writes only the cached parameter.
        CacheHelper.INSTANCE.getParaConfig().pscYawComVe.setValue((int) value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationParaConfig paraConfig) {
        if (paraConfig == null) {
            return;
        }

        if (paraConfig.getType() == 0) {
            // Null on rover or boat firmware, where the field is never bound.
            if (yawEditView != null) {
                yawEditView.setDisplayInt(CacheHelper.INSTANCE.getParaConfig().pscYawComVe.getValueInt());
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCompassStatus(int status, int mode, int progress, String message) {
        // Reports that arrive while animImageView is null are dropped without updating lastStatus
        // or lastProgress.
        if (animImageView == null) {
            return;
        }
        // Reports at 5 or below, or at 90 and above, change no UI but still update lastStatus and
        // lastProgress at the end.
        if (progress > 5 && progress < 90) {
            if (status != 4000 && lastStatus != status) {
                if (isShown) {
                    ToastShow.INSTANCE.showEmotionMsg(message);
                }
            }

            // The first in-range report after a start, with lastProgress still at or below 5,
            // highlights step 1 in blue.
            if (lastProgress <= 5) {
                step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_238EFA));
                step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

            // Crossing from below 45 to 45 or more, e.g. 40 then 47, switches to the vertical
            // phase once: first two labels grey, third blue, vertical animation and spoken
            // completion.
            if (progress >= 45) {
                if (lastProgress < 45) {
                    showStepMessage(R.string.compass_calibration_horizontal_complete);

                    step1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                    step2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                    step3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_238EFA));

                    ingTitleText.setText(R.string.compass_calibration_horizontal_complete);

                    animImageView.setImageResource(R.drawable.anim_compass_calibration_2_vertical);
                    setStepRunning(true);

                    String text = getString(R.string.compass_calibration_horizontal_complete);
                    TTSHelper.instance.sendSpeakBroadcast(text, true);
                }

                // Above 50, the vertical hint shows when this report jumped straight from below 45
                // (e.g. 30 then 60) or when mode is not 3; both can fire in one call.
                if (progress > 50) {
                    if (lastProgress < 45) {
                        showStepMessage(R.string.compass_calibration_rotation_vertical_err);
                    }

                    if (mode != 3) {
                        showStepMessage(R.string.compass_calibration_rotation_vertical_err);
                    }
                }

            } else {
                // While progress is below 45, any mode other than 7 or 1 shows the
                // horizontal-rotation hint.
                if (mode != 7 && mode != 1) {
                    showStepMessage(R.string.compass_calibration_rotation_horizontal_err);
                }
            }
        }
        lastStatus = status;
        // Stored only for reports that pass the null check, including out-of-range ones.
        lastProgress = progress;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (yawEditView != null) {
            // Matches the registration in onViewCreated, which happens only when yawEditView was
            // bound.
            EventBus.getDefault().unregister(this);
        }
    }
}
