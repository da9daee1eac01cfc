/*
 * Runs one of many unrelated small actions when run() is called, chosen by the kind number fixed
 * at construction and applied to the single stored target. Each case first casts target to the
 * type it expects, so pairing a kind with the wrong object fails with ClassCastException only when
 * the task runs, not when it is built. Most cases do one UI or device step for a page or helper,
 * such as flipping a radio pair, showing firmware progress, reconnecting a camera control link,
 * parsing a serial reply or retrying an upload after a timeout. Kinds 5 to 10, and any kind
 * outside 0 to 26, throw UnsupportedOperationException.
 */
package app.dispatch.callbacks;

import app.tower.support.AppPreferences;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import app.camera.OsdEnableFallbackCallback;
import app.camera.GalbedexCameraControl2;
import app.camera.GalbedexVideoControl;
import evnorix.NetworkMonitor;
import app.task.VersionQueryCallback;

import com.netease.lava.nertc.impl.NERtcCore;
import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.yunxin.lite.audio.LavaAudioDeviceManager;
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.video.FPVVideoClient;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.UpgradeManager;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.payload.C10Pro;
import com.galbedex.rcsdk.common.pipeline.PipelineType;
import com.galbedex.rcsdk.connection.H12Connection;
import com.galbedex.rcsdk.connection.H30Device;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.userlib.ui.page.LoadingActivity;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.enums.UpdateProcess;
import org.britevel.android.fragments.calibration.VSSensorCalibrationLevelFragment;
import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.FpvFragment;
import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newuifragment.HandsT10T12Fragment;
import org.britevel.android.newuifragment.SetShortDroneParameterFragment;
import org.britevel.android.tlog.TLogPlayBackActivity;
import org.britevel.android.utils.update.FirmwareUploader;
import org.eclipse.paho.client.mqttv3.MqttClient;

public final class MultiSwitchTask implements Runnable {
    /**
     * Selects the branch in run(); it is final, so a given task performs the same action every
     * time it is run.
     */
    public final int kind;
    /**
     * The object the chosen action works on; its required type depends on kind, and only cases 19,
     * 21 and 26 accept null, in which case they do nothing.
     */
    public final Object target;

    /**
     * Arguments come target first, then kind; nothing is checked here, so a bad pairing shows up
     * only in run().
     */
    public MultiSwitchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        // Cases that call Intrinsics.checkNotNullParameter throw NullPointerException for a null
        // target before using it.
        switch (this.kind) {
            case 0:
                NERtcCore.b((NERtcCore) obj);
                return;
            case 1:
                NERtcSinkWrapper.J0((NERtcCallbackEx) obj);
                return;
            case 2:
                ((CountDownLatch) obj).countDown();
                return;
            case 3:
                LavaAudioDeviceManager.a((LavaAudioDeviceManager) obj);
                return;
            case 4:
                LiteNativeCapturerObserver.a((LiteNativeCapturerObserver) obj);
                return;
            // 5 to 10 were R8-merged lambda bodies of the RC SDK's and the loading screen's
            // scrambled internals and of okhttp's connection-pool cleanup (the served okhttp runs
            // its own); no file of the tree holds them and no file posts these kinds.
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                throw new UnsupportedOperationException("MultiSwitchTask kind " + kind + ": step not in the tree");
            case 11:
                G401DSwitchModeControlActivity switchActivity = (G401DSwitchModeControlActivity) obj;
                Intrinsics.checkNotNullParameter(switchActivity, "this$0");
                // Sets the mode through setSBUSAT(1), then mirrors it in the two radio buttons:
                // SBUS unchecked and AT checked. A button that is not yet bound is skipped, so the
                // mode change still happens without views.
                switchActivity.setSBUSAT(1);
                RadioButton radioButton = switchActivity.sbusRadio;
                if (radioButton != null) {
                    radioButton.setChecked(false);
                }
                RadioButton radioButton2 = switchActivity.atRadio;
                if (radioButton2 != null) {
                    radioButton2.setChecked(true);
                }
                return;
            case 12:
                BaseUpdateFragment updateFragment = (BaseUpdateFragment) obj;
                Intrinsics.checkNotNullParameter(updateFragment, "this$0");
                // getString reads the fragment's resources, which needs the fragment to be
                // attached when the task runs.
                ToastShow.INSTANCE.showMsg(updateFragment.getString(R.string.download_failed));
                return;
            case 13:
                VersionQueryCallback versionCallback = (VersionQueryCallback) obj;
                Intrinsics.checkNotNullParameter(versionCallback, "$c");
                MyLogger.kLog().d("\u5347\u7ea7\uff1a\u8bf7\u6c42\u7248\u672c\u53f7  ----3 ");
                // The version value is delivered to versionCallback by KeyManager, not returned
                // here, so this case only starts the request.
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionCallback);
                return;
            case 14:
                NewuiSkyUpdatePx4Fragment px4Fragment = (NewuiSkyUpdatePx4Fragment) obj;
                Intrinsics.checkNotNullParameter(px4Fragment, "this$0");
                ProgressBar progressBar = px4Fragment.horizontalProgress;
                if (progressBar != null) {
                    // Bar and label both read updateStep.getValue(); a value of 40 sets the bar to
                    // 40 and the text to "40%".
                    progressBar.setProgress(px4Fragment.updateStep.getValue());
                }
                TextView textView = px4Fragment.px4ProgressText;
                if (textView != null) {
                    textView.setText(px4Fragment.updateStep.getValue() + "%");
                }
                // Upgrading is disabled whether or not either progress view is bound.
                px4Fragment.setUpgradeEnabled(false);
                return;
            case 15:
                CustomVideoFragment customVideoFragment = (CustomVideoFragment) obj;
                Intrinsics.checkNotNullParameter(customVideoFragment, "this$0");
                // Passes 1 when relayConnected is false and 0 when it is true.
                customVideoFragment.updateRelayState(!customVideoFragment.relayConnected ? 1 : 0);
                return;
            case 16:
                FpvFragment fpvFragment = (FpvFragment) obj;
                Intrinsics.checkNotNullParameter(fpvFragment, "this$0");
                FPVVideoClient fPVVideoClient = fpvFragment.videoClient;
                if (fPVVideoClient != null) {
                    // Both snapshot arguments are null; when no client is bound this case does
                    // nothing.
                    fPVVideoClient.captureSnapshot(null, null);
                    return;
                }
                return;
            case 17:
                NPV3VideoFragment npv3VideoFragment = (NPV3VideoFragment) obj;
                Intrinsics.checkNotNullParameter(npv3VideoFragment, "this$0");
                // Same inversion as case 15: 1 when relayConnected is false, 0 when it is true.
                npv3VideoFragment.updateRelayState(!npv3VideoFragment.relayConnected ? 1 : 0);
                return;
            case 18:
                C10AndNERtcVideoFragment c10Fragment = (C10AndNERtcVideoFragment) obj;
                Intrinsics.checkNotNullParameter(c10Fragment, "this$0");
                // An existing link is stopped first only while the network monitor reports a
                // connection; otherwise connect is called on the control as it stands.
                if (NetworkMonitor.getInstance().isConnected()) {
                    GalbedexControl galbedexControl = c10Fragment.galbedexControl;
                    if (galbedexControl != null) {
                        galbedexControl.stop();
                    }
                }
                GalbedexControl galbedexControl2 = c10Fragment.galbedexControl;
                if (galbedexControl2 != null) {
                    // The control link goes to the camera's address and this port over TCP. After it
                    // connects, the gimbal move command is sent.
                    galbedexControl2.connect(AppPreferences.getInstance().getCameraIp(), 5000, PipelineType.TCP);
                }
                GalbedexControl galbedexControl3 = c10Fragment.galbedexControl;
                if (galbedexControl3 != null) {
                    // Reads gimbalMoveMode and speedGear as they are when the task runs, not when
                    // it was posted.
                    galbedexControl3.moveGimbal(c10Fragment.gimbalMoveMode, c10Fragment.speedGear);
                }
                // As the other pages do after connecting: the tracker gets the control (null too).
                c10Fragment.videoTracker.control = c10Fragment.galbedexControl;
                return;
            case 19:
                GalbedexC01VideoFragment.WaitLoopThread waitLoopThread = (GalbedexC01VideoFragment.WaitLoopThread) obj;
                if (waitLoopThread != null) {
                    // Stops the thread and waits for it to end; there is no non-null check on this
                    // target, so null simply does nothing.
                    waitLoopThread.stopAndJoin();
                    return;
                }
                return;
            case 20:
                GalbedexCameraControl2 cameraControl = (GalbedexCameraControl2) obj;
                Intrinsics.checkNotNullParameter(cameraControl, "this$0");
                C10Pro c10Pro = cameraControl.c10ProPayload;
                if (c10Pro != null) {
                    // Asks the C10 Pro payload for its OSD setting with a callback bound to the
                    // same camera control; skipped when no payload is attached.
                    c10Pro.getOSD(new OsdEnableFallbackCallback(cameraControl));
                    return;
                }
                return;
            case 21:
                GalbedexVideoControl.ZoomPollThread zoomPollThread = (GalbedexVideoControl.ZoomPollThread) obj;
                if (zoomPollThread != null) {
                    // Ends the zoom polling loop; like case 19, a null target is accepted and
                    // ignored.
                    zoomPollThread.stopPolling();
                    return;
                }
                return;
            case 22:
                HandsT10T12Fragment handsFragment = (HandsT10T12Fragment) obj;
                byte[] header = HandsT10T12Fragment.header;
                Intrinsics.checkNotNullParameter(handsFragment, "this$0");
                try {
                    // The reply is the header followed by five bytes: two marker bytes, two state
                    // bytes and a trailing checksum. With a 4-byte header the buffer is 9 bytes:
                    // indices 4 and 5 hold the markers, 6 and 7 the state, and 8 the checksum.
                    int length = HandsT10T12Fragment.header.length;
                    byte[] response = new byte[length + 5];
                    // The tests short-circuit in order, so the checksum is computed only after a
                    // full-length read and a matching header; computeChecksum receives the whole
                    // buffer. A short read, wrong header, checksum mismatch or different marker
                    // pair drops the reply and sends no message.
                    if (handsFragment.readResponse(response) == response.length && handsFragment.startsWithPrefix(HandsT10T12Fragment.header, length, response, length) && response[response.length - 1] == handsFragment.computeChecksum(response) && response[length] == -87 && response[length + 1] == 2) {
                        byte firstByte = response[length + 2];
                        byte secondByte = response[length + 3];
                        // Maps the two state bytes to a code: (1,0) gives 1, (0,1) gives 2, (0,0)
                        // gives 3, (1,1) gives 4, and any other pair leaves 0. For bytes 0 and 1
                        // the first test yields 0 and the second then sets 2.
                        int state = firstByte == 1 && secondByte == 0 ? 1 : 0;
                        if (firstByte == 0 && secondByte == 1) {
                            state = 2;
                        }
                        if (firstByte == 0 && secondByte == 0) {
                            state = 3;
                        }
                        if (firstByte == 1 && secondByte == 1) {
                            state = 4;
                        }
                        // Message code 4 carries the decoded state in arg1 and the raw reply under
                        // the key "datas", so the handler gets both.
                        Message message = new Message();
                        message.what = 4;
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("datas", response);
                        message.setData(bundle);
                        message.arg1 = state;
                        Handler handler = handsFragment.uiHandler;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message2 = new Message();
                    message2.what = 2;
                    Handler handler2 = handsFragment.uiHandler;
                    if (handler2 != null) {
                        handler2.sendMessage(message2);
                        return;
                    }
                    return;
                }
            case 23:
                SetShortDroneParameterFragment parameterFragment = (SetShortDroneParameterFragment) obj;
                Intrinsics.checkNotNullParameter(parameterFragment, "this$0");
                // Calibration-level fragments never start a refresh from this task.
                if (!((Object) parameterFragment instanceof VSSensorCalibrationLevelFragment)) {
                    DAParameters dAParameters = (DAParameters) parameterFragment.attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
                    // A refresh starts only when DAParameters.isEmpty() is false and allReceived is set.
                    if (!dAParameters.isEmpty() && dAParameters.allReceived.get()) {
                        parameterFragment.startParamsRefresh();
                        return;
                    }
                    return;
                }
                return;
            case 24:
                TLogPlayBackActivity playBackActivity = (TLogPlayBackActivity) obj;
                TLogPlayBackActivity.Companion companion = TLogPlayBackActivity.Companion;
                Intrinsics.checkNotNullParameter(playBackActivity, "this$0");
                // Removes a pending clearTask from the activity's handler so it cannot fire later,
                // then hides the warning container at once.
                playBackActivity.handler.removeCallbacks(playBackActivity.clearTask);
                playBackActivity.getWarningContainer().setVisibility(View.GONE);
                return;
            case 25:
                FirmwareUploader uploader = (FirmwareUploader) obj;
                Intrinsics.checkNotNullParameter(uploader, "this$0");
                // Logs the tag, current process and the attempt count before it is raised.
                LogUtils.INSTANCE.test(uploader.logTag + "# " + uploader.currentProcess + ",,超时 timeoutTask:" + uploader.attemptCount);
                // Counts this timeout; the third one (attemptCount going from 2 to 3) aborts with
                // "Timeout_" followed by the current process.
                int attempts = uploader.attemptCount + 1;
                uploader.attemptCount = attempts;
                if (attempts > 2) {
                    uploader.abort("Timeout_" + uploader.currentProcess);
                    return;
                } else {
                    UpdateProcess currentProcess = uploader.currentProcess;
                    // On retry, SYNC_CHECK_VERSION is resent only when that is the current
                    // process; otherwise SYNC is resent when the process is SYNC or the board type
                    // is 1. cacheCount is reset to 0 before either resend, and any other process
                    // on another board resends nothing.
                    if (currentProcess == UpdateProcess.SYNC_CHECK_VERSION) {
                        uploader.cacheCount = 0;
                        uploader.sendProcessCommand(UpdateProcess.SYNC_CHECK_VERSION);
                    } else if (currentProcess == UpdateProcess.SYNC || uploader.getBoardType() == 1) {
                        uploader.cacheCount = 0;
                        uploader.sendProcessCommand(UpdateProcess.SYNC);
                    }
                    // Restarted for every timeout that does not abort, whether or not a command
                    // was resent.
                    uploader.startUploader.start();
                    return;
                }
            case 26:
                MqttClient mqttClient = (MqttClient) obj;
                if (mqttClient != null) {
                    try {
                        // Drops the MQTT connection without the normal disconnect exchange; an
                        // exception is printed and swallowed, so this case returns normally.
                        mqttClient.disconnectForcibly();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            // 27 (a parameter-profile reload) and the others (a worker's execute) name classes no
            // file holds; nothing posts them.
            default:
                throw new UnsupportedOperationException("MultiSwitchTask kind " + kind + ": not posted");
        }
    }
}
