/*
 * Packs many small UI, video-link, playback and upload tasks into one Runnable. The integer given
 * at construction picks a switch branch in run, and the Object passed with it is cast to whatever
 * that branch needs. Instances are built with a target and a branch number and then posted or
 * executed; run keeps no state of its own between calls. Several branches read or write shared
 * static state, such as the popup fields in PopupState and NtripDriver's output stream.
 */
package app.ui.popup;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.WrapEGLTextureHelper;
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver;
import com.netease.yunxin.lite.video.render.LiteSurfaceView;
import com.galbedex.fly.R;
import com.galbedex.fpvplayer.SkyFPVView;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.connection.H12Connection;
import com.galbedex.rcsdk.connection.H30Device;
import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.firmware.UpgradeProtocol;
import com.galbedex.rcsdk.internal.payload.TopCameraCore;
import com.galbedex.tower.basekit.model.SysidConfig;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.click2.ClickHandler;
import app.rtk2.NtripDriver;
import app.ui.dialog.ProgressHelper;

import app.popup.PopupState;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;


import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.FpvFragment;
import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.video.x30.X30VideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuifragment.HandsT10T12Fragment;
import org.britevel.android.newuipopupwindow.PopupWindowSwitch330ModeUI;
import org.britevel.android.tlog.TLogEventMapFragment;
import org.britevel.android.tlog.TLogPlayBackActivity;
import org.britevel.android.utils.update.FirmwareUploader;

import app.camera.GimbalSpeedClickListener;
import app.camera.GalbedexVideoControl;

import kotlin.jvm.internal.Intrinsics;

/** Runs one of several posted tasks, selected by {@code value}, on the captured object. */
public final class SwitchRunnable implements Runnable {
    /**
     * Branch selector: 0 to 24 each have their own branch, and any other number, negatives
     * included, falls to the default firmware-uploader branch.
     */
    public final int value;
    /**
     * The object the chosen branch works on; its runtime type must match that branch. Branches 8,
     * 16 and 17 skip a null target, while branches that call checkNotNullParameter throw on null.
     */
    public final Object target;

    /**
     * The argument order is target first, then value, the reverse of the field order.
     */
    public SwitchRunnable(Object target, int value) {
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each value selects one task, and target must be of the type that case casts to, or a
        // ClassCastException is thrown.
        switch (value) {
            // The dismissal call is wrapped so that any Throwable from it is caught and turned
            // into a failure value, instead of reaching the thread that runs this task.
            case 0: {
                com.coder.vincent.smart_toast.compact.a_2 toast = (com.coder.vincent.smart_toast.compact.a_2) target;
                Intrinsics.checkNotNullParameter(toast, "this$0");
                try {
                    toast.g().dismiss();
                } catch (Throwable throwable) {
                    kotlin.ResultKt.createFailure(throwable);
                }
                return;
            }
            // Cases 1, 2, 3, 5, 6 and 9 hand the target to a static method of its own class, and
            // case 4 calls release on the view directly.
            case 1:
                SurfaceTextureHelper.e((SurfaceTextureHelper) target);
                return;
            case 2:
                WrapEGLTextureHelper.a((WrapEGLTextureHelper) target);
                return;
            case 3:
                LiteNativeCapturerObserver.c((LiteNativeCapturerObserver) target);
                return;
            case 4:
                ((LiteSurfaceView) target).release();
                return;
            case 5:
                SkyFPVView.restartPlayback((SkyFPVView) target);
                return;
            case 6:
                H12Connection.notifyRcConnected((H12Connection) target);
                return;
            case 7:
                // The link reports the remote controller connected to the app's callback.
                SDKManagerCallBack callBack = ((H30Device) target).getCallBack();
                if (callBack != null) {
                    callBack.onRcConnected();
                }
                return;
            case 8:
                // Case 8 completes the callback with a null result.
                if (target != null) {
                    ((CompletionCallback) target).onResult(null);
                }
                return;
            case 9:
                UpgradeProtocol.postSendUpgradeMode((UpgradeProtocol) target);
                return;
            // Case 10 puts the activity's radio pair into relay mode, with relayRadio checked and
            // receiverRadio unchecked; a null button just skips its step.
            case 10: {
                G401DSwitchModeControlActivity activity = (G401DSwitchModeControlActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RadioButton firstButton = activity.relayRadio;
                if (firstButton != null) {
                    firstButton.setChecked(true);
                }
                RadioButton secondButton = activity.receiverRadio;
                if (secondButton != null) {
                    secondButton.setChecked(false);
                }
                return;
            }
            // Cases 11 and 13 both push relay state 2 to their fragment; updateRelayState decides
            // what 2 means.
            case 11: {
                CustomVideoFragment fragment = (CustomVideoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.updateRelayState(2);
                return;
            }
            case 12: {
                FpvFragment fragment = (FpvFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The path in lastMessage is handed to the media scanner with no mime type and no
                // completion callback, then the same path is shown in a long toast, with a null
                // path shown as an empty message.
                MediaScannerConnection.scanFile(fragment.getActivity(), new String[]{fragment.lastMessage}, null, null);
                ToastShow show = ToastShow.INSTANCE;
                String path = fragment.lastMessage;
                show.showLongMsg(path == null ? "" : path);
                return;
            }
            case 13: {
                NPV3VideoFragment fragment = (NPV3VideoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.updateRelayState(2);
                return;
            }
            case 14: {
                GalbedexC01VideoFragment fragment = (GalbedexC01VideoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Shows 1 (relay not connected) while connectRelay is false and 0 while it is true.
                fragment.updateRelayUi(!fragment.connectRelay ? 1 : 0);
                return;
            }
            case 15: {
                GalbedexC10VideoFragment fragment = (GalbedexC10VideoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The popup is wired up and shown only when the configured APM type equals 8; for
                // any other type this case does nothing.
                if (AppConnectCfg.INSTANCE.getApmType() == 8) {
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "this.requireContext()");
                    // The popup is created once and kept in the shared PopupState field, so later
                    // runs reuse the same window and only attach fresh click listeners to it.
                    if (PopupState.switchModeUI == null) {
                        PopupState.switchModeUI = new PopupWindowSwitch330ModeUI(context, null, 0);
                    }
                    PopupWindowSwitch330ModeUI popup = PopupState.switchModeUI;
                    if (popup != null) {
                        TextView mTvPassthrough = popup.getMTvPassthrough();
                        if (mTvPassthrough != null) {
                            // Both listeners capture this fragment, so each run replaces the
                            // earlier handlers with ones bound to the current page.
                            mTvPassthrough.setOnClickListener(new GimbalSpeedClickListener(fragment, 0));
                        }
                    }
                    PopupWindowSwitch330ModeUI followPopup = PopupState.switchModeUI;
                    if (followPopup != null) {
                        TextView mTvFollow = followPopup.getMTvFollow();
                        if (mTvFollow != null) {
                            mTvFollow.setOnClickListener(new ClickHandler(fragment, 14));
                        }
                    }
                    PopupWindowSwitch330ModeUI currentPopup = PopupState.switchModeUI;
                    // showPopupAt anchors the popup to sightView, and its result is stored in
                    // PopupState.switchModePopup; a null popup stores null there.
                    PopupState.switchModePopup = currentPopup != null ? currentPopup.showPopupAt(fragment.sightView) : null;
                }
                return;
            }
            case 16: {
                // The previous zoom poller (GalbedexVideoControl.connect) is stopped; a null one is skipped.
                GalbedexVideoControl.ZoomPollThread poller = (GalbedexVideoControl.ZoomPollThread) target;
                if (poller != null) {
                    poller.stopPolling();
                }
                return;
            }
            case 17: {
                // The C12 page's released status poller is stopped off the UI thread.
                GalbedexC12VideoFragment.StatusPollThread poller = (GalbedexC12VideoFragment.StatusPollThread) target;
                if (poller != null) {
                    poller.stopThread();
                }
                return;
            }
            case 18: {
                GalbedexC20VideoFragment fragment = (GalbedexC20VideoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Cases 18 and 20 use the same mapping as case 14: a false relayConnected sends 1,
                // a true one sends 0.
                fragment.setRelayState(!fragment.relayConnected ? 1 : 0);
                return;
            }
            case 19: {
                TopotekThreeVideoFragment fragment = (TopotekThreeVideoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TextView statusText = fragment.rangingText;
                if (statusText != null) {
                    // Case 19 replaces the ranging readout with ERR; a null text view is skipped.
                    statusText.setText("ERR");
                }
                return;
            }
            case 20: {
                X30VideoFragment fragment = (X30VideoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.updateRelayState(!fragment.relayConnected ? 1 : 0);
                return;
            }
            case 21: {
                HandsT10T12Fragment fragment = (HandsT10T12Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The field is cleared and then pointed at the new dialog, so it always holds the
                // dialog built by the latest run.
                fragment.progressDialog = null;
                View view = fragment.getView();
                // When the fragment has no view, a null context is passed to the dialog
                // constructor.
                ProgressDialog dialog = new ProgressDialog(view != null ? view.getContext() : null);
                fragment.progressDialog = dialog;
                dialog.setMessage(fragment.getString(R.string.bt_connecting));
                // The dialog cannot be cancelled by the user, so it stays up until code holding
                // fragment.progressDialog dismisses it.
                dialog.setCancelable(false);
                dialog.show();
                Window backgroundWindow = dialog.getWindow();
                if (backgroundWindow != null) {
                    backgroundWindow.setBackgroundDrawableResource(R.drawable.bg_shape_transparent_70);
                }
                WindowManager.LayoutParams params = null;
                Window attributesWindow = dialog.getWindow();
                if (attributesWindow != null) {
                    params = attributesWindow.getAttributes();
                }
                if (params != null) {
                    // The 0.7 alpha is written into the window's attribute object after show; both
                    // window lookups tolerate a null window, which leaves params null and skips
                    // this step.
                    params.alpha = 0.7F;
                }
                return;
            }
            case 22: {
                TLogPlayBackActivity activity = (TLogPlayBackActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                TLogEventMapFragment fragment = activity.eventMapFragment;
                if (fragment != null) {
                    List list = activity.getTLogLoadedData();
                    int index = activity.getPlayIndex();
                    Intrinsics.checkNotNullParameter(list, "events");
                    // The list must be non-empty and index at most its size; for example, five
                    // events accept index 0 to 5, while index 6 does nothing.
                    if (!list.isEmpty() && list.size() >= index) {
                        TLogEventMapFragment.EventTask runningTask = fragment.eventTask;
                        // A task that is still running has its running flag cleared before any
                        // reset or new task, and its object is then replaced in eventTask.
                        if (runningTask != null && runningTask.running.get()) {
                            runningTask.running.set(false);
                        }
                        // Index 0 resets the events; any other index builds a task over the
                        // playback map, marker, path, the whole event list and that index.
                        if (index == 0) {
                            fragment.resetEvents();
                        } else {
                            TLogEventMapFragment.EventTask task = fragment.eventTask = new TLogEventMapFragment.EventTask(
                                    fragment.playbackMap, fragment.playbackMarker, fragment.playbackPath, list, index);
                            ExecutorService service = fragment.executor;
                            // With no executor, the new task is still stored in eventTask but is
                            // never run.
                            if (service != null) {
                                service.execute(task);
                            }
                        }
                    }
                }
                return;
            }
            case 23: {
                SysidConfig config = (SysidConfig) target;
                Intrinsics.checkNotNullParameter(config, "$config");
                // The progress dialog is dismissed before the config is cleared.
                ProgressHelper.dismissOnMainThread();
                config.clear();
                return;
            }
            case 24: {
                String gga = (String) target;
                Intrinsics.checkNotNullParameter(gga, "$gga");
                try {
                    // Case 24 writes the target string plus two CRLF pairs as UTF-8 bytes to
                    // NtripDriver's shared stream; when no stream is open, only the log line is
                    // written.
                    LogUtils.INSTANCE.test("Ntrip_RTK_Driver >> (RTK99),,,2.sendData..." + gga);
                    OutputStream outputStream = NtripDriver.outputStream;
                    if (outputStream != null) {
                        byte[] bytes = (gga + "\r\n\r\n").getBytes(kotlin.text.Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        outputStream.write(bytes);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    NtripDriver.INSTANCE.notifyStatus(606, e.getMessage(), false);
                }
                return;
            }
            default: {
                // Every value outside 0 to 24 lands here and reports a SendTimeOut error on the
                // uploader.
                FirmwareUploader uploader = (FirmwareUploader) target;
                Intrinsics.checkNotNullParameter(uploader, "this$0");
                uploader.handleError("SendTimeOut");
                return;
            }
        }
    }
}
