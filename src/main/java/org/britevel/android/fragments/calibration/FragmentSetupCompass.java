package org.britevel.android.fragments.calibration;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.ParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.raltatix.services.android.lib.drone.property.DAParameter;

import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.WDEditParaView;

import app.core.AppController;
import app.core.DroneApi;
import calibration.CompassStepCallback;
import command.CmdCallback;

/**
 * Base of the old-UI compass calibration pages (written: no file of the tree holds it; built from
 * its four pages). calibrationStep is the page's phase: 0 idle (start and hint shown), 1 running
 * (animation and progress), 2 failed (finish shown with the retry arrow), 3 done; the quad page
 * (getStepIndex 2) also walks sub-steps 11..14 through the step parameter paramData. Start lifts
 * ARMING_CHECK (its value kept in armConfig.armCheckOld, restored by the quad page) and asks the
 * vehicle for a compass calibration. A running phase that gets no result within stepper.timeout
 * counts as failed. Progress reports reach the page through onCompassStatus(status, mode,
 * progress, message): which vehicle message feeds it is not in the tree, so nothing calls it yet.
 */
public abstract class FragmentSetupCompass extends Fragment {
    /** Step-control parameter of the stepped (new-firmware) calibration; its name is a reading, to check. */
    public static final String COMPASS_STEP_PARAM = "COMPASS_CAL_STEP";

    public View imageLayout;
    public View progressView;
    public View startLayout;
    public View hintLayout;
    public View finishLayout;
    public TextView arrowTv;
    public TextView subHintView;
    public ImageView animImageView;
    public View startButton;
    public WDEditParaView yawEditView;

    /** The page is resumed: only then are status toasts shown. */
    public boolean isShown;
    public int calibrationStep;
    public boolean stepRunning;
    /** ARMING_CHECK was lifted by this page and waits to be restored. */
    public boolean shouldRestoreArm;
    /**
     * armCheckOld is kept in the ParaConfig from CacheHelper, where the quad page reads it back to
     * restore it.
     */
    public final ParaConfig armConfig = CacheHelper.INSTANCE.getParaConfig();
    public final DAParameter paramData = new DAParameter(COMPASS_STEP_PARAM, 0, 2);
    public final DAParameter armCheckParam = new DAParameter("ARMING_CHECK", 0, 2);
    public final Stepper stepper = new Stepper();

    public abstract int getLayoutId();

    /** 0 the first page, 1 the two-phase page, 2 the quad page, 3 the horizontal-only page. */
    public abstract int getStepIndex();

    public abstract void updateStepView(int step);

    public abstract void onCompassStatus(int status, int mode, int progress, String message);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses bind their views in onViewCreated(View). Laying out calibrationStep
        // afterwards makes a recreated view show the phase still held.
        onViewCreated(view);
        updateStepView(calibrationStep);
    }

    public void onViewCreated(View view) {
        imageLayout = view.findViewById(R.id.compass_calibration_image_layout);
        progressView = view.findViewById(R.id.compass_calibration_progress);
        startLayout = view.findViewById(R.id.compass_calibration_start_layout);
        hintLayout = view.findViewById(R.id.compass_calibration_hint_layout);
        finishLayout = view.findViewById(R.id.compass_calibration_finish_layout);
        arrowTv = view.findViewById(R.id.compass_calibration_arrow_tv);
        subHintView = view.findViewById(R.id.compass_calibration_sub_hint_tv);
        animImageView = view.findViewById(R.id.compass_calibration_anim_iv);
        startButton = view.findViewById(R.id.compass_calibration_start_btn);
        // Every page layout must contain the start button; a missing one throws here.
        startButton.setOnClickListener(v -> startCalibration());
    }

    @Override
    public void onResume() {
        super.onResume();
        isShown = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShown = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending timeout so no failure phase is set after the page's view is gone.
        stepper.stop();
        // With the view gone, setStepRunning no longer touches the animation.
        animImageView = null;
    }

    /** Lifts ARMING_CHECK and starts the calibration (the quad page through its step parameter). */
    public void startCalibration() {
        DAParameter arming = AppController.getInstance().drone.getParameter("ARMING_CHECK");
        // Parameters are not loaded yet. With no current ARMING_CHECK value there is nothing to
        // restore later, so the start is refused.
        if (arming == null) {
            ToastShow.INSTANCE.showLongMsg(getString(R.string.setup_vehicle_tip_refresh_params_tip));
            return;
        }
        // Only the first start saves the old value; a retry would otherwise save the 0 this page
        // wrote.
        if (!shouldRestoreArm) {
            shouldRestoreArm = true;
            armConfig.armCheckOld = (int) arming.getValue();
        }
        // ARMING_CHECK is written without waiting for the reply before the calibration starts.
        AppUtil.setParameter(armCheckParam, 0);
        // The quad page shows running at once, then writes 0 to the step parameter;
        // CompassStepCallback handles the reply.
        if (getStepIndex() == 2) {
            updateStep(1, true);
            AppUtil.setParameterAndWait(paramData, 0, new CompassStepCallback(this));
            return;
        }
        DroneApi.getInstance().startCompassCalibration(new CmdCallback() {
            @Override
            public void onSuccess(String message) {
                // The other pages switch to running only after the vehicle accepts the command.
                updateStep(1, true);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On error, timeout or no connection the phase stays as it was; only the hint and
                // toast are shown.
                showStepMessage(R.string.message_tip_operation_failed);
            }

            @Override
            public void onTimeout(String message) {
                showStepMessage(R.string.message_tip_operation_failed);
            }

            @Override
            public void onNotConnected(String message) {
                showStepMessage(R.string.message_tip_operation_failed);
            }
        });
    }

    /** A step the vehicle (or the page) reports; the same step again is ignored unless change is set. */
    public void updateStep(int step, boolean change) {
        // change forces the same step to be applied again; without it duplicates are dropped.
        if (step == calibrationStep && !change) {
            return;
        }
        // Always reported as a success from here.
        handleStepResult(step, true);
    }

    /**
     * Takes the step as the page's phase and lays the page out for it (phases 0..3; the quad
     * sub-steps 11..14 keep the running layout). Returns whether the result was a success.
     */
    public boolean handleStepResult(int step, boolean isSuc) {
        calibrationStep = step;
        // Sub-steps 11..14 are only stored. With no view the step is still stored, and
        // onViewCreated lays it out later.
        if (step <= 3 && getView() != null) {
            updateStepView(step);
        }
        return isSuc;
    }

    /** Starts or stops the page's rotation animation. */
    public void setStepRunning(boolean running) {
        stepRunning = running;
        // Only an Animatable drawable is started or stopped; stepRunning is recorded either way.
        if (animImageView != null && animImageView.getDrawable() instanceof android.graphics.drawable.Animatable) {
            android.graphics.drawable.Animatable animatable = (android.graphics.drawable.Animatable) animImageView.getDrawable();
            if (running) {
                animatable.start();
            } else {
                animatable.stop();
            }
        }
    }

    /** Shows the hint under the animation, and as a toast while the page is shown. */
    public void showStepMessage(int resId) {
        // Returns before touching views or the toast once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (subHintView != null) {
            subHintView.setText(resId);
            subHintView.setVisibility(View.VISIBLE);
        }
        // The hint text is always set; the toast only while the page is resumed.
        if (isShown) {
            ToastShow.INSTANCE.showMsg(resId);
        }
    }

    /** The running phase's timeout: with no result in time, the step counts as failed (phase 2). */
    public class Stepper implements Runnable {
        /**
         * 60 000 ms is one minute; a page may change it before calling start.
         */
        public long timeout = 60_000L;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void start(long delayMillis) {
            // A restart replaces the pending timeout instead of adding a second one.
            handler.removeCallbacks(this);
            handler.postDelayed(this, delayMillis);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Runs on the main looper. A timeout sets phase 2 and reports it as a failure.
            handleStepResult(2, false);
        }
    }
}
