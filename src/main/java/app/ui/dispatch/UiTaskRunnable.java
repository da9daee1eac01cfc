/*
 * Defers small follow-up steps for media, push, RC-link, MQTT, firmware-update, video and RTK
 * code. A caller builds an instance with a case number and that case's object, and each run()
 * performs that one step with no state beyond the two final fields, so the same instance can run
 * more than once. Most cases forward to one method of the target or to a static helper. A few read
 * target fields to update views or send Handler messages. Cases that call checkNotNullParameter
 * reject a null target, while case 17 and the default skip a null one and case 9 logs the
 * resulting exception.
 */
package app.ui.dispatch;

import android.view.View;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import cn.jpush.android.api.CustomMessage;

import com.luck.picture.lib.PicturePlayAudioActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver;
import com.galbedex.fpvplayer.FPVWidget;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.connection.AtLinkChannel;
import com.galbedex.rcsdk.firmware.UpgradeProtocol;
import com.galbedex.rcsdk.internal.payload.CommandResponseHandler;
import com.galbedex.rcsdk.utils.RCSDKUtils;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.userlib.jpush.CustomJPushMessageReceiver;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;
import app.callback.LibrarySteps;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import java.io.IOException;
import java.nio.ByteBuffer;

import adapter.PlayerStateListener;
import app.camera.GalbedexCameraControl;
import app.model.RtkListener;
import app.support.PeriodicTask;

import app.task.VersionQueryFallbackCallback;
import app.task.VersionQueryRetryCallback;

import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewuiUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiUpdateRemoteControlFragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.newuifragment.HandsT10T12Fragment;
import org.britevel.android.newuifragment.SetRTKFragment;
import org.britevel.android.view.video.MyFPVWebWidget;
import org.eclipse.paho.client.mqttv3.MqttClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * One Runnable type serves many unrelated call sites. type picks the branch, and target holds
 * the single object that branch casts and acts on. Pairing an id with an object of the wrong type
 * fails with ClassCastException when run() executes, not at construction.
 */
public final class UiTaskRunnable implements Runnable {
    /**
     * Read only by run(); 0 to 23 each have a case, and any other value, negative ones included,
     * runs the default LoopThread shutdown.
     */
    public final int type;
    /**
     * A null target passes any cast, so how null is handled depends on the case that runs.
     */
    public final Object target;

    /**
     * The object passed in must match the cast used by the case for type. Nothing here checks that
     * pairing.
     */
    public UiTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case returns, so no branch falls into the next; cases that touch views (12, 13,
        // 14, 23) need run() called on the thread that owns those views.
        switch (this.type) {
            case 0:
                // The bar's own delayed-hide step.
                LibrarySteps.call((ContentLoadingProgressBar) this.target, "lambda$new$0");
                return;
            case 1:
                // The audio_path value is read through LibrarySteps at the moment run() executes,
                // not when the task is built, and is then passed to stop.
                PicturePlayAudioActivity picturePlayAudioActivity = (PicturePlayAudioActivity) this.target;
                picturePlayAudioActivity.stop((String) LibrarySteps.get(picturePlayAudioActivity, "audio_path"));
                return;
            case 2:
                // The selector's own stop task: it stops the audio at the path it carries.
                ((Runnable) this.target).run();
                return;
            case 3:
                TextureBufferImpl.a((ByteBuffer) this.target);
                return;
            case 4:
                LiteNativeCapturerObserver.f((LiteNativeCapturerObserver) this.target);
                return;
            case 5:
                AtLinkChannel.sendAirlinkAuth((AtLinkChannel) this.target);
                return;
            case 6:
                // Delivers the timeout to this callback; run() does not check whether a response
                // already arrived.
                CommandResponseHandler.Companion.notifyTimeout((CompletionCallbackWith) this.target);
                return;
            case 7:
                UpgradeProtocol.postSendUpgradeModeDelayed((UpgradeProtocol) this.target);
                return;
            case 8:
                CustomJPushMessageReceiver.processCustomMessage((CustomMessage) this.target);
                return;
            case 9:
                // The helper's close step for the client it let go.
                MqttClient client = (MqttClient) this.target;
                try {
                    // Only a connected client is disconnected; a null target throws inside the try
                    // and is logged like any other failure.
                    if (client.isConnected()) {
                        client.disconnect();
                    }
                    // close() runs whether or not a disconnect happened, so a client that was
                    // never connected is still closed.
                    client.close();
                } catch (Exception e) {
                    SDKLogger.kLog().e(e);
                }
                return;
            case 10:
                VersionQueryRetryCallback versionQueryRetryCallback = (VersionQueryRetryCallback) this.target;
                // Fails on a null callback before any log line or request is made.
                Intrinsics.checkNotNullParameter(versionQueryRetryCallback, "$c");
                MyLogger.kLog().d("升级：请求版本号  ----2 ");
                // The retry callback receives the version value; case 11 sends the same key
                // request with a fallback callback instead.
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryRetryCallback);
                return;
            case 11:
                VersionQueryFallbackCallback versionQueryFallbackCallback = (VersionQueryFallbackCallback) this.target;
                Intrinsics.checkNotNullParameter(versionQueryFallbackCallback, "$completionCallback");
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryFallbackCallback);
                return;
            case 12:
                // The cast requires a NewuiUpdateRemoteControlFragment, though only the
                // circleProgress field seen through BaseUpdateFragment is used.
                BaseUpdateFragment newuiUpdateRemoteControlFragment = (NewuiUpdateRemoteControlFragment) this.target;
                Intrinsics.checkNotNullParameter(newuiUpdateRemoteControlFragment, "this$0");
                ProgressBar progressBar = newuiUpdateRemoteControlFragment.circleProgress;
                // A missing bar is skipped silently.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                return;
            case 13:
                SkyUpdatePx4Fragment skyUpdatePx4Fragment = (SkyUpdatePx4Fragment) this.target;
                Intrinsics.checkNotNullParameter(skyUpdatePx4Fragment, "this$0");
                ProgressBar progressBar2 = skyUpdatePx4Fragment.horizontalProgress;
                if (progressBar2 != null) {
                    // Bar and text show the same updateStep value, e.g. 40 sets the bar to 40 and
                    // the text to "40%"; each view is skipped on its own when null.
                    progressBar2.setProgress(skyUpdatePx4Fragment.updateStep.getValue());
                }
                TextView textView = skyUpdatePx4Fragment.px4ProgressText;
                if (textView != null) {
                    textView.setText(skyUpdatePx4Fragment.updateStep.getValue() + "%");
                    return;
                }
                return;
            case 14:
                // Configures the fragment's player widget from its fields and settings, then
                // starts it.
                BaseVideoFragment baseVideoFragment = (BaseVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(baseVideoFragment, "this$0");
                try {
                    // Lets the IOException handler compile; none of the calls below declare it.
                    if (false) {
                        throw (IOException) null;
                    }
                    // Each step rereads webWidget and skips when it is null, so a fragment without
                    // a widget reaches printLog(null) without error.
                    FPVWidget fPVWidget = baseVideoFragment.webWidget;
                    if (fPVWidget != null) {
                        fPVWidget.setUrl(baseVideoFragment.playerPath);
                    }
                    MyFPVWebWidget myFPVWebWidget = baseVideoFragment.webWidget;
                    if (myFPVWebWidget != null) {
                        // isFirstVideo picks which of the two fixed side labels becomes the widget
                        // key.
                        myFPVWebWidget.setKey(baseVideoFragment.isFirstVideo ? "左边" : "右边");
                    }
                    FPVWidget fPVWidget3 = baseVideoFragment.webWidget;
                    if (fPVWidget3 != null) {
                        // Hardware decoding follows the pref_ui_hardware setting and is on when
                        // that setting was never saved.
                        fPVWidget3.setUsingMediaCodec(baseVideoFragment.settings.preferences.getBoolean("pref_ui_hardware", true));
                    }
                    FPVWidget fPVWidget4 = baseVideoFragment.webWidget;
                    if (fPVWidget4 != null) {
                        fPVWidget4.setRcType(RCSDKUtils.getDeviceType().getValue());
                    }
                    FPVWidget fPVWidget5 = baseVideoFragment.webWidget;
                    if (fPVWidget5 != null) {
                        fPVWidget5.setPlayerType(baseVideoFragment.getPlayerType());
                    }
                    MyFPVWebWidget myFPVWebWidget2 = baseVideoFragment.webWidget;
                    if (myFPVWebWidget2 != null) {
                        // The listener is set before start() is called, so it is already in place
                        // when the widget starts.
                        myFPVWebWidget2.stateListener = new PlayerStateListener(baseVideoFragment);
                    }
                    // Reuses the widget read at the listener step instead of rereading webWidget.
                    if (myFPVWebWidget2 != null) {
                        myFPVWebWidget2.start();
                    }
                    FPVWidget fPVWidget7 = baseVideoFragment.webWidget;
                    // Logs the URL the widget now holds, or null when there is no widget.
                    baseVideoFragment.printLog(fPVWidget7 != null ? fPVWidget7.getUrl() : null);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 15:
                HDMIVideoFragment hDMIVideoFragment = (HDMIVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(hDMIVideoFragment, "this$0");
                // Always passes 2, unlike cases 19 and 20, which derive their value from
                // relayConnected.
                hDMIVideoFragment.setRelayState(2);
                return;
            case 16:
                BaseVideoFragment c10AndNERtcVideoFragment = (C10AndNERtcVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(c10AndNERtcVideoFragment, "this$0");
                GalbedexControl galbedexControl = c10AndNERtcVideoFragment.galbedexControl;
                if (galbedexControl != null) {
                    // Reset runs before disconnect, and each is skipped when galbedexControl is
                    // null at that moment.
                    galbedexControl.reset();
                }
                GalbedexControl galbedexControl2 = c10AndNERtcVideoFragment.galbedexControl;
                if (galbedexControl2 != null) {
                    galbedexControl2.disconnect();
                    return;
                }
                return;
            case 17:
                GalbedexCameraControl.ZoomPollThread zoomPollThread = (GalbedexCameraControl.ZoomPollThread) this.target;
                // A null target is allowed here: the cast passes and nothing is stopped.
                if (zoomPollThread != null) {
                    zoomPollThread.requestStop();
                    return;
                }
                return;
            case 18:
                GalbedexC10VideoFragment galbedexC10VideoFragment = (GalbedexC10VideoFragment) this.target;
                Intrinsics.checkNotNullParameter(galbedexC10VideoFragment, "this$0");
                galbedexC10VideoFragment.updateRelayUi(2);
                return;
            case 19:
                GalbedexC12VideoFragment galbedexC12VideoFragment = (GalbedexC12VideoFragment) this.target;
                Intrinsics.checkNotNullParameter(galbedexC12VideoFragment, "this$0");
                // relayConnected false gives 1 and true gives 0; case 20 maps the same way.
                galbedexC12VideoFragment.updateRelayUi(!galbedexC12VideoFragment.relayConnected ? 1 : 0);
                return;
            case 20:
                TopotekThreeVideoFragment topotekThreeVideoFragment = (TopotekThreeVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(topotekThreeVideoFragment, "this$0");
                topotekThreeVideoFragment.updateRelayState(!topotekThreeVideoFragment.relayConnected ? 1 : 0);
                return;
            case 21:
                RtkListener rtkListener = (RtkListener) this.target;
                Intrinsics.checkNotNullParameter(rtkListener, "$listener");
                // Only forwards the close event to the listener given when this task was built.
                rtkListener.onRtkClosed();
                return;
            case 22:
                HandsT10T12Fragment handsT10T12Fragment = (HandsT10T12Fragment) this.target;
                byte[] bArr0 = HandsT10T12Fragment.header;
                Intrinsics.checkNotNullParameter(handsT10T12Fragment, "this$0");
                try {
                    byte[] bArr = HandsT10T12Fragment.header;
                    // The reply frame is the header plus five bytes, e.g. a 4-byte header needs a
                    // 9-byte buffer.
                    byte[] bArr2 = new byte[bArr.length + 5];
                    int iReadResponse = handsT10T12Fragment.readResponse(bArr2);
                    // Returns silently unless readResponse filled the whole buffer and the buffer
                    // begins with the header.
                    if (iReadResponse != bArr2.length || !handsT10T12Fragment.startsWithPrefix(bArr, bArr.length, bArr2, bArr.length)) {
                        return;
                    }
                    // The last byte must equal computeChecksum of the frame, and the two bytes
                    // right after the header must match fixed values; otherwise the reply is
                    // dropped.
                    if (bArr2[iReadResponse - 1] != handsT10T12Fragment.computeChecksum(bArr2) || bArr2[bArr.length] != -87 || bArr2[bArr.length + 1] != 2) {
                        return;
                    }
                    byte b = bArr2[bArr.length + 2];
                    byte b2 = bArr2[bArr.length + 3];
                    // Maps the next two bytes to a position number used only in the log line: 1,0
                    // gives 1; 0,1 gives 2; 0,0 gives 3; 1,1 gives 4; any other pair gives 0.
                    int b3 = (b != 1 || b2 != 0) ? (b != 0 || b2 != 1) ? (b != 0 || b2 != 0) ? (b != 1 || b2 != 1) ? 0 : 4 : 3 : 2 : 1;
                    LogUtils.INSTANCE.test("cxc-write-pos= " + b3 + " mCurrentPostitionID= " + handsT10T12Fragment.selectedIndex);
                    // The UI handler gets what=1 with the selected index in arg1 and the whole
                    // frame under "datas"; with no handler the result is dropped.
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = handsT10T12Fragment.selectedIndex;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("datas", bArr2);
                    message.setData(bundle);
                    Handler handler = handsT10T12Fragment.uiHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Any exception from the read onward is reported as a bare what=2 message that
                    // carries no data.
                    Message message2 = new Message();
                    message2.what = 2;
                    Handler handler2 = handsT10T12Fragment.uiHandler;
                    if (handler2 != null) {
                        handler2.sendMessage(message2);
                        return;
                    }
                    return;
                }
            case 23:
                SetRTKFragment setRTKFragment = (SetRTKFragment) this.target;
                Intrinsics.checkNotNullParameter(setRTKFragment, "this$0");
                // The label is refreshed from getRtkLabel only when the text view exists.
                TextView textView2 = setRTKFragment.rtkOnOffText;
                if (textView2 == null) {
                    return;
                }
                textView2.setText(setRTKFragment.getRtkLabel());
                return;
            default:
                // Reached for any type outside 0 to 23; a null thread is skipped.
                PeriodicTask.LoopThread loopThread = (PeriodicTask.LoopThread) this.target;
                if (loopThread != null) {
                    loopThread.shutdown();
                    return;
                }
                return;
        }
    }
}
