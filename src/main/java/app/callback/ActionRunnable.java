/*
 * Packages one deferred action as a Runnable: the constructor stores two untyped operands and an
 * id, and run() switches on the id, casts the operands to the types that branch expects and makes
 * one call. The branches cover camera library steps, listener and consumer callbacks, forwarding
 * to SDK helpers, queueing outgoing byte arrays for serial port writers under their lock, showing
 * an upgrade-failure dialog, and updating rudder channel bars and labels.
 * CallbackDispatcher.onValueChange builds one with id 14 and posts it through runOnUiThread, so
 * that branch runs on the UI thread. Nothing is checked until run(), where a wrong operand type
 * surfaces as a ClassCastException.
 */
package app.callback;

import android.view.View;
import android.location.Location;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import com.luck.picture.lib.PictureSelectorActivity;
import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.impl.stats.NERtcStatsObserverWrapper;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioRecv;
import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.YunZhiHangar;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;
import com.galbedex.rcsdk.upgrade.CommandSender;

import app.ui.dialog.ProgressHelper;
import app.callback.LibrarySteps;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.britevel.android.activities.base.BaseSerialPortActivity;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.update.NewUpdatePx4Fragment;
import org.britevel.android.newuibase.NewUIBaseSerialPortFragment;
import org.britevel.android.newuifragment.NewuiRudderFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * The fields are final and set once, so running the same instance twice repeats the same action
 * with the same operands. Operand order is not uniform: for id 8 and the default branch the data
 * comes first and the receiver second, while the other branches take the receiver first.
 */
public final class ActionRunnable implements Runnable {
    /**
     * First operand; its type is set entirely by id, ranging from a camera control or listener to
     * a byte or int array.
     */
    public final Object arg1;
    /**
     * Second operand, cast in run() alongside arg1; it is the payload for most ids but the
     * receiver for id 8 and the default branch.
     */
    public final Object arg2;
    // Selects which deferred action run() performs
    public final int id;

    /**
     * Stores the references as given, with no casting or null checks, so a mismatch between id and
     * operand types is only found when run() executes.
     */
    public ActionRunnable(Object arg1, Object arg2, int id) {
        this.id = id;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // Each case casts, calls and returns. Ids 0 to 13 have their own case, and every other id,
        // including the 14 used by CallbackDispatcher, falls to the rudder update in default, so a
        // new action needs a case placed before default.
        switch (this.id) {
            case 0:
                // camerax's own step: apply the pending options and complete the future.
                LibrarySteps.call((Camera2CameraControl) this.arg1, "updateConfig", (CallbackToFutureAdapter.Completer) this.arg2);
                return;
            case 1:
                ((SurfaceRequest.TransformationInfoListener) this.arg1).onTransformationInfoUpdate((SurfaceRequest.TransformationInfo) this.arg2);
                return;
            case 2:
                // camerax's own step once the surface terminates (the string is its stack trace).
                LibrarySteps.call((DeferrableSurface) this.arg1, "lambda$new$2", (String) this.arg2);
                return;
            case 3:
                ((Consumer) this.arg1).accept((Location) this.arg2);
                return;
            case 4:
                // The window library's callback wrapper hands the new layout to its callback.
                ((Consumer) LibrarySteps.get(this.arg1, "callback")).accept(this.arg2);
                return;
            case 5:
                PictureSelectorActivity selectorActivity = (PictureSelectorActivity) this.arg1;
                String srcAudioPath = (String) this.arg2;
                // The selector activity receives the audio path held in arg2; a null path is
                // passed on unchecked.
                selectorActivity.stop(srcAudioPath);
                return;
            case 6:
                // Both operands are passed on in stored order once the casts succeed.
                NERtcSinkWrapper.J((NERtcCallbackEx) this.arg1, (LastmileProbeResult) this.arg2);
                return;
            case 7:
                NERtcStatsObserverWrapper.e((NERtcStatsObserverWrapper) this.arg1, (LiteSDKMediaStatsAudioRecv[]) this.arg2);
                return;
            case 8:
                // Operands are reversed here: arg1 is the command bytes and arg2 the hangar.
                YunZhiHangar.writeCmdData((byte[]) this.arg1, (YunZhiHangar) this.arg2);
                return;
            case 9:
                ((CommandSender) this.arg1).handleResponse((String) this.arg2);
                return;
            case 10:
                // Callback and exception are forwarded together, in that order.
                GalbedexGimbalControlCore.notifyFailure((CompletionCallbackWith) this.arg1, (SkyException) this.arg2);
                return;
            case 11:
                BaseSerialPortActivity serialPortActivity = (BaseSerialPortActivity) this.arg1;
                byte[] writeData = (byte[]) this.arg2;
                // Throws before any lock is taken if the activity operand is null, so a null
                // receiver never leaves the queue half-updated.
                Intrinsics.checkNotNullParameter(serialPortActivity, "this$0");
                try {
                    // A null lock is tolerated: the add and the signal then run without any
                    // locking.
                    Lock lock = serialPortActivity.lock;
                    if (lock != null) {
                        lock.lock();
                    }
                    // ArrayList.add stores the array reference itself, so later changes the caller
                    // makes to writeData are seen by whoever drains the list.
                    ArrayList arrayList = serialPortActivity.pendingWrites;
                    if (arrayList != null) {
                        arrayList.add(writeData);
                    }
                    // signalAll wakes every thread waiting on this condition, and it comes after
                    // the add so that a woken reader finds the new entry.
                    Condition condition = serialPortActivity.dataReady;
                    if (condition != null) {
                        condition.signalAll();
                    }
                    return;
                } finally {
                    Lock lock2 = serialPortActivity.lock;
                    if (lock2 != null) {
                        lock2.unlock();
                    }
                }
            // arg1 is the update fragment and arg2 the failure text appended to the dialog.
            case 12:
                NewUpdatePx4Fragment px4Fragment = (NewUpdatePx4Fragment) this.arg1;
                String message = (String) this.arg2;
                // Both the fragment and the message are checked non-null before any UI work, so a
                // null message throws instead of showing a dialog.
                Intrinsics.checkNotNullParameter(px4Fragment, "this$0");
                Intrinsics.checkNotNullParameter(message, "$msg");
                // The spinner is hidden both before and after the dialog is shown.
                ProgressBar progressBar = px4Fragment.circleProgress;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ProgressHelper.dismissOnMainThread();
                // The message is appended right after the localized failure text with no separator
                // added, so any spacing must come from the string resource or the message itself.
                // The two trailing arguments are null.
                SupportYesNoDialog.show(px4Fragment.getActivity(), px4Fragment.getString(R.string.upgrade_failed_please_try_again) + message, null, null);
                ProgressBar progressBar2 = px4Fragment.circleProgress;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                    return;
                }
                return;
            case 13:
                // Same enqueue-and-signal sequence as id 11, applied to the fragment's own lock,
                // sendQueue and notEmptyCondition; a null lock again means no locking.
                NewUIBaseSerialPortFragment serialPortFragment = (NewUIBaseSerialPortFragment) this.arg1;
                byte[] sendData = (byte[]) this.arg2;
                Intrinsics.checkNotNullParameter(serialPortFragment, "this$0");
                try {
                    Lock lock3 = serialPortFragment.lock;
                    if (lock3 != null) {
                        lock3.lock();
                    }
                    ArrayList arrayList2 = serialPortFragment.sendQueue;
                    if (arrayList2 != null) {
                        arrayList2.add(sendData);
                    }
                    Condition condition2 = serialPortFragment.notEmptyCondition;
                    if (condition2 != null) {
                        condition2.signalAll();
                    }
                    return;
                } finally {
                    // As with id 11, unlocking in finally releases the lock even if the add or
                    // signal throws.
                    Lock lock4 = serialPortFragment.lock;
                    if (lock4 != null) {
                        lock4.unlock();
                    }
                }
            default:
                // Operands come data first: arg1 is the array of channel values and arg2 the
                // rudder fragment, matching how CallbackDispatcher.onValueChange builds it with id
                // 14.
                int[] values = (int[]) this.arg1;
                NewuiRudderFragment rudderFragment = (NewuiRudderFragment) this.arg2;
                Intrinsics.checkNotNullParameter(rudderFragment, "this$0");
                // A null array skips all updates and an empty array runs the loop zero times; both
                // return without touching the views.
                if (values != null) {
                    int i5 = 0;
                    // The loop widens each int to float and the next line casts it back, which
                    // returns the same value for any magnitude up to 16777216; 1500 becomes
                    // 1500.0f and then 1500 again.
                    for (float f : values) {
                        int iTmpvalue = (int) f;
                        // The bar shows the value offset by channelValue while the label shows the
                        // raw value. With channelValue 1000 and a value of 1500, the bar gets 500
                        // and the label reads 1500.
                        int progress = iTmpvalue - rudderFragment.channelValue;
                        // The element's position picks the bar and label pair: index 0 goes to
                        // seekBar1 and valueText1, and index 15 to seekBar16 and valueText16. Any
                        // later index matches no case and changes nothing.
                        switch (i5) {
                            case 0:
                                SeekBar seekBar = rudderFragment.seekBar1;
                                if (seekBar != null) {
                                    // ProgressBar.setProgress clamps to the bar's range, so a
                                    // value below channelValue gives a negative offset that shows
                                    // as the bar's minimum.
                                    seekBar.setProgress(progress);
                                }
                                TextView textView = rudderFragment.valueText1;
                                if (textView != null) {
                                    textView.setText(String.valueOf(iTmpvalue));
                                    // These breaks leave only the inner switch; the for loop goes
                                    // on to the next element.
                                    break;
                                }
                                break;
                            case 1:
                                SeekBar seekBar2 = rudderFragment.seekBar2;
                                if (seekBar2 != null) {
                                    seekBar2.setProgress(progress);
                                }
                                TextView textView2 = rudderFragment.valueText2;
                                if (textView2 != null) {
                                    textView2.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 2:
                                SeekBar seekBar3 = rudderFragment.seekBar3;
                                if (seekBar3 != null) {
                                    seekBar3.setProgress(progress);
                                }
                                TextView textView3 = rudderFragment.valueText3;
                                if (textView3 != null) {
                                    textView3.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 3:
                                SeekBar seekBar4 = rudderFragment.seekBar4;
                                if (seekBar4 != null) {
                                    seekBar4.setProgress(progress);
                                }
                                TextView textView4 = rudderFragment.valueText4;
                                if (textView4 != null) {
                                    textView4.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            // A missing bar does not stop the label update, because each view is
                            // null-checked on its own.
                            case 4:
                                SeekBar seekBar5 = rudderFragment.seekBar5;
                                if (seekBar5 != null) {
                                    seekBar5.setProgress(progress);
                                }
                                TextView textView5 = rudderFragment.valueText5;
                                if (textView5 != null) {
                                    textView5.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 5:
                                SeekBar seekBar6 = rudderFragment.seekBar6;
                                if (seekBar6 != null) {
                                    seekBar6.setProgress(progress);
                                }
                                TextView textView6 = rudderFragment.valueText6;
                                if (textView6 != null) {
                                    textView6.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 6:
                                SeekBar seekBar7 = rudderFragment.seekBar7;
                                if (seekBar7 != null) {
                                    seekBar7.setProgress(progress);
                                }
                                TextView textView7 = rudderFragment.valueText7;
                                if (textView7 != null) {
                                    textView7.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 7:
                                SeekBar seekBar8 = rudderFragment.seekBar8;
                                if (seekBar8 != null) {
                                    seekBar8.setProgress(progress);
                                }
                                TextView textView8 = rudderFragment.valueText8;
                                if (textView8 != null) {
                                    textView8.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 8:
                                SeekBar seekBar9 = rudderFragment.seekBar9;
                                if (seekBar9 != null) {
                                    seekBar9.setProgress(progress);
                                }
                                TextView textView9 = rudderFragment.valueText9;
                                if (textView9 != null) {
                                    textView9.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 9:
                                SeekBar seekBar10 = rudderFragment.seekBar10;
                                if (seekBar10 != null) {
                                    seekBar10.setProgress(progress);
                                }
                                TextView textView10 = rudderFragment.valueText10;
                                if (textView10 != null) {
                                    textView10.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 10:
                                SeekBar seekBar11 = rudderFragment.seekBar11;
                                if (seekBar11 != null) {
                                    seekBar11.setProgress(progress);
                                }
                                TextView textView11 = rudderFragment.valueText11;
                                if (textView11 != null) {
                                    textView11.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 11:
                                SeekBar seekBar12 = rudderFragment.seekBar12;
                                if (seekBar12 != null) {
                                    seekBar12.setProgress(progress);
                                }
                                TextView textView12 = rudderFragment.valueText12;
                                if (textView12 != null) {
                                    textView12.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 12:
                                SeekBar seekBar13 = rudderFragment.seekBar13;
                                if (seekBar13 != null) {
                                    seekBar13.setProgress(progress);
                                }
                                TextView textView13 = rudderFragment.valueText13;
                                if (textView13 != null) {
                                    textView13.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 13:
                                SeekBar seekBar14 = rudderFragment.seekBar14;
                                if (seekBar14 != null) {
                                    seekBar14.setProgress(progress);
                                }
                                TextView textView14 = rudderFragment.valueText14;
                                if (textView14 != null) {
                                    textView14.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            case 14:
                                SeekBar seekBar15 = rudderFragment.seekBar15;
                                if (seekBar15 != null) {
                                    seekBar15.setProgress(progress);
                                }
                                TextView textView15 = rudderFragment.valueText15;
                                if (textView15 != null) {
                                    textView15.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                            // Index 15 is the last mapped channel; a seventeenth element still
                            // advances i5 but reaches no case.
                            case 15:
                                SeekBar seekBar16 = rudderFragment.seekBar16;
                                if (seekBar16 != null) {
                                    seekBar16.setProgress(progress);
                                }
                                TextView textView16 = rudderFragment.valueText16;
                                if (textView16 != null) {
                                    textView16.setText(String.valueOf(iTmpvalue));
                                    break;
                                }
                                break;
                        }
                        // i5 is advanced for every element, including ones that matched no case,
                        // so it always equals the element's position.
                        i5++;
                    }
                    return;
                }
                return;
        }
    }
}
