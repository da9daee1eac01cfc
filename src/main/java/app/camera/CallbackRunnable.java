/*
 * Runs one of two unrelated tasks, chosen by which constructor built it. The first applies the
 * result of a recording command to the recording text and icon of a GalbedexC12VideoFragment. The
 * second forwards a received RTK message to one of two listeners. The shared fields payload, flag
 * and data hold different types in each mode, so run() casts them back according to mode.
 */
package app.camera;

import android.view.View;

import com.galbedex.rcsdk.common.error.SkyException;

import org.britevel.android.fragments.video.galbedex.BooleanQueryCallback;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.utils.rtk.BtRTKDriver;

import app.rtk2.RtkDriverBase;
import app.rtk2.RtkListener;

public final class CallbackRunnable implements Runnable {
    /**
     * 0 for the recording-indicator task and 1 for the RTK relay; only the constructors set it.
     */
    public final int mode;
    /**
     * A SkyException, or null on success, in mode 0; the message name String in mode 1.
     */
    public final Object payload;

    /**
     * The requested visibility in mode 0; in mode 1 it picks which listener receives the message.
     */
    public final boolean flag;

    /**
     * The fragment in mode 0; the raw message bytes in mode 1.
     */
    public final Object data;

    @Override
    public final void run() {
        // Mode 1 reaches the default branch, and the casts there only hold for objects built by
        // the second constructor.
        switch (mode) {
            case 0:
                {
                    SkyException error = (SkyException) this.payload;
                    boolean visible = this.flag;
                    GalbedexC12VideoFragment fragment = (GalbedexC12VideoFragment) this.data;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // A null exception means the command succeeded, so the requested state is
                    // applied directly; otherwise the page asks the camera for the real state
                    // instead of guessing.
                    if (error == null) {
                        int visibility;
                        View bottomView;
                        if (visible) {
                            View topView = fragment.recordingText;
                            // The same value is applied to both title bars so they never disagree.
                            visibility = View.VISIBLE;
                            if (topView != null) {
                                topView.setVisibility(View.VISIBLE);
                            }
                            bottomView = fragment.recordingIcon;
                            // If the icon is missing, the text has already been updated and the
                            // method returns without touching the icon.
                            if (bottomView == null) {
                                return;
                            }
                        } else {
                            View topView = fragment.recordingText;
                            visibility = View.GONE;
                            if (topView != null) {
                                topView.setVisibility(View.GONE);
                            }
                            bottomView = fragment.recordingIcon;
                            if (bottomView == null) {
                                return;
                            }
                        }
                        // Reached only when the icon exists; it receives the same visibility the
                        // branch above chose for the text.
                        bottomView.setVisibility(visibility);
                    } else {
                        // On error, ask the camera for its recording state again (as the C10
                        // page's VisibilityRunnable does), so the page follows the device.
                        GalbedexControl control = fragment.galbedexControl;
                        // With no control object, an error result changes nothing on screen.
                        if (control != null) {
                            control.queryBoolean(new BooleanQueryCallback(fragment));
                        }
                    }
                    return;
                }
            default:
                {
                    boolean flag = this.flag;
                    String msgName = (String) this.payload;
                    byte[] data = (byte[]) this.data;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msgName, "$msgName");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "$data");
                    RtkDriverBase driver = BtRTKDriver.INSTANCE;
                    // true routes to the driver instance's listener and false to the static
                    // listener2; both receive type 4 and the full array length, so a 12-byte
                    // message is passed with length 12.
                    if (flag) {
                        RtkListener listener = driver.listener;
                        if (listener != null) {
                            listener.onRTKReceive(4, msgName, flag, data, data.length);
                        }
                    } else {
                        RtkListener listener = BtRTKDriver.listener2;
                        if (listener != null) {
                            listener.onRTKReceive(4, msgName, flag, data, data.length);
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Mode 0 constructor: pairs a command result with the requested visibility and the fragment it
     * applies to.
     */
    public CallbackRunnable(SkyException skyException, boolean visible, GalbedexC12VideoFragment galbedexC12VideoFragment) {
        this.mode = 0;
        this.payload = skyException;
        this.flag = visible;
        this.data = galbedexC12VideoFragment;
    }

    /**
     * Mode 1 constructor: stores the listener choice, message name and bytes; run() rejects a null
     * name or array.
     */
    public CallbackRunnable(boolean flag, String msgName, byte[] data) {
        this.mode = 1;
        this.flag = flag;
        this.payload = msgName;
        this.data = data;
    }
}
