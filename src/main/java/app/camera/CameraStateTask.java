/*
 * A Runnable that applies one change picked at construction by caseIndex. Cases 0 and 1 show or
 * hide the fragment's stop-tracking button and AI switch, and enable or disable its two target
 * views, according to visible. Case 0 also stores the state in CacheHelper, and case 1 also sends
 * an app state message to the AI camera for two camera types. The Camera2CameraControl constructor
 * picks case 2, which run() rejects with an exception. Buttons are looked up through
 * fragment.getView() on every step, so when the fragment has no view the button steps are skipped.
 */
package app.camera;

import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.payload.CommonAICamera;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class CameraStateTask implements Runnable {
    // Selects what run() does: 0 and 1 update the fragment's tracking controls, 2 forwards to Camera2CameraControl
    public final int caseIndex;
    /**
     * Holds a GalbedexC12VideoFragment for cases 0 and 1 and a Camera2CameraControl otherwise; the
     * cast in run() fails if the two are mixed.
     */
    public final Object target;
    /**
     * The desired state: true shows and enables the controls, false hides and disables them. Case
     * 2 stores it, but run() never reads it there.
     */
    public final boolean visible;

    /**
     * caseIndex is stored as given, so any value other than 0 or 1 reaches the throwing default
     * case.
     */
    public CameraStateTask(boolean state, GalbedexC12VideoFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.visible = state;
        this.target = fragment;
    }

    /**
     * This constructor always picks case 2, so running such a task throws.
     */
    public CameraStateTask(Camera2CameraControl control, boolean state) {
        this.caseIndex = 2;
        this.target = control;
        this.visible = state;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                boolean state = this.visible;
                GalbedexC12VideoFragment fragment = (GalbedexC12VideoFragment) this.target;
                // The state is cached before any view check, so the cache is updated even when the
                // fragment has no view.
                CacheHelper.INSTANCE.setStateC14PRO(state);
                LogUtils utils;
                String message;
                // The infrared and visible branches run the same view steps and differ only in the
                // log text they pick.
                if (fragment.isInfraredCamera()) {
                    if (state) {
                        View root = fragment.getView();
                        View stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                        // The button is looked up once to test for GONE and again to change it.
                        // Only a GONE button is made visible, so one that is INVISIBLE stays as it
                        // is.
                        if (stopTracking != null && stopTracking.getVisibility() == View.GONE) {
                            root = fragment.getView();
                            stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                            if (stopTracking != null) {
                                stopTracking.setVisibility(View.VISIBLE);
                            }
                        }
                        root = fragment.getView();
                        View aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                        if (aiSwitch != null && aiSwitch.getVisibility() == View.GONE) {
                            root = fragment.getView();
                            aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                            if (aiSwitch != null) {
                                aiSwitch.setVisibility(View.VISIBLE);
                            }
                        }
                        // On true, both target views are enabled whatever state the buttons were
                        // in.
                        View infraredTarget = fragment.infraredSetTargetView;
                        if (infraredTarget != null) {
                            infraredTarget.setEnabled(true);
                        }
                        View visibleTarget = fragment.visibleSetTargetView;
                        if (visibleTarget != null) {
                            visibleTarget.setEnabled(true);
                        }
                        utils = LogUtils.INSTANCE;
                        message = "cxc-onSetCallbackSetAIC14PRO-\u7ea2\u5916-3333333333333333-true-";
                    } else {
                        View root = fragment.getView();
                        View stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                        // On false, the target views are disabled only inside this check, so if
                        // stop-tracking is already hidden, INVISIBLE or missing, they keep their
                        // current enabled state.
                        if (stopTracking != null && stopTracking.getVisibility() == View.VISIBLE) {
                            root = fragment.getView();
                            stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                            if (stopTracking != null) {
                                stopTracking.setVisibility(View.GONE);
                            }
                            View infraredTarget = fragment.infraredSetTargetView;
                            if (infraredTarget != null) {
                                infraredTarget.setEnabled(false);
                            }
                            View visibleTarget = fragment.visibleSetTargetView;
                            if (visibleTarget != null) {
                                visibleTarget.setEnabled(false);
                            }
                        }
                        root = fragment.getView();
                        View aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                        // The AI switch is hidden on its own check, apart from the stop-tracking
                        // result.
                        if (aiSwitch != null && aiSwitch.getVisibility() == View.VISIBLE) {
                            root = fragment.getView();
                            aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                            if (aiSwitch != null) {
                                aiSwitch.setVisibility(View.GONE);
                            }
                        }
                        utils = LogUtils.INSTANCE;
                        message = "cxc-onSetCallbackSetAIC14PRO-\u7ea2\u5916-444444444444444444444444-false-\u5e76\u4e14\u5173\u95edAI\u5f00\u5173-false-";
                    }
                } else if (state) {
                    View root = fragment.getView();
                    View stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                    if (stopTracking != null && stopTracking.getVisibility() == View.GONE) {
                        root = fragment.getView();
                        stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                        if (stopTracking != null) {
                            stopTracking.setVisibility(View.VISIBLE);
                        }
                    }
                    root = fragment.getView();
                    View aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                    if (aiSwitch != null && aiSwitch.getVisibility() == View.GONE) {
                        root = fragment.getView();
                        aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                        if (aiSwitch != null) {
                            aiSwitch.setVisibility(View.VISIBLE);
                        }
                    }
                    View infraredTarget = fragment.infraredSetTargetView;
                    if (infraredTarget != null) {
                        infraredTarget.setEnabled(true);
                    }
                    View visibleTarget = fragment.visibleSetTargetView;
                    if (visibleTarget != null) {
                        visibleTarget.setEnabled(true);
                    }
                    utils = LogUtils.INSTANCE;
                    message = "cxc-onSetCallbackSetAIC14PRO-\u53ef\u89c1\u5149-11111111111111-true-";
                } else {
                    View root = fragment.getView();
                    View stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                    if (stopTracking != null && stopTracking.getVisibility() == View.VISIBLE) {
                        root = fragment.getView();
                        stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                        if (stopTracking != null) {
                            stopTracking.setVisibility(View.GONE);
                        }
                        View infraredTarget = fragment.infraredSetTargetView;
                        if (infraredTarget != null) {
                            infraredTarget.setEnabled(false);
                        }
                        View visibleTarget = fragment.visibleSetTargetView;
                        if (visibleTarget != null) {
                            visibleTarget.setEnabled(false);
                        }
                    }
                    root = fragment.getView();
                    View aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                    if (aiSwitch != null && aiSwitch.getVisibility() == View.VISIBLE) {
                        root = fragment.getView();
                        aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                        if (aiSwitch != null) {
                            aiSwitch.setVisibility(View.GONE);
                        }
                    }
                    utils = LogUtils.INSTANCE;
                    message = "cxc-onSetCallbackSetAIC14PRO-\u53ef\u89c1\u5149-00000000000000-false-\u5e76\u4e14\u5173\u95edAI\u5f00\u5173-false-";
                }
                // Exactly one log call is made per run, for whichever of the four branches ran.
                utils.test(message);
                return;
            }
            case 1: {
                boolean state = this.visible;
                GalbedexC12VideoFragment fragment = (GalbedexC12VideoFragment) this.target;
                // The button rules follow case 0, with no infrared split and no cache write. Here
                // the target views are enabled only when stop-tracking was GONE and gets shown,
                // whereas case 0 enables them in every true run.
                if (state) {
                    LogUtils utils = LogUtils.INSTANCE;
                    utils.test("cxc-11111111111111-true-\u5e76\u4e14\u5f00\u542f-AI\u5f00\u5173-true-");
                    View root = fragment.getView();
                    View stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                    if (stopTracking != null && stopTracking.getVisibility() == View.GONE) {
                        root = fragment.getView();
                        stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                        if (stopTracking != null) {
                            stopTracking.setVisibility(View.VISIBLE);
                        }
                        utils.test("cxc-11111111111111-true-\u53ef\u89c1\u5149-\u70ed\u6210\u50cf");
                        View visibleTarget = fragment.visibleSetTargetView;
                        if (visibleTarget != null) {
                            visibleTarget.setEnabled(true);
                        }
                        View infraredTarget = fragment.infraredSetTargetView;
                        if (infraredTarget != null) {
                            infraredTarget.setEnabled(true);
                        }
                    }
                    root = fragment.getView();
                    View aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                    if (aiSwitch != null && aiSwitch.getVisibility() == View.GONE) {
                        root = fragment.getView();
                        aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                        if (aiSwitch != null) {
                            aiSwitch.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    LogUtils utils = LogUtils.INSTANCE;
                    utils.test("cxc-00000000000000-false-\u5e76\u4e14\u5173\u95ed-AI\u5f00\u5173-false-");
                    View root = fragment.getView();
                    View stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                    if (stopTracking != null && stopTracking.getVisibility() == View.VISIBLE) {
                        root = fragment.getView();
                        stopTracking = root != null ? root.findViewById(R.id.floating_action_stop_tracking) : null;
                        if (stopTracking != null) {
                            stopTracking.setVisibility(View.GONE);
                        }
                        // Disabling the target views also depends on stop-tracking having been
                        // VISIBLE, as in case 0.
                        utils.test("cxc-11111111111111-false-\u53ef\u89c1\u5149-\u70ed\u6210\u50cf");
                        View visibleTarget = fragment.visibleSetTargetView;
                        if (visibleTarget != null) {
                            visibleTarget.setEnabled(false);
                        }
                        View infraredTarget = fragment.infraredSetTargetView;
                        if (infraredTarget != null) {
                            infraredTarget.setEnabled(false);
                        }
                    }
                    root = fragment.getView();
                    View aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                    if (aiSwitch != null && aiSwitch.getVisibility() == View.VISIBLE) {
                        root = fragment.getView();
                        aiSwitch = root != null ? root.findViewById(R.id.floating_action_c14pro_ai_on_off) : null;
                        if (aiSwitch != null) {
                            aiSwitch.setVisibility(View.GONE);
                        }
                    }
                }

                // This runs after the view updates for either state. Only the C14PROVL and
                // C14PROIR types, compared by getType(), send the message, and it carries the
                // cached left/right video value rather than visible.
                if (fragment.cameraType == SelectCameraEnum.GALBEDEX_C14PROVL.getType()
                        || fragment.cameraType == SelectCameraEnum.GALBEDEX_C14PROIR.getType()) {
                    CommonAICamera aiCamera = fragment.aiCamera;
                    if (aiCamera != null) {
                        aiCamera.sendAppStateMachine(CacheHelper.INSTANCE.getMLeftOrRightVideo(), new AppStateMachineCallback());
                    }
                }
                return;
            }
            // Also reached for any caseIndex other than 0 or 1 given to the fragment constructor.
            default:
                // camerax's Camera2CameraControl step (an R8-merged lambda body private to the
                // served library); nothing in the app builds this case.
                throw new UnsupportedOperationException("CameraStateTask: camerax step not in the tree");
        }
    }
}
