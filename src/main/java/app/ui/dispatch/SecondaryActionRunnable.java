/*
 * Holds a type code and a target object. When run, it casts the target to the class that the code
 * selects and performs one step on it, so many different small actions can be posted through one
 * Runnable class. Both fields are final, so an instance repeats the same step each time it runs.
 * Types 0 to 22 have their own branches, and every other value, negatives included, falls to the
 * default branch, which releases a ResourceReleaser. A target whose class does not match its type
 * throws ClassCastException when run, because every branch casts without checking.
 */
package app.ui.dispatch;

import app.core.DroneApi;

import android.content.Context;
import android.content.IntentFilter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.netease.lava.webrtc.EglRenderer;
import com.netease.lava.webrtc.WrapTextureBufferImpl;
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.connection.AtLinkChannel;
import com.galbedex.rcsdk.connection.AtLinkChannel.AtListener;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import app.camera.GalbedexCameraControl;
import app.task.VersionQueryRetryCallback;

import app.command.CalibrationStepper;

import java.nio.ByteBuffer;

import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiUpdatePx4Fragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.x30.X30VideoFragment;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.eclipse.paho.client.mqttv3.MqttClient;

import cleanup.ResourceReleaser;
import app.callback.LibrarySteps;

/* Runs one of several posted actions on its target, chosen by type. */
public final class SecondaryActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 22 are handled explicitly and any other value
     * reaches the default release.
     */
    public final int type;
    /**
     * Object the chosen step acts on. Only the branches for types 14, 15, 18 and 22 accept null;
     * the others dereference it.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The bar's own posted show step.
                LibrarySteps.call((ContentLoadingProgressBar) this.target, "showOnUiThread");
                return;
            case 1:
                EglRenderer.e((EglRenderer) this.target);
                return;
            case 2:
                WrapTextureBufferImpl.b((ByteBuffer) this.target);
                return;
            case 3:
                LiteNativeCapturerObserver.b((LiteNativeCapturerObserver) this.target);
                return;
            case 4:
                // The target is used as an Android Context to start the data stream.
                PipelineManager.startDataStream((Context) this.target);
                return;
            case 5:
                AtLinkChannel.sendAuthAndEnable((AtLinkChannel) this.target);
                return;
            case 6:
                // The upgrade's reboot step (the device is reset when the upgrade asked for it).
                ((com.galbedex.rcsdk.upgrade.CommandSender) this.target).mReboot.run();
                return;
            case 7:
                com.galbedex.rcsdk.firmware.UpgradeProtocol.postSendUpgradeModeRetry((com.galbedex.rcsdk.firmware.UpgradeProtocol) this.target);
                return;
            case 8:
                // Selects the receiver option and clears the relay option. Each button is checked
                // for null on its own, so a missing receiver button still lets the relay button be
                // cleared.
                G401DSwitchModeControlActivity g401DSwitchModeControlActivity = (G401DSwitchModeControlActivity) this.target;
                RadioButton radioButton = g401DSwitchModeControlActivity.receiverRadio;
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
                RadioButton radioButton2 = g401DSwitchModeControlActivity.relayRadio;
                if (radioButton2 != null) {
                    radioButton2.setChecked(false);
                    return;
                }
                return;
            case 9:
                BaseUpdateFragment baseUpdateFragment = (BaseUpdateFragment) this.target;
                // Only sets the timeout flag; nothing else is done here.
                baseUpdateFragment.isTimeout = true;
                return;
            case 10:
                VersionQueryRetryCallback versionQueryRetryCallback = (VersionQueryRetryCallback) this.target;
                // Asks again for the flight controller's version key, with the retry callback
                // receiving the answer. UiActionRunnable type 15 makes the same request after
                // logging.
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryRetryCallback);
                return;
            case 11:
                NewuiUpdatePx4Fragment newuiUpdatePx4Fragment = (NewuiUpdatePx4Fragment) this.target;
                // Restores the backup only when the fragment is still attached, a restore is
                // pending and the backup parameter's integer value is 1. For example, a pending
                // restore whose value is 0 skips both the write and the timer restart.
                if (newuiUpdatePx4Fragment.getActivity() != null && newuiUpdatePx4Fragment.getRestoreParamsPending() && newuiUpdatePx4Fragment.getBackupParam().getValueInt() == 1) {
                    // Copies the backup's name, value and type into a fresh parameter for the
                    // write.
                    DAParameter daParameter = new DAParameter(newuiUpdatePx4Fragment.getBackupParam().getName(), newuiUpdatePx4Fragment.getBackupParam().getValue(), newuiUpdatePx4Fragment.getBackupParam().getType());
                    // Writes a one-element parameter list with no callback, so the outcome of the
                    // write is not reported here.
                    DroneApi.getInstance().writeParametersWithCallback(new DAParameters(java.util.Collections.singletonList(daParameter)), null);
                    CalibrationStepper calibrationStepper = newuiUpdatePx4Fragment.getCheckVersionTimer();
                    // Re-arms the version check timer, so the check runs again after its delay.
                    calibrationStepper.start();
                    return;
                }
                return;
            case 12:
                SkyUpdatePx4Fragment skyUpdatePx4Fragment = (SkyUpdatePx4Fragment) this.target;
                ProgressBar progressBar = skyUpdatePx4Fragment.horizontalProgress;
                if (progressBar != null) {
                    // Shows the current step's value both as bar progress and as text, so a step
                    // value of 40 gives progress 40 and the text "40%".
                    progressBar.setProgress(skyUpdatePx4Fragment.updateStep.getValue());
                }
                TextView textView = skyUpdatePx4Fragment.px4ProgressText;
                if (textView != null) {
                    textView.setText(skyUpdatePx4Fragment.updateStep.getValue() + "%");
                }
                // Clears the updating state after the views are set, even when both views are
                // null.
                skyUpdatePx4Fragment.setUpdating(false);
                return;
            case 13:
                HDMIVideoFragment hdmiVideoFragment = (HDMIVideoFragment) this.target;
                // Passes 1 while the relay is not connected and 0 while it is.
                hdmiVideoFragment.setRelayState(!hdmiVideoFragment.isRelayConnected ? 1 : 0);
                return;
            case 14:
                C10AndNERtcVideoFragment.SignalMonitorThread pollThread = (C10AndNERtcVideoFragment.SignalMonitorThread) this.target;
                // A null thread is skipped without error, so this can be posted before the thread
                // exists.
                if (pollThread != null) {
                    pollThread.interrupt();
                    return;
                }
                return;
            case 15:
                GalbedexCameraControl.ZoomPollThread zoomPollThread = (GalbedexCameraControl.ZoomPollThread) this.target;
                if (zoomPollThread != null) {
                    zoomPollThread.requestStop();
                    return;
                }
                return;
            case 16:
                GalbedexC01VideoFragment galbedexC01VideoFragment = (GalbedexC01VideoFragment) this.target;
                // Always passes relay state 2, unlike type 17, which derives 0 or 1 from the
                // connection flag.
                galbedexC01VideoFragment.updateRelayUi(2);
                return;
            case 17:
                GalbedexC10VideoFragment galbedexC10VideoFragment = (GalbedexC10VideoFragment) this.target;
                galbedexC10VideoFragment.updateRelayUi(!galbedexC10VideoFragment.relayConnected ? 1 : 0);
                return;
            case 18:
                GalbedexC12VideoFragment.StatusPollThread statusPollThread = (GalbedexC12VideoFragment.StatusPollThread) this.target;
                if (statusPollThread != null) {
                    statusPollThread.stopThread();
                    return;
                }
                return;
            case 19:
                GalbedexC20VideoFragment galbedexC20VideoFragment = (GalbedexC20VideoFragment) this.target;
                galbedexC20VideoFragment.setRelayState(2);
                return;
            case 20:
                X30VideoFragment x30VideoFragment = (X30VideoFragment) this.target;
                x30VideoFragment.updateRelayState(2);
                return;
            case 21:
                DownloadMapboxMapActivity downloadMapboxMapActivity = (DownloadMapboxMapActivity) this.target;
                // Shows the invalid-download message before the activity's own failure handling
                // runs.
                ToastShow.INSTANCE.showMsg(R.string.message_tip_download_mapbox_invalid);
                downloadMapboxMapActivity.onDownloadFailed();
                return;
            case 22:
                MqttClient mqttClient = (MqttClient) this.target;
                // A null client is skipped.
                if (mqttClient != null) {
                    try {
                        // Any exception from the forced disconnect is printed and swallowed, so it
                        // never reaches the thread that runs this.
                        mqttClient.disconnectForcibly();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                ((ResourceReleaser) this.target).release();
                return;
        }
    }

    /**
     * Takes the target first and the type second.
     */
    public SecondaryActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
