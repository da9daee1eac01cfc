/*
 * Packages one deferred call as a Runnable so it can be posted to another thread or handler. The
 * constructor stores two untyped arguments and a code, and run() casts the arguments back to the
 * types that code expects before making the call. The caller must pair each code with arguments of
 * the matching types, because a mismatch only shows up as a ClassCastException inside run(). Any
 * code outside 0 to 9 takes the SD card branch.
 */
package app.dispatch2;

import app.callback.LibrarySteps;
import androidx.camera.core.CameraSelector;
import androidx.camera.view.CameraController;

import app.link.BluetoothConnection;

import com.netease.lava.webrtc.EglRenderer;
import com.netease.yunxin.lite.util.catcher.extra.YXExceptionHandler;
import com.netease.yunxin.lite.video.render.LiteSurfaceView;
import com.netease.yunxin.lite.video.watermark.LiteCanvasWatermarkConfig;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import app.callback.UiActionRunnable;
import app.camera.GalbedexVideoControl;
import app.support.SdCardCheckCallback;

import org.britevel.android.activities.QXAccountActivity;
import org.britevel.android.activities.base.BaseSerialPortActivity;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newuibase.NewUIBaseSerialPortFragment;
import org.britevel.android.utils.AppUtil;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {

    // Selects which of the deferred calls run() performs.
    public final int type;

    /**
     * First argument. For most codes it is the receiver; for code 6 it is the file path, for code
     * 2 a string, and for code 4 a callback that may be null.
     */
    public final Object first;

    /**
     * Second argument: the value passed along, such as the selector, the raw data string, the
     * received bytes or, in the last branch, the completion function.
     */
    public final Object second;

    /**
     * Arguments come in the order first, second, code, which differs from the field order. Nothing
     * is checked here, so a wrong pairing fails only when run() executes.
     */
    public DispatchRunnable(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // camerax's own step: the controller switches to the selected camera.
                LibrarySteps.call((CameraController) this.first, "lambda$setCameraSelector$3", (CameraSelector) this.second);
                break;
            case 1:
                EglRenderer.b((EglRenderer) this.first, (Runnable) this.second);
                break;
            case 2:
                YXExceptionHandler.a((String) this.first, (String) this.second);
                break;
            case 3:
                LiteSurfaceView.c((LiteSurfaceView) this.first, (LiteCanvasWatermarkConfig) this.second);
                break;
            case 4:
                // The SDK's posted success step: the value goes to the callback, when there is one.
                if (this.first != null) {
                    ((CompletionCallbackWith) this.first).onSuccess(this.second);
                }
                break;
            // Code 5 sends the string unchanged as raw data through the gimbal control core.
            case 5:
                ((GalbedexGimbalControlCore) this.first).writeRawData((String) this.second);
                break;
            case 6:
                String filePath = (String) this.first;
                QXAccountActivity qXAccountActivity = (QXAccountActivity) this.second;
                // Both captured values are checked before use, so a null path or activity throws
                // here rather than later.
                Intrinsics.checkNotNullParameter(filePath, "$filePath");
                Intrinsics.checkNotNullParameter(qXAccountActivity, "this$0");
                // The list is created before the file check, so the UI step always gets a list. It
                // is empty when the path is not an existing regular file.
                ArrayList arrayList = new ArrayList();
                File file = new File(filePath);
                // Reads the file line by line as GBK text, then hands the lines to the activity on the UI thread
                if (file.isFile() && file.exists()) {
                    FileInputStream fileInputStream = null;
                    InputStreamReader inputStreamReader = null;
                    BufferedReader bufferedReader = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        inputStreamReader = new InputStreamReader(fileInputStream, "gbk");
                        bufferedReader = new BufferedReader(inputStreamReader);
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else {
                                arrayList.add(line);
                            }
                        }
                    } catch (Exception e) {
                        // On any failure the trace is logged and the lines read so far are kept,
                        // so a file that fails on its fourth line still yields three lines.
                        e.printStackTrace();
                    } finally {
                        try {
                            // Each stream is closed only if it was created, so a failure while
                            // opening leaves the later ones null and skipped.
                            if (bufferedReader != null) {
                                bufferedReader.close();
                            }
                            if (inputStreamReader != null) {
                                inputStreamReader.close();
                            }
                            if (fileInputStream != null) {
                                fileInputStream.close();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                // The list is posted to the activity's UI thread with code 9 whether or not the
                // file was read. Reading stays on this thread, and only the hand-off runs on the
                // UI thread.
                qXAccountActivity.runOnUiThread(new UiActionRunnable(arrayList, qXAccountActivity, 9));
                break;
            case 7:
                BaseSerialPortActivity baseSerialPortActivity = (BaseSerialPortActivity) this.first;
                byte[] bArr = (byte[]) this.second;
                Intrinsics.checkNotNullParameter(baseSerialPortActivity, "this$0");
                Intrinsics.checkNotNullParameter(bArr, "$tempArray");
                // The received bytes go straight to the activity on whichever thread runs this.
                baseSerialPortActivity.onBytesReceived(bArr);
                break;
            case 8:
                BluetoothConnection bluetoothConnection = (BluetoothConnection) this.first;
                byte[] bArr2 = (byte[]) this.second;
                Intrinsics.checkNotNullParameter(bluetoothConnection, "this$0");
                try {
                    // This is the producer side of the connection's packet queue. The packet is
                    // appended while the lock is held, then every thread waiting on dataAvailable
                    // is woken to re-check pendingPackets.
                    Lock lock = bluetoothConnection.lock;
                    Intrinsics.checkNotNull(lock);
                    lock.lock();
                    ArrayList arrayList2 = bluetoothConnection.pendingPackets;
                    Intrinsics.checkNotNull(arrayList2);
                    arrayList2.add(bArr2);
                    Condition condition = bluetoothConnection.dataAvailable;
                    Intrinsics.checkNotNull(condition);
                    condition.signalAll();
                } finally {
                    // Unlocking in finally releases the lock even when adding or signalling
                    // throws, so waiting readers are not left blocked.
                    Lock lock2 = bluetoothConnection.lock;
                    Intrinsics.checkNotNull(lock2);
                    lock2.unlock();
                }
                break;
            case 9:
                NewUIBaseSerialPortFragment newUIBaseSerialPortFragment = (NewUIBaseSerialPortFragment) this.first;
                byte[] bArr3 = (byte[]) this.second;
                Intrinsics.checkNotNullParameter(newUIBaseSerialPortFragment, "this$0");
                Intrinsics.checkNotNullParameter(bArr3, "$tempArray");
                newUIBaseSerialPortFragment.onPacketReceived(bArr3);
                break;
            default:
                BaseVideoFragment baseVideoFragment = (BaseVideoFragment) this.first;
                Function1 resultCallback = (Function1) this.second;
                AppUtil appUtil = AppUtil.INSTANCE;
                Intrinsics.checkNotNullParameter(baseVideoFragment, "$context");
                Intrinsics.checkNotNullParameter(resultCallback, "$complete");
                GalbedexControl galbedexControl2 = baseVideoFragment.galbedexControl;
                // A payload exists only when the fragment has a galbedexControl, which is cast to
                // GalbedexVideoControl to reach it.
                CommonPayload commonPayload = galbedexControl2 != null ? ((GalbedexVideoControl) galbedexControl2).getPayload() : null;
                // With no control or no payload, nothing is queried and resultCallback is never
                // invoked.
                if (commonPayload != null) {
                    // The answer arrives through SdCardCheckCallback, which is built with both the
                    // fragment and resultCallback.
                    commonPayload.getSDCardCapacity(new SdCardCheckCallback(baseVideoFragment, resultCallback));
                }
                break;
        }
    }
}
