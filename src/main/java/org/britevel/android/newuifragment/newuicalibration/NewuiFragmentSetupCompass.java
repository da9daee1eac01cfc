/*
 * Base fragment for the compass calibration pages. Subclasses supply the layout, the step type and
 * how each step and each progress report is drawn. onViewCreated binds the shared views, lays out
 * the current step and registers magCalReceiver with the local broadcast manager; onDestroyView
 * unregisters it and gives ARMING_CHECK back. Every step change goes through onStepRequested,
 * which sets calibrationStep and the indicator before the subclass redraws. needDisarm and
 * paramConfig.armCheckOld together carry the saved arming value from Start to its restore.
 */
package org.britevel.android.newuifragment.newuicalibration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.ParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.raltatix.services.android.lib.drone.calibration.magnetometer.MagnetometerCalibrationProgress;
import com.raltatix.services.android.lib.drone.calibration.magnetometer.MagnetometerCalibrationResult;
import com.raltatix.services.android.lib.drone.calibration.magnetometer.MagnetometerCalibrationStatus;
import com.raltatix.services.android.lib.drone.property.DAParameter;

import org.britevel.android.view.WDEditParaView;

import app.core.AppController;
import app.core.DroneApi;

/**
 * Base of the new-UI compass calibration steps (written: no file of the tree holds it; built from
 * its three pages). calibrationStep is the page's step: 0 idle (start layout), 1 running (progress
 * layout), 2 and up the rotation/result phase; the quad pages use 3 (finish) and 11..14 (sub-steps).
 * Start asks the vehicle for its onboard compass calibration (MAV_CMD_DO_START_MAG_CAL) with
 * ARMING_CHECK lifted, given back when the calibration ends or the page goes (the quad page gives it back
 * itself), Next moves to the following step.
 * The vehicle's MAG_CAL_PROGRESS / MAG_CAL_REPORT come as the MAGNETOMETER_CALIBRATION_STATUS event:
 * progress shows the running step and goes to onCalibrationUpdate (the status code, the completion
 * percentage); the reports of all compasses end it, in step 3 (finish) when all succeeded, else 0.
 */
public abstract class NewuiFragmentSetupCompass extends Fragment {
    /** Step-control parameter of the stepped (new-firmware) calibration; its name is a reading, to check. */
    public static final String COMPASS_STEP_PARAM = "COMPASS_CAL_STEP";

    public View progressLayout;
    public TextView progressHint;
    public View readyLayout;
    public TextView readyHint;
    public View startLayout;
    public View rotateLayout;
    public TextView yawView;
    public TextView yawTipView;
    public ImageView animImage;
    public Button startButton;
    public Button nextButton;
    public WDEditParaView yawEditPara;

    /**
     * True between onResume and onPause.
     */
    public boolean isActive;
    /**
     * Set by the first Start and cleared by restoreArmingCheck. A repeated Start therefore keeps
     * the value saved first, not the 0 that Start has already written.
     */
    public boolean needDisarm;
    /**
     * The receiver acts only while this is 1 or 2.
     */
    public int calibrationStep;
    public final ParaConfig paramConfig = CacheHelper.INSTANCE.getParaConfig();
    public final DAParameter compassParam = new DAParameter(COMPASS_STEP_PARAM, 0, 2);
    /**
     * Template for ARMING_CHECK writes: setParameter replaces its value and sends it.
     */
    public final DAParameter armParam = new DAParameter("ARMING_CHECK", 0, 2);
    /**
     * Mirrors calibrationStep. onStepRequested sets currentStep directly, which does not restart
     * the animation.
     */
    public final StepIndicator calibrationStepper = new StepIndicator();

    public abstract int getLayoutId();

    /** 0 the first page, 1 the two-phase page, 2 the quad page. */
    public abstract int getStepType();

    /**
     * The receiver passes the vehicle's status code first, 0 second and the completion percentage
     * third.
     */
    public abstract void onCalibrationUpdate(int compassProgress, int compassMode, int compassState, String message);

    /** Lays the page out for the given step (the subclasses name the argument oldStep). */
    public abstract void onStepChanged(int step);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound before onStepChanged so that the subclass finds them. The receiver
        // is registered only after this first layout.
        onViewCreated(view);
        onStepChanged(calibrationStep);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(magCalReceiver,
                new IntentFilter(MAG_CAL_EVENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // requireContext still works here because the fragment stays attached while its view is
        // destroyed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(magCalReceiver);
        // Leaving the page in the middle of a calibration still gives back the saved ARMING_CHECK.
        restoreArmingCheck();
    }

    /** Writes ARMING_CHECK back to paramConfig.armCheckOld once after Start; the quad page (step type 2) does it itself. */
    public void restoreArmingCheck() {
        // needDisarm is cleared first, so a second call (from the receiver and then onDestroyView)
        // writes the value only once.
        if (needDisarm && getStepType() != 2) {
            needDisarm = false;
            org.britevel.android.utils.AppUtil.setParameter(armParam, paramConfig.armCheckOld);
        }
    }

    public static final String MAG_CAL_EVENT = "com.raltatix.services.android.lib.attribute.event.MAGNETOMETER_CALIBRATION_STATUS";

    public final BroadcastReceiver magCalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MagnetometerCalibrationStatus status = intent.getParcelableExtra(
                    "com.raltatix.services.android.lib.attribute.event.extra.EXTRA_MAGNETOMETER_CALIBRATION_STATUS");
            // Reports are ignored outside steps 1 and 2, so events arriving before Start or after
            // a finish (step 3) do nothing.
            if (status == null || calibrationStep < 1 || calibrationStep > 2) {
                return;
            }
            // The calibration ends when there are at least as many results as compasses reporting
            // progress, e.g. 2 progress entries and 2 results. With one result out of two,
            // progress is still shown.
            if (!status.results.isEmpty() && status.results.size() >= status.progress.size()) {
                boolean success = true;
                for (MagnetometerCalibrationResult result : status.results) {
                    // A single failed compass fails the whole calibration.
                    success &= result.isSuccessful();
                }
                restoreArmingCheck();
                // change is true, so the page redraws even if it is already on that step.
                onStepRequested(success ? 3 : 0, true);
                return;
            }
            // One update per compass, so each event brings as many calls as there are compasses
            // reporting.
            for (MagnetometerCalibrationProgress progress : status.progress) {
                // No vehicle field carries the page's rotation mode (7/1 horizontal, 3 vertical): 0 is sent.
                onCalibrationUpdate(progress.status, 0, progress.completionPercentage, getString(R.string.message_compass_calibration_running));
            }
        }
    };

    /**
     * Binds the views shared by all calibration layouts; an id missing from a subclass's layout
     * leaves its field null. The layout must contain the start and next buttons, because their
     * listeners are set without a null check.
     */
    public void onViewCreated(View view) {
        progressLayout = view.findViewById(R.id.compass_calibration_progress_layout);
        progressHint = view.findViewById(R.id.compass_calibration_progress_hint_tv);
        readyLayout = view.findViewById(R.id.compass_calibration_ready_layout);
        readyHint = view.findViewById(R.id.compass_calibration_ready_hint_tv);
        startLayout = view.findViewById(R.id.compass_calibration_start_layout);
        rotateLayout = view.findViewById(R.id.compass_calibration_rotate_layout);
        yawView = view.findViewById(R.id.compass_calibration_yaw_tv);
        yawTipView = view.findViewById(R.id.compass_calibration_yaw_tip_tv);
        animImage = view.findViewById(R.id.compass_calibration_anim_iv);
        startButton = view.findViewById(R.id.compass_calibration_start_btn);
        nextButton = view.findViewById(R.id.compass_calibration_next_btn);
        startButton.setOnClickListener(v -> startCalibration());
        // Next always advances by one from the current step.
        nextButton.setOnClickListener(v -> onStepRequested(calibrationStep + 1, true));
        // Next stays disabled until setNextEnabled(true) is called.
        setNextEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    /** Lifts ARMING_CHECK (its value kept in paramConfig.armCheckOld) and starts the calibration. */
    public void startCalibration() {
        // This is the drone's cached parameter. Null means the parameters have not been loaded, so
        // the user is asked to refresh them and nothing is sent.
        DAParameter arming = AppController.getInstance().drone.getParameter("ARMING_CHECK");
        if (arming == null) {
            ToastShow.INSTANCE.showLongMsg(getString(R.string.setup_vehicle_tip_refresh_params_tip));
            return;
        }
        if (!needDisarm) {
            needDisarm = true;
            // The value is saved only on the first Start before a restore, so a retry does not
            // record the 0 written below as the value to give back.
            paramConfig.armCheckOld = (int) arming.getValue();
        }
        // Arming checks are set to 0 before the calibration command is sent.
        org.britevel.android.utils.AppUtil.setParameter(armParam, 0);
        DroneApi.getInstance().startMagnetometerCalibration(false, true, 0);
        // The page moves to the running step without waiting for the vehicle, so the reports that
        // follow arrive while calibrationStep is 1.
        onStepRequested(1, true);
    }

    /**
     * Moves the page to step. A request for the step already shown is refused unless change is
     * set; an accepted one lays the page out again and returns true.
     */
    public boolean onStepRequested(int step, boolean change) {
        if (step == calibrationStep && !change) {
            return false;
        }
        calibrationStep = step;
        calibrationStepper.currentStep = step;
        // With no view (before onViewCreated or after onDestroyView) only the step is stored;
        // onViewCreated lays it out later.
        if (getView() != null) {
            onStepChanged(step);
        }
        return true;
    }

    public void setNextEnabled(boolean enabled) {
        // Null until onViewCreated binds the button.
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
    }

    public void showMessage(int resId) {
        // getString needs an attached fragment, so messages sent after detaching are dropped.
        if (isAdded()) {
            ToastShow.INSTANCE.showLongMsg(getString(resId));
        }
    }

    /** The step shown by the page's animation: setStep re-applies a step, refresh restarts the animation. */
    public class StepIndicator {
        public int currentStep;

        public void setStep(int step) {
            currentStep = step;
            refresh();
        }

        public void refresh() {
            // Does nothing before the views are bound.
            if (animImage == null) {
                return;
            }
            Drawable drawable = animImage.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable animatable = (Animatable) drawable;
                // Stopping before starting makes each refresh play the animation from the
                // beginning; at step 0 it is left stopped.
                animatable.stop();
                if (currentStep > 0) {
                    animatable.start();
                }
            }
        }
    }
}
