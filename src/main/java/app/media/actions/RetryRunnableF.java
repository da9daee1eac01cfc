/*
 * Runs one of many deferred actions chosen by an integer kind, so a single Runnable class can be
 * posted for camera, video-frame, firmware-update, video-view and dialog work. The constructor
 * stores the target object and the kind. run() switches on kind, casts target to the type that
 * case expects, and calls into it. Because the cast happens only inside run(), a wrong pairing of
 * target and kind surfaces as a ClassCastException when the runnable executes, and kinds with no
 * action throw UnsupportedOperationException. Several cases read and write shared static state in
 * PopupState or singletons such as DroneApi and KeyManager.
 */
package app.media.actions;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.camera.core.impl.CameraStateRegistry;
import androidx.fragment.app.Fragment;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.VideoFrame;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.drone.property.DATTSInfo;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import app.command.CalibrationStepper;

import java.util.concurrent.CountDownLatch;

import app.task.VersionQueryCallback;
import app.task.VersionQueryCallbackV2;

import org.britevel.android.enums.UpdateStep;
import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.UpdateRemoteControlFragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.fragments.video.x30.X30VideoFragment;
import org.britevel.android.fragments.video.zingto.ZingtoVideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuidialogs.LoadingDialogUI;
import org.britevel.android.newuifragment.SetRTKFragment;
import org.britevel.android.newuipopupwindow.PopupWindowSwitch330ModeUI;
import org.britevel.android.view.video.FPVInteractionWidget;
import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

import app.camera.FollowModeClickListener;
import app.camera.SdCardAttackClickListener;

import app.popup.PopupState;

import app.profile.ProfileTask;

import app.core.DroneApi;


public final class RetryRunnableF implements Runnable {
    /**
     * Selects the case in run() and is fixed once constructed.
     */
    public final int kind;
    /**
     * Receiver of the action; its run-time type must match what the chosen kind casts it to.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second. Neither is checked here, so an unknown kind or a
     * mismatched target is only detected when run() executes.
     */
    public RetryRunnableF(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        // Starts as null, so case 15 records null in PopupState.switchModePopup when there is no
        // popup UI to show.
        PopupWindow popupWindow = null;
        switch (i) {
            // Case 0 tells the camera-state listener that a camera may now be opened.
            case 0:
                ((CameraStateRegistry.OnOpenAvailableListener) this.target).onOpenAvailable();
                return;
            // Case 1 calls release() on the I420 buffer, dropping this holder's reference; WebRTC
            // frame buffers are reference counted.
            case 1:
                ((VideoFrame.I420Buffer) this.target).release();
                return;
            case 2:
                SurfaceTextureHelper.g((SurfaceTextureHelper) this.target);
                return;
            // Case 3 counts the latch down, and a thread blocked in await() resumes once the count
            // reaches zero.
            case 3:
                ((CountDownLatch) this.target).countDown();
                return;
            // 4 to 7 were R8-merged lambda bodies of the RC SDK's scrambled internals, which no
            // file of the tree holds and no file posts.
            case 4:
            case 5:
            case 6:
            case 7:
                throw new UnsupportedOperationException("RetryRunnableF kind " + kind + ": SDK step not in the tree");
            case 8:
                // Case 8 requests the flight controller's version value, and the callback passed
                // to getValue receives the answer.
                VersionQueryCallback versionQueryCallback = (VersionQueryCallback) this.target;
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryCallback);
                return;
            case 9:
                NewuiSkyUpdatePx4Fragment newuiSkyUpdatePx4Fragment = (NewuiSkyUpdatePx4Fragment) this.target;
                // Acts only while the fragment is attached to an activity, a parameter restore is
                // in progress and the backed-up SD enable parameter holds 1. Otherwise nothing
                // happens and the timer below is not reposted.
                if (newuiSkyUpdatePx4Fragment.getActivity() != null && newuiSkyUpdatePx4Fragment.restoringParams && newuiSkyUpdatePx4Fragment.bkSdEnParam.getValueInt() == 1) {
                    // A new DAParameter is built from the backup's name, value and type, then
                    // wrapped as a one-item list for the read request.
                    DAParameter parameter = new DAParameter(newuiSkyUpdatePx4Fragment.bkSdEnParam.getName(), newuiSkyUpdatePx4Fragment.bkSdEnParam.getValue(), newuiSkyUpdatePx4Fragment.bkSdEnParam.getType());
                    DroneApi.getInstance().readParameter(new DAParameters(java.util.Collections.singletonList(parameter)), null);
                    // Reposts the fragment's restore timer with its own delayMillis, after the
                    // read request has been sent.
                    CalibrationStepper retryTimer = newuiSkyUpdatePx4Fragment.restoreTimer;
                    retryTimer.postDelayed(retryTimer.delayMillis);
                    return;
                }
                return;
            case 10:
                SkyUpdatePx4Fragment skyUpdatePx4Fragment = (SkyUpdatePx4Fragment) this.target;
                // saveFcParams(0) reports whether the save command was sent. Only on true does the
                // update advance to the save-parameter step.
                if (DroneApi.getInstance().saveFcParams(0)) {
                    Handler handler = LibKit.INSTANCE.getHandler();
                    if (handler != null) {
                        // Schedules saveParamTimeoutTask 90000 ms (90 s) ahead. When LibKit has no
                        // handler, no timeout is scheduled at all.
                        handler.postDelayed(skyUpdatePx4Fragment.saveParamTimeoutTask, 90000L);
                    }
                    ProgressBar progressBar = skyUpdatePx4Fragment.horizontalProgress;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // The step is stored before the text is built, so the percentage shown is the
                    // STEP1_SAVE_PARAM value; a value of 5 would read as 5%.
                    skyUpdatePx4Fragment.updateStep = UpdateStep.STEP1_SAVE_PARAM;
                    ProgressBar horizontalProgress = skyUpdatePx4Fragment.horizontalProgress;
                    if (horizontalProgress != null) {
                        horizontalProgress.setProgress(UpdateStep.STEP1_SAVE_PARAM.getValue());
                    }
                    TextView px4ProgressText = skyUpdatePx4Fragment.px4ProgressText;
                    if (px4ProgressText != null) {
                        px4ProgressText.setText(skyUpdatePx4Fragment.updateStep.getValue() + "%");
                    }
                    LogUtils.INSTANCE.test("UploaderFirmware2 保存参数指令发送成功 state " + skyUpdatePx4Fragment.updateStep);
                    return;
                }
                // On failure only a log line is written, and updateStep and the progress views
                // keep their previous state.
                LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.test("UploaderFirmware2 保存参数指令发送失败 state " + skyUpdatePx4Fragment.updateStep);
                return;
            case 11:
                VersionQueryCallbackV2 versionQueryCallbackV2 = (VersionQueryCallbackV2) this.target;
                MyLogger.kLog().d("升级：请求版本号  ----3 ");
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryCallbackV2);
                return;
            case 12:
                // The cast is to UpdateRemoteControlFragment, so any other BaseUpdateFragment
                // passed as target throws ClassCastException.
                BaseUpdateFragment updateRemoteControlFragment = (UpdateRemoteControlFragment) this.target;
                ProgressBar remoteProgressBar = updateRemoteControlFragment.circleProgress;
                if (remoteProgressBar != null) {
                    remoteProgressBar.setVisibility(View.GONE);
                }
                return;
            case 13:
                AsiaVideoFragment asiaVideoFragment = (AsiaVideoFragment) this.target;
                // Passes 1 when relayConnected is false and 0 when it is true.
                asiaVideoFragment.updateRelayState(!asiaVideoFragment.relayConnected ? 1 : 0);
                return;
            case 14:
                C10AndNERtcVideoFragment c10AndNERtcVideoFragment = (C10AndNERtcVideoFragment) this.target;
                // In any mode but ONLY_NERTC, this shows the local video layout and hides the
                // remote view and the tip. Each view is changed only when it is non-null and not
                // already in that state.
                if (c10AndNERtcVideoFragment.mode != C10AndNERtcVideoFragment.Mode.ONLY_NERTC) {
                    FrameLayout localVideoLayout = c10AndNERtcVideoFragment.localVideoLayout;
                    if (!(localVideoLayout != null && localVideoLayout.getVisibility() == View.VISIBLE)) {
                        FrameLayout localLayout = c10AndNERtcVideoFragment.localVideoLayout;
                        if (localLayout != null) {
                            localLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    android.view.View remoteVideoLayout = c10AndNERtcVideoFragment.remoteVideoView;
                    // INVISIBLE keeps the remote view's space in the layout, while the tip below
                    // uses GONE and gives its space up.
                    if (!(remoteVideoLayout != null && remoteVideoLayout.getVisibility() == View.INVISIBLE)) {
                        NERtcVideoView remoteVideoView = c10AndNERtcVideoFragment.remoteVideoView;
                        if (remoteVideoView != null) {
                            remoteVideoView.setVisibility(View.INVISIBLE);
                        }
                    }
                    TextView tipText = c10AndNERtcVideoFragment.tipText;
                    if (!(tipText != null && tipText.getVisibility() == View.GONE)) {
                        TextView tipTextView = c10AndNERtcVideoFragment.tipText;
                        if (tipTextView != null) {
                            tipTextView.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                return;
            case 15:
                GalbedexC12VideoFragment galbedexC12VideoFragment = (GalbedexC12VideoFragment) this.target;
                // The mode popup is built and shown only for an APM type of 8; for any other type
                // this case does nothing.
                if (AppConnectCfg.INSTANCE.getApmType() == 8) {
                    Context requireContext = galbedexC12VideoFragment.requireContext();
                    // The popup UI lives in PopupState and is created once, with the context of
                    // whichever fragment first gets here; later calls reuse it.
                    if (PopupState.switchModeUI == null) {
                        PopupState.switchModeUI = new PopupWindowSwitch330ModeUI(requireContext, null, 0);
                    }
                    PopupWindowSwitch330ModeUI popupWindowSwitch330ModeUI = PopupState.switchModeUI;
                    if (popupWindowSwitch330ModeUI != null) {
                        TextView mTvPassthrough = popupWindowSwitch330ModeUI.getMTvPassthrough();
                        if (mTvPassthrough != null) {
                            // Both click listeners take this fragment and replace any earlier
                            // listeners, so taps on the shared popup act on the fragment that last
                            // ran this case.
                            mTvPassthrough.setOnClickListener(new SdCardAttackClickListener(galbedexC12VideoFragment, 1));
                        }
                    }
                    PopupWindowSwitch330ModeUI followModeUI = PopupState.switchModeUI;
                    if (followModeUI != null) {
                        TextView mTvFollow = followModeUI.getMTvFollow();
                        if (mTvFollow != null) {
                            mTvFollow.setOnClickListener(new FollowModeClickListener(galbedexC12VideoFragment, 0));
                        }
                    }
                    PopupWindowSwitch330ModeUI shownModeUI = PopupState.switchModeUI;
                    if (shownModeUI != null) {
                        // showPopupAt anchors the popup to sightView, and its result replaces any
                        // earlier PopupState.switchModePopup reference.
                        popupWindow = shownModeUI.showPopupAt(galbedexC12VideoFragment.sightView);
                    }
                    PopupState.switchModePopup = popupWindow;
                    return;
                }
                return;
            case 16:
                ((LoadingDialogUI) this.target).dismiss();
                return;
            case 17:
                TopotekDoubleVideoFragment topotekDoubleVideoFragment = (TopotekDoubleVideoFragment) this.target;
                topotekDoubleVideoFragment.updateRelayIndicators(2);
                return;
            case 18:
                Fragment x30VideoFragment = (X30VideoFragment) this.target;
                x30VideoFragment.isDetached();
                return;
            case 19:
                ZingtoVideoFragment zingtoVideoFragment = (ZingtoVideoFragment) this.target;
                zingtoVideoFragment.updateRelayState(2);
                return;
            case 20:
                SetRTKFragment setRTKFragment = (SetRTKFragment) this.target;
                // getRtkLabel is called when this runs, not when it is posted. Without the text
                // view nothing is updated.
                TextView tipView = setRTKFragment.rtkOnOffText;
                if (tipView != null) {
                    tipView.setText(setRTKFragment.getRtkLabel());
                    return;
                }
                return;
            // 21 placed the gimbal-control icons of the video's touch layer (a GimbalControlView
            // that no file holds; FPVInteractionWidget now only gates the gestures); nothing posts it.
            case 21:
                throw new UnsupportedOperationException("RetryRunnableF kind 21: gimbal icon view not in the tree");
            case 22:
                ((ProfileTask) this.target).execute();
                return;
            // The other kind was the spoken-warning timeout of the vehicle state, which
            // manager.VehicleState now runs in its own timer; nothing posts it here.
            default:
                throw new UnsupportedOperationException("RetryRunnableF kind " + kind + ": not posted");
        }
    }
}
