/*
 * Holds a type code and a target; run() casts the target by type and performs one step on it. The
 * steps include hiding a progress bar, releasing render resources, failing a timed-out callback
 * and re-querying the flight controller version. Others reset update pages, refresh relay or video
 * UI, and resend a video setting. Types 0 to 28 have branches, and every other value reaches the
 * default branch, which reports RTK closed to an RtkListener. Most branches finish at once, but
 * type 11 keeps reading a local socket until it ends or fails, and it hands each chunk to the main
 * thread as a CallbackTask.
 */
package app.ui.dispatch;

import app.tower.support.AppPreferences;
import android.view.View;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.luck.picture.lib.PicturePlayAudioActivity;
import com.netease.lava.webrtc.ForegroundMonitor;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.yunxin.lite.video.render.LiteTextureView;
import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.fly.R;
import com.galbedex.fpvplayer.FPVWidget;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.error.TimeoutException;
import app.callback.LibrarySteps;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.connection.H20DeviceLink;
import com.galbedex.rcsdk.link.KeyExchange;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.userlib.services.DroneStatusService;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import app.media.actions.CallbackTask;
import app.ui.dialog.ProgressHelper;
import app.core.DroneApi;
import app.model.RtkListener;
import app.task.VersionQueryCallbackV2;
import app.task.VersionQueryFallbackCallback;
import app.task.VersionQueryRetryCallback;
import app.video.controls.Cellular4GPayload;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.charset.StandardCharsets;

import org.britevel.android.activities.base.BaseSocketSerialActivity;
import org.britevel.android.enums.UpdateStep;
import org.britevel.android.fragments.FlightDataFragment;
import org.britevel.android.fragments.update.NewUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiUpdateRemoteControlFragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.UpdateRemoteControlFragment;
import org.britevel.android.fragments.video.FpvFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment;
import org.britevel.android.fragments.video.x30.X30VideoFragment;
import org.britevel.android.model.AppConnectCfg;

/* Runs one of several posted actions on its target, chosen by type. */
public final class UiActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 are handled explicitly and any other value
     * reaches the RTK-closed default.
     */
    public final int type;
    /**
     * Object the chosen step acts on. Each branch casts it to its own class without checking, so
     * the class must match the type.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The bar's own posted hide step.
                LibrarySteps.call((ContentLoadingProgressBar) this.target, "hideOnUiThread");
                return;
            case 1:
                // The audio page's own start step: the player is made for the page's audio path,
                // prepared, set to loop and started; a failed prepare is only printed.
                LibrarySteps.call((PicturePlayAudioActivity) this.target, "lambda$initWidgets$0");
                return;
            case 2:
                ForegroundMonitor.a((ForegroundMonitor) this.target);
                return;
            case 3:
                SurfaceTextureHelper.h((SurfaceTextureHelper) this.target);
                return;
            case 4:
                ((TextureBufferImpl) this.target).release();
                return;
            case 5:
                ((Looper) this.target).quit();
                return;
            case 6:
                ((LiteTextureView) this.target).release();
                return;
            case 7:
                // A request that got no answer in time fails with a timeout.
                if (this.target != null) {
                    ((CompletionCallbackWith) this.target).onFailure(new TimeoutException());
                }
                return;
            case 8:
                H20DeviceLink.notifyRcConnected((H20DeviceLink) this.target);
                return;
            case 9:
                KeyExchange.onResetTimeout((KeyExchange) this.target);
                return;
            case 10:
                ((DroneStatusService) this.target).sendDroneStatus();
                return;
            case 11:
                BaseSocketSerialActivity baseSocketSerialActivity = (BaseSocketSerialActivity) this.target;
                // Blocks the running thread in read until the socket reports end of stream or
                // throws.
                while (true) {
                    try {
                        LocalSocket localSocket = baseSocketSerialActivity.socket;
                        // Reads straight into the buffer's backing array, which bypasses the
                        // buffer's position.
                        int read = localSocket.getInputStream().read(baseSocketSerialActivity.buffer.array());
                        // A negative count means the stream has ended, which ends the loop and
                        // this run.
                        if (read < 0) {
                            return;
                        }
                        // A zero-byte read posts nothing and loops back to read again.
                        if (read > 0) {
                            byte[] data = new byte[read];
                            // The relative get starts at the buffer's position. Because clear()
                            // resets that position to 0 after each chunk, a 5-byte read copies
                            // array bytes 0 to 4. This relies on the buffer starting at position
                            // 0.
                            baseSocketSerialActivity.buffer.get(data, 0, read);
                            Handler mainHanlder = baseSocketSerialActivity.getMainHanlder();
                            // Posts a fresh copy, so the next read can overwrite the shared array
                            // without changing data already handed to the main thread.
                            mainHanlder.post(new CallbackTask(baseSocketSerialActivity, data, 12));
                            ((Buffer) baseSocketSerialActivity.buffer).clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            case 12:
                FlightDataFragment flightDataFragment = (FlightDataFragment) this.target;
                IntentFilter flightDataFilter = FlightDataFragment.INTENT_FILTER;
                flightDataFragment.refreshViews();
                return;
            case 13:
                NewUpdatePx4Fragment newUpdatePx4Fragment = (NewUpdatePx4Fragment) this.target;
                // On timeout, shows the ack-timeout message, dismisses the progress dialog and
                // logs before dropping the step.
                ToastShow.INSTANCE.showLongMsg(R.string.compass_fail_ack_time_out);
                ProgressHelper.dismissOnMainThread();
                LogUtils.INSTANCE.test("飞控升级及恢复 超时");
                // Sets the step to null, whereas type 14 resets its fragment's step to IDLE.
                newUpdatePx4Fragment.updateStep = null;
                return;
            case 14:
                NewuiSkyUpdatePx4Fragment newuiSkyUpdatePx4Fragment = (NewuiSkyUpdatePx4Fragment) this.target;
                // Resets to IDLE first, so the progress bar and text below show IDLE's value, not
                // that of the step that timed out.
                newuiSkyUpdatePx4Fragment.updateStep = UpdateStep.IDLE;
                ProgressBar progressBar = newuiSkyUpdatePx4Fragment.circleProgress;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ProgressBar progressBar2 = newuiSkyUpdatePx4Fragment.horizontalProgress;
                if (progressBar2 != null) {
                    progressBar2.setProgress(newuiSkyUpdatePx4Fragment.updateStep.getValue());
                }
                TextView textView = newuiSkyUpdatePx4Fragment.px4ProgressText;
                if (textView != null) {
                    textView.setText(newuiSkyUpdatePx4Fragment.updateStep.getValue() + "%");
                }
                LogUtils.INSTANCE.test("SkyUploader 等待飞控保存参数超时");
                ToastShow toastShow = ToastShow.INSTANCE;
                // Shows the retry-upgrade message after the progress views are reset.
                String string = newuiSkyUpdatePx4Fragment.getString(R.string.upgrade_failed_please_try_again);
                toastShow.showMsg(string);
                return;
            case 15:
                VersionQueryRetryCallback versionQueryRetryCallback = (VersionQueryRetryCallback) this.target;
                // Logs, then repeats the version request with the retry callback.
                // SecondaryActionRunnable type 10 makes the same request without the log.
                MyLogger.kLog().d("升级：请求版本号  ----3 ");
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryRetryCallback);
                return;
            case 16:
                VersionQueryFallbackCallback versionQueryFallbackCallback = (VersionQueryFallbackCallback) this.target;
                // Logs, then makes the same version request, but with the fallback callback
                // receiving the answer.
                MyLogger.kLog().d("升级：请求版本号  ----2 ");
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryFallbackCallback);
                return;
            case 17:
                NewuiUpdateRemoteControlFragment newuiUpdateRemoteControlFragment = (NewuiUpdateRemoteControlFragment) this.target;
                ProgressBar progressBar3 = newuiUpdateRemoteControlFragment.circleProgress;
                // Hides the spinner only; a null view leaves nothing to do.
                if (progressBar3 != null) {
                    progressBar3.setVisibility(View.GONE);
                    return;
                }
                return;
            case 18:
                VersionQueryCallbackV2 versionQueryCallbackV2 = (VersionQueryCallbackV2) this.target;
                // Makes the same version request, with the V2 callback receiving the answer and no
                // log line.
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryCallbackV2);
                return;
            case 19:
                UpdateRemoteControlFragment updateRemoteControlFragment = (UpdateRemoteControlFragment) this.target;
                ProgressBar progressBar4 = updateRemoteControlFragment.circleProgress;
                if (progressBar4 != null) {
                    progressBar4.setVisibility(View.GONE);
                    return;
                }
                return;
            case 20:
                FpvFragment fpvFragment = (FpvFragment) this.target;
                // Shows relay state 1 while the relay is not connected and 0 while it is.
                fpvFragment.updateRelayState(!fpvFragment.relayConnected ? 1 : 0);
                return;
            case 21:
                C10AndNERtcVideoFragment c10AndNERtcVideoFragment = (C10AndNERtcVideoFragment) this.target;
                // Toggles between the two forced modes, as the page's 2.4G/4G button does.
                c10AndNERtcVideoFragment.setMode(c10AndNERtcVideoFragment.mode != C10AndNERtcVideoFragment.Mode.ONLY_NERTC ? C10AndNERtcVideoFragment.Mode.ONLY_NERTC : C10AndNERtcVideoFragment.Mode.ONLY_RTSP);
                return;
            case 22:
                Cellular4GPayload cellular4GPayload = (Cellular4GPayload) this.target;
                // Resends the last video setting only while an address is pending and a message is
                // stored. A null or empty lastMessage sends nothing.
                if (cellular4GPayload.addressPending && !TextUtils.isEmpty(cellular4GPayload.lastMessage)) {
                    String videoSetting = cellular4GPayload.lastMessage;
                    DroneApi droneApi = DroneApi.getInstance();
                    Bundle bundle = new Bundle();
                    // The setting is sent as its UTF-8 bytes.
                    bundle.putByteArray("EXTRA_SEND_MQTT_SET_VIDEO_KEY", videoSetting.getBytes(StandardCharsets.UTF_8));
                    // Executes with a null listener, so the result of the send is not observed
                    // here.
                    droneApi.drone.executeAction(new Action(".action.ACTION_SEND_MQTT_SET_VIDEO", bundle), null);
                    return;
                }
                return;
            case 23:
                GalbedexC10VideoFragment galbedexC10VideoFragment = (GalbedexC10VideoFragment) this.target;
                // Dismisses the popup only when the configured APM type equals 8; other types
                // leave it open.
                if (AppConnectCfg.INSTANCE.getApmType() == 8) {
                    galbedexC10VideoFragment.dismissPopup();
                    return;
                }
                return;
            case 24:
                final Runnable runnable = (Runnable) this.target;
                // Re-posts the target runnable after 500 ms only while the cache flag is set. If
                // the flag is clear or the handler is null, the runnable is not scheduled, so a
                // chain that re-posts itself through this step stops.
                if (CacheHelper.INSTANCE.getMIsGetRang()) {
                    Handler handler = LibKit.INSTANCE.getHandler();
                    if (handler != null) {
                        handler.postDelayed(runnable, 500L);
                        return;
                    }
                    return;
                }
                return;
            case 25:
                TopotekDoubleVideoFragment topotekDoubleVideoFragment = (TopotekDoubleVideoFragment) this.target;
                try {
                    // Keeps the IOException handler below valid for the compiler.
                    if (false) {
                        throw (IOException) null;
                    }
                    // Sets the RTSP URL from the stored camera IP on port 8000, then sets the
                    // decoder choice, then starts. Each step re-reads the widget field and skips
                    // when it is null.
                    FPVWidget videoWidget = topotekDoubleVideoFragment.videoWebWidget;
                    if (videoWidget != null) {
                        videoWidget.setUrl("rtsp://" + AppPreferences.getInstance().getCameraIp() + ":8000/375897");
                    }
                    FPVWidget codecWidget = topotekDoubleVideoFragment.videoWebWidget;
                    if (codecWidget != null) {
                        // Hardware decoding follows the pref_ui_hardware preference and is on when
                        // the preference is unset.
                        codecWidget.setUsingMediaCodec(topotekDoubleVideoFragment.settings.prefs.getBoolean("pref_ui_hardware", true));
                    }
                    FPVWidget startedWidget = topotekDoubleVideoFragment.videoWebWidget;
                    if (startedWidget != null) {
                        startedWidget.start();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 26:
                TopotekThreeVideoFragment topotekThreeVideoFragment = (TopotekThreeVideoFragment) this.target;
                // Always passes relay state 2.
                topotekThreeVideoFragment.updateRelayState(2);
                return;
            case 27:
                TopotekVideoFragment topotekVideoFragment = (TopotekVideoFragment) this.target;
                // Passes 1 while the relay is not connected and 0 while it is.
                topotekVideoFragment.setRelayState(!topotekVideoFragment.relayConnected ? 1 : 0);
                return;
            case 28:
                X30VideoFragment x30VideoFragment = (X30VideoFragment) this.target;
                x30VideoFragment.isDetached();
                return;
            default:
                RtkListener rtkListener = (RtkListener) this.target;
                // Every type outside 0 to 28 ends here, so an unknown code with a target of
                // another class fails on this cast.
                rtkListener.onRtkClosed();
                return;
        }
    }

    /**
     * Takes the target first and the type second.
     */
    public UiActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
