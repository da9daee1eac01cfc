/*
 * Runs one of many short tasks on a stored target object, with an integer type choosing the task,
 * so a single Runnable class can be posted for unrelated screens, upgrade helpers and the RTK
 * driver. The constructor fixes both values, and run() casts the target to the class that type
 * expects before calling into it. A poster must therefore pair each type with a target of the
 * matching class, or the cast throws ClassCastException. Many cases touch views and fragments, and
 * some types, including every type outside 0 to 26, throw UnsupportedOperationException instead of
 * doing work.
 */
package app.dispatch;

import app.core.DroneApi;

import android.content.IntentFilter;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.camera.core.internal.CameraUseCaseAdapter;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.CameraProviderListener;
import app.profile.ParamRequestTask;
import app.task.VersionQueryCallback;
import app.ui.dialog.ProgressHelper;

import com.google.common.util.concurrent.ListenableFuture;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.webrtc.JavaNV12Buffer;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.raltatix.services.android.lib.coordinate.LatLongTime;
import com.galbedex.fly.R;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.connection.H12ProConnection;
import com.galbedex.rcsdk.connection.ModemChannel;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.rcsdk.internal.payload.TopCameraCore;
import com.galbedex.rcsdk.upgrade.FtpUpgrade;
import com.galbedex.rcsdk.upgrade.GR03McuUpgrade;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.renvivik.ScanCodeActivity;


import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.enums.UbxMsgEnum;
import org.britevel.android.enums.UpdateStep;
import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.newuiadapter.SelectSetHandShapAdapter;
import org.britevel.android.newuidialogs.LoadingDialogUI;
import org.britevel.android.newuifragment.HandsT10T12Fragment;
import org.britevel.android.newuifragment.SetRTKFragment;
import org.britevel.android.newuigriditemdata.SetHandShapItemData;
import org.britevel.android.tlog.TLogEventMapFragment;
import org.britevel.android.utils.rtk.BtRTKDriver;
import org.britevel.android.utils.update.FirmwareUploader;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared runnable that performs one of several posted tasks on its target, chosen by type.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case that run() executes; it is final, so a given instance always performs the
     * same task however often it is posted.
     */
    public final int type;
    /**
     * Object that the chosen case acts on; its expected class depends on type, cases 18 and 20 do
     * nothing when it is null, and the cases that call checkNotNullParameter throw on null.
     */
    public final Object target;

    /**
     * Takes the target first and the type second, the reverse of the field order, so callers must
     * not swap the arguments.
     */
    public DispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case ends in return or throw, so no case falls through into the next one.
        switch (this.type) {
            // Cases 0 to 9 were R8-merged lambda bodies of libraries (camerax, the NetEase RTC
            // SDK, the time picker) and of the RC SDK's scrambled internals; nothing posts them.
            // Those whose body names no member the tree holds throw.
            case 0:
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": library step not in the tree");
            case 1:
                // For this type the target must be a ByteBuffer, which is passed straight to the
                // static helper.
                JavaNV12Buffer.a((ByteBuffer) this.target);
                return;
            case 2:
                // The helper instance is passed to a static method of its own class rather than
                // called directly.
                SurfaceTextureHelper.d((SurfaceTextureHelper) this.target);
                return;
            case 3:
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": library step not in the tree");
            case 4:
                // Forwards the connection to its class's static notifier; the target must be an
                // H12ProConnection.
                H12ProConnection.notifyRcConnected((H12ProConnection) this.target);
                return;
            case 5:
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": library step not in the tree");
            case 6:
                // Starts the FTP upgrade for the given upgrade object on whatever thread runs this
                // runnable.
                FtpUpgrade.runFtpUpgrade((FtpUpgrade) this.target);
                return;
            case 7:
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": library step not in the tree");
            case 8:
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": library step not in the tree");
            case 9:
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": library step not in the tree");
            case 10:
                // Sizes the camera preview from the screen shape, then requests the CameraX
                // provider, whose listener binds the camera later.
                ScanCodeActivity scanCodeActivity = (ScanCodeActivity) this.target;
                ScanCodeActivity.Companion scanCompanion = ScanCodeActivity.Companion;
                Intrinsics.checkNotNullParameter(scanCodeActivity, "this$0");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                FrameLayout frameLayout = scanCodeActivity.pvCamera;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pvCamera");
                    // throwUninitializedPropertyAccessException always throws, so this throw null
                    // is never reached and only ends the branch.
                    throw null;
                }
                frameLayout.getDisplay().getRealMetrics(displayMetrics);
                // Halving both sides barely changes their ratio, apart from integer rounding, and
                // only the ratio is used below.
                int halfWidth = displayMetrics.widthPixels / 2;
                int halfHeight = displayMetrics.heightPixels / 2;
                int max = Math.max(halfWidth, halfHeight);
                // max over min makes the ratio independent of orientation; for a 2400x1080 screen
                // the halves are 1200 and 540, giving about 2.22.
                double ratio = (double) max / Math.min(halfWidth, halfHeight);
                // 1 selects a 16:9 preview height, 0 a 4:3 one, whichever is closer to the screen's ratio
                int ratioType = 1;
                // Picks 4:3 when the ratio is at least as close to 4/3 as to 16/9; for 2.22 the
                // distances are 0.89 and 0.44, so 16:9 stays selected, and an exact tie goes to
                // 4:3.
                if (Math.abs(ratio - 1.3333333333333333d) <= Math.abs(ratio - 1.7777777777777777d)) {
                    ratioType = 0;
                }
                FrameLayout frameLayout2 = scanCodeActivity.pvCamera;
                if (frameLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pvCamera");
                    throw null;
                }
                int measuredWidth = frameLayout2.getMeasuredWidth();
                // Height is the measured width times the chosen ratio, so a width of 1080 gives
                // 1920 for 16:9 or 1440 for 4:3, and a view not yet measured gives a height of 0.
                double previewHeight = ratioType == 1 ? measuredWidth * 1.7777777777777777d : measuredWidth * 1.3333333333333333d;
                // The int cast truncates any fractional pixel, and the result is stored on the
                // activity for the later camera binding.
                scanCodeActivity.previewSize = new Size(measuredWidth, (int) previewHeight);
                FrameLayout frameLayout3 = scanCodeActivity.pvCamera;
                if (frameLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pvCamera");
                    throw null;
                }
                // Rotation is read now and handed to the listener, which runs only after the
                // provider future completes.
                int rotation = frameLayout3.getDisplay().getRotation();
                ListenableFuture<ProcessCameraProvider> processCameraProvider = ProcessCameraProvider.getInstance(scanCodeActivity);
                Intrinsics.checkNotNullExpressionValue(processCameraProvider, "getInstance(this)");
                // The main executor makes the listener run on the UI thread, and it receives the
                // future, the activity and the rotation.
                processCameraProvider.addListener(new CameraProviderListener(processCameraProvider, scanCodeActivity, rotation), ContextCompat.getMainExecutor(scanCodeActivity));
                return;
            case 11:
                G401DSwitchModeControlActivity g401DSwitchModeControlActivity = (G401DSwitchModeControlActivity) this.target;
                Intrinsics.checkNotNullParameter(g401DSwitchModeControlActivity, "this$0");
                // Applies mode 0 and then mirrors it in the radio pair, checking the sbus button
                // and clearing the at button; each button is skipped when its field is null.
                g401DSwitchModeControlActivity.setSBUSAT(0);
                RadioButton radioButton = g401DSwitchModeControlActivity.sbusRadio;
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
                RadioButton radioButton2 = g401DSwitchModeControlActivity.atRadio;
                if (radioButton2 != null) {
                    radioButton2.setChecked(false);
                    return;
                }
                return;
            case 12:
                // The H12 hand-options page's refresh; no file holds that page and nothing posts
                // this case.
                throw new UnsupportedOperationException("DispatchRunnable type 12: page not in the tree");
            case 13:
                // Only shows the start-of-download toast, and the string is resolved through the
                // fragment, so the fragment must still be attached.
                Fragment baseUpdateFragment = (BaseUpdateFragment) this.target;
                Intrinsics.checkNotNullParameter(baseUpdateFragment, "this$0");
                ToastShow toastShow = ToastShow.INSTANCE;
                String string = baseUpdateFragment.getString(R.string.start_downloading);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.start_downloading)");
                toastShow.showMsg(string);
                return;
            case 14:
                VersionQueryCallback versionQueryCallback = (VersionQueryCallback) this.target;
                Intrinsics.checkNotNullParameter(versionQueryCallback, "$c");
                MyLogger.kLog().d("升级：请求版本号  ----2 ");
                // The result arrives asynchronously in the callback target, and this case neither
                // waits for it nor returns it.
                KeyManager.getInstance().getValue(FlightControllerKey.GalbedexVersion, versionQueryCallback);
                return;
            case 15:
                NewuiSkyUpdatePx4Fragment newuiSkyUpdatePx4Fragment = (NewuiSkyUpdatePx4Fragment) this.target;
                Intrinsics.checkNotNullParameter(newuiSkyUpdatePx4Fragment, "this$0");
                // saveFcParams(0) returns whether the save command went out; only on success is
                // the timeout armed and the progress UI moved to the save-parameter step.
                if (DroneApi.getInstance().saveFcParams(0)) {
                    LibKit libKit = LibKit.INSTANCE;
                    Handler handler = libKit.getHandler();
                    if (handler != null) {
                        // Runs the fragment's saveParamTimeout after 90000 ms, which is 90
                        // seconds, unless it is removed from the handler first; no timeout is
                        // armed when LibKit has no handler.
                        handler.postDelayed(newuiSkyUpdatePx4Fragment.saveParamTimeout, 90000L);
                    }
                    ProgressBar progressBar = newuiSkyUpdatePx4Fragment.circleProgress;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // The step is set before the bar and the text read its value, so both show the
                    // new step's percentage.
                    newuiSkyUpdatePx4Fragment.updateStep = UpdateStep.STEP1_SAVE_PARAM;
                    ProgressBar progressBar2 = newuiSkyUpdatePx4Fragment.horizontalProgress;
                    if (progressBar2 != null) {
                        progressBar2.setProgress(newuiSkyUpdatePx4Fragment.updateStep.getValue());
                    }
                    TextView textView = newuiSkyUpdatePx4Fragment.px4ProgressText;
                    if (textView != null) {
                        textView.setText(newuiSkyUpdatePx4Fragment.updateStep.getValue() + "%");
                    }
                    LogUtils.INSTANCE.test("UploaderFirmware2 保存参数指令发送成功 state " + newuiSkyUpdatePx4Fragment.updateStep);
                    return;
                }
                // On failure only a log line is written, and the step and widgets keep their
                // previous state.
                LogUtils.INSTANCE.test("UploaderFirmware2 保存参数指令发送失败 state " + newuiSkyUpdatePx4Fragment.updateStep);
                return;
            case 16:
                SkyUpdatePx4Fragment skyUpdatePx4Fragment = (SkyUpdatePx4Fragment) this.target;
                Intrinsics.checkNotNullParameter(skyUpdatePx4Fragment, "this$0");
                // Resetting to IDLE first lets the bar and the percentage text below show IDLE's
                // value; the spinner is then hidden and a failure toast is shown.
                skyUpdatePx4Fragment.updateStep = UpdateStep.IDLE;
                ProgressBar progressBar3 = skyUpdatePx4Fragment.circleProgress;
                if (progressBar3 != null) {
                    progressBar3.setVisibility(View.GONE);
                }
                ProgressBar progressBar4 = skyUpdatePx4Fragment.horizontalProgress;
                if (progressBar4 != null) {
                    progressBar4.setProgress(skyUpdatePx4Fragment.updateStep.getValue());
                }
                TextView textView2 = skyUpdatePx4Fragment.px4ProgressText;
                if (textView2 != null) {
                    textView2.setText(skyUpdatePx4Fragment.updateStep.getValue() + "%");
                }
                LogUtils.INSTANCE.test("SkyUploader 等待飞控保存参数超时");
                ToastShow toastShow2 = ToastShow.INSTANCE;
                String string2 = skyUpdatePx4Fragment.getString(R.string.upgrade_failed_please_try_again);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.upgra…_failed_please_try_again)");
                toastShow2.showMsg(string2);
                return;
            case 17:
                AsiaVideoFragment asiaVideoFragment = (AsiaVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(asiaVideoFragment, "this$0");
                // Passes the fixed relay state 2 to the fragment.
                asiaVideoFragment.updateRelayState(2);
                return;
            case 18:
                C10AndNERtcVideoFragment.ProgressCallback progressCallback = (C10AndNERtcVideoFragment.ProgressCallback) this.target;
                // A null callback is ignored instead of throwing.
                if (progressCallback != null) {
                    progressCallback.notifyProgress();
                    return;
                }
                return;
            case 19:
                C10AndNERtcVideoFragment c10AndNERtcVideoFragment = (C10AndNERtcVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(c10AndNERtcVideoFragment, "this$0");
                // In ONLY_RTSP mode nothing changes; otherwise the local view is hidden and the
                // remote view and tip text are shown.
                if (c10AndNERtcVideoFragment.mode != C10AndNERtcVideoFragment.Mode.ONLY_RTSP) {
                    FrameLayout frameLayout4 = c10AndNERtcVideoFragment.localVideoLayout;
                    boolean z = true;
                    // Each visibility is written only when it differs from the wanted one, and a
                    // null view is skipped.
                    if (!(frameLayout4 != null && frameLayout4.getVisibility() == View.INVISIBLE)) {
                        FrameLayout frameLayout5 = c10AndNERtcVideoFragment.localVideoLayout;
                        if (frameLayout5 != null) {
                            frameLayout5.setVisibility(View.INVISIBLE);
                        }
                    }
                    android.view.View frameLayout6 = c10AndNERtcVideoFragment.remoteVideoView;
                    if (!(frameLayout6 != null && frameLayout6.getVisibility() == View.VISIBLE)) {
                        NERtcVideoView nERtcVideoView = c10AndNERtcVideoFragment.remoteVideoView;
                        if (nERtcVideoView != null) {
                            nERtcVideoView.setVisibility(View.VISIBLE);
                        }
                    }
                    TextView textView3 = c10AndNERtcVideoFragment.tipText;
                    // z ends true only when the tip text exists and is already visible, and in
                    // that case it is left alone.
                    if (textView3 == null || textView3.getVisibility() != View.VISIBLE) {
                        z = false;
                    }
                    if (!z) {
                        TextView textView4 = c10AndNERtcVideoFragment.tipText;
                        if (textView4 != null) {
                            textView4.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 20:
                GalbedexC01VideoFragment.WaitLoopThread waitLoopThread = (GalbedexC01VideoFragment.WaitLoopThread) this.target;
                // A null thread is skipped; otherwise the target's stopAndJoin runs on the thread
                // running this runnable.
                if (waitLoopThread != null) {
                    waitLoopThread.stopAndJoin();
                    return;
                }
                return;
            case 21:
                ((LoadingDialogUI) this.target).dismiss();
                return;
            case 22:
                HandsT10T12Fragment handsT10T12Fragment = (HandsT10T12Fragment) this.target;
                byte[] bytes = HandsT10T12Fragment.DATA;
                Intrinsics.checkNotNullParameter(handsT10T12Fragment, "this$0");
                SelectSetHandShapAdapter selectSetHandShapAdapter = handsT10T12Fragment.adapter;
                if (selectSetHandShapAdapter != null) {
                    ArrayList<SetHandShapItemData> arrayList = handsT10T12Fragment.handShapItems;
                    Intrinsics.checkNotNullParameter(arrayList, "newItems");
                    // The adapter receives the fragment's own list reference rather than a copy,
                    // and notifyDataSetChanged redraws every row.
                    selectSetHandShapAdapter.items = arrayList;
                    selectSetHandShapAdapter.notifyDataSetChanged();
                }
                RecyclerView recyclerView = handsT10T12Fragment.recyclerView;
                if (recyclerView != null) {
                    // Attaches the adapter even when the adapter field is null, which leaves the
                    // list without one.
                    recyclerView.setAdapter(handsT10T12Fragment.adapter);
                    return;
                }
                return;
            case 23:
                SetRTKFragment setRTKFragment = (SetRTKFragment) this.target;
                Intrinsics.checkNotNullParameter(setRTKFragment, "this$0");
                TextView textView5 = setRTKFragment.rtkOnOffText;
                if (textView5 != null) {
                    // The label comes from the fragment's getRtkLabel, and nothing happens when
                    // the text view is not bound.
                    textView5.setText(setRTKFragment.getRtkLabel());
                    return;
                }
                return;
            case 24:
                // Nothing posts this case, and its body names a Dialogs helper and two listener
                // registries (eventListener, mapListener) that no class of the tree holds, so it
                // throws like the library steps above. Its body was:
                //   TLogEventMapFragment f = (TLogEventMapFragment) this.target;
                //   if (!f.isReady()) {      // set up only while the fragment is not ready
                //       TLogEventMapFragment.Dialogs.show(f.context, f, false, 2);
                //       f.eventListener.register(f);
                //       f.mapListener.register(f);
                //   }
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": step not in the tree");
            case 25:
                LatLongTime latLongTime = (LatLongTime) this.target;
                BtRTKDriver driver = BtRTKDriver.instance;
                Intrinsics.checkNotNullParameter(latLongTime, "$pos");
                BtRTKDriver btRTKDriver = BtRTKDriver.instance;
                // The position is stored before the status and receiver configuration, so the
                // later steps run with the new base position already saved.
                BtRTKDriver.positionStore.savedPosition.set(latLongTime);
                btRTKDriver.notifyStatus(2, "Save and Set Base Pos", false);
                // configureRtk runs with true and then with false on the same io manager, in that
                // order, before the progress dialog is dismissed and success is shown.
                BtRTKDriver.ubxDecoder.configureRtk(BtRTKDriver.ioManager, true);
                BtRTKDriver.ubxDecoder.configureRtk(BtRTKDriver.ioManager, false);
                ProgressHelper.dismissOnMainThread();
                ToastShow.INSTANCE.showLongMsg(R.string.save_successful);
                return;
            case 26:
                // Passes the uploader to its static timeout handler; the target must be a
                // FirmwareUploader.
                FirmwareUploader.onTimeout((FirmwareUploader) this.target);
                return;
            // The other types were the parameter re-request round that app.profile.ParameterManager
            // now runs in its own timer; nothing posts them here.
            default:
                // Any type not matched above fails loudly instead of being ignored, and the
                // message carries the type value.
                throw new UnsupportedOperationException("DispatchRunnable type " + type + ": not posted");
        }
    }
}
