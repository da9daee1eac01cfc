/*
 * Adapts one target object to six callback interfaces; each method casts target to the type that
 * callback needs and forwards to it. Joystick moves go to one of three video fragments chosen by
 * kind. Snap gestures become pan, tilt, zoom or raw byte commands on a fragment's control. The
 * remaining methods forward to a camera control, a tab-title helper, a video control listener or a
 * java.util.function predicate. Calling a method whose cast does not fit a non-null target throws
 * ClassCastException.
 */
package app.callback;

import com.galbedex.rcsdk.util.Logger2;

import android.content.ClipData;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Predicate;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbedex.fpvlibrary.enums.PTZAction;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.userlib.ui.page.AirRouteFragment;

import java.util.ArrayList;

import kotlin.text.Charsets;
import app.model.VideoControlListener;
import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekControl;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.GestureDetectorView;
import org.britevel.android.view.RCJoystickView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both fields are final; kind is read only by onMove, and every other method ignores it.
 */
public final class GestureDispatcher implements CallbackToFutureAdapter.Resolver, Predicate, TabLayoutMediator.TabConfigurationStrategy, RCJoystickView.OnMoveListener, GestureDetectorView.OnMoveListener, RCJoystickView.OnSnapListener {
    // Selects which video fragment receives joystick moves
    public final int kind;
    /**
     * Declared as Object so one class can serve unrelated receivers; the required type depends on
     * which method is called.
     */
    public final Object target;

    /**
     * Parameter order is receiver then kind, the reverse of ActionRunnable's operand-then-id
     * layout.
     */
    public GestureDispatcher(Object receiver, int kind2) {
        this.kind = kind2;
        this.target = receiver;
    }

    @Override
    public void onMove(float dx, float dy) {
        // Kinds 4 and 5 pick their own fragment. Every other kind value falls to default, whose
        // cast throws ClassCastException unless target is that third fragment.
        switch (this.kind) {
            case 4: {
                BaseVideoFragment fragment = (GalbedexC01VideoFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The offsets reach controlGimbal unscaled, after the null check on the fragment.
                fragment.controlGimbal(dx, dy);
                return;
            }
            case 5: {
                BaseVideoFragment fragment = (GalbedexC12VideoFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.controlGimbal(dx, dy);
                return;
            }
            default: {
                BaseVideoFragment fragment = (GalbedexC20VideoFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.controlGimbal(dx, dy);
                return;
            }
        }
    }

    @Override
    public void onSnap(int from, float degrees) {
        // from is a gesture code: 13 stops, 1 to 4 move one axis, 5 to 8 send diagonal commands,
        // and 9 and 10 zoom; other codes are logged and do nothing.
        TopotekThreeVideoFragment fragment = (TopotekThreeVideoFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Every code is logged, including unhandled ones, before the null check on the control.
        Logger2.log("gesture:", from, LogUtils.INSTANCE);
        if (from != 13) {
            switch (from) {
                case 1:
                    LogUtils.INSTANCE.test("上");
                    // Each branch re-checks topotekControl, so with no control attached the
                    // gesture is only logged.
                    if (fragment.topotekControl != null) {
                        fragment.topotekControl.move(TopotekControl.PTZ.UP);
                        return;
                    }
                    return;
                case 2:
                    LogUtils.INSTANCE.test("下");
                    if (fragment.topotekControl != null) {
                        fragment.topotekControl.move(TopotekControl.PTZ.DOWN);
                        return;
                    }
                    return;
                case 3:
                    // This branch sends before logging, the reverse of the others; the command
                    // sent is the same either way.
                    if (fragment.topotekControl != null) {
                        fragment.topotekControl.move(TopotekControl.PTZ.LEFT);
                    }
                    LogUtils.INSTANCE.test("左");
                    return;
                case 4:
                    LogUtils.INSTANCE.test("右");
                    if (fragment.topotekControl != null) {
                        fragment.topotekControl.move(TopotekControl.PTZ.RIGHT);
                        return;
                    }
                    return;
                // Diagonal codes bypass move() and push a fixed command string through send()
                // instead.
                case 5:
                    LogUtils.INSTANCE.test("左上");
                    if (fragment.topotekControl != null) {
                        TopotekControl topotekControl = fragment.topotekControl;
                        // The command strings are sent verbatim as UTF-8 bytes.
                        // Changing one character changes the command the device receives.
                        String string = "#tpPG4wGSME2EC2F";
                        topotekControl.send(string.getBytes(Charsets.UTF_8));
                        return;
                    }
                    return;
                case 6:
                    LogUtils.INSTANCE.test("左下");
                    if (fragment.topotekControl != null) {
                        TopotekControl topotekControl2 = fragment.topotekControl;
                        String string2 = "#tpPG4wGSME2140C";
                        topotekControl2.send(string2.getBytes(Charsets.UTF_8));
                        return;
                    }
                    return;
                case 7:
                    LogUtils.INSTANCE.test("右上");
                    if (fragment.topotekControl != null) {
                        TopotekControl topotekControl3 = fragment.topotekControl;
                        String string3 = "#tpPG4wGSM1EEC2E";
                        topotekControl3.send(string3.getBytes(Charsets.UTF_8));
                        return;
                    }
                    return;
                case 8:
                    LogUtils.INSTANCE.test("右下");
                    if (fragment.topotekControl != null) {
                        TopotekControl topotekControl4 = fragment.topotekControl;
                        String string4 = "#tpPG4wGSM141E0B";
                        topotekControl4.send(string4.getBytes(Charsets.UTF_8));
                        return;
                    }
                    return;
                case 9:
                    LogUtils.INSTANCE.test("放大");
                    if (fragment.topotekControl != null) {
                        fragment.topotekControl.zoom(TopotekControl.ZOOM.OUT);
                        return;
                    }
                    return;
                case 10:
                    LogUtils.INSTANCE.test("缩小");
                    if (fragment.topotekControl != null) {
                        fragment.topotekControl.zoom(TopotekControl.ZOOM.IN);
                        return;
                    }
                    return;
            }
        } else {
            // Stop uses two separate checks, so with a control present both the motion stop and
            // the zoom stop are sent, in that order.
            if (fragment.topotekControl != null) {
                fragment.topotekControl.move(TopotekControl.PTZ.STOP);
            }
            if (fragment.topotekControl != null) {
                fragment.topotekControl.zoom(TopotekControl.ZOOM.STOP);
            }
        }
    }

    /**
     * Not part of any interface here; it casts target to a video control listener and forwards
     * YT_MOVE with the action and mode. A null target does nothing.
     */
    public void sendPtzMove(PTZAction gesture, GalbedexControl.Move mode) {
        VideoControlListener videoControlListener = (VideoControlListener) this.target;
        AppUtil appUtil = AppUtil.INSTANCE;
        if (videoControlListener != null) {
            videoControlListener.onVideoControl(VideoControlEnum.YT_MOVE, gesture, mode);
        }
    }

    /**
     * Same library step as CallbackDispatcher.attachCompleter; the returned tag is passed back
     * unchanged.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // camerax's own step: the options are applied on the control's executor; the returned
        // tag becomes the future's debug tag.
        return LibrarySteps.call((Camera2CameraControl) this.target, "lambda$setCaptureRequestOptions$1", completer);
    }

    /**
     * target is the list passed to the helper, along with the tab and the position, unchanged.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        AirRouteFragment.applyTabTitle((ArrayList) this.target, tab, position);
    }

    /**
     * Bridges the androidx predicate to a java.util.function predicate; an item that is not a
     * ClipData.Item throws ClassCastException before the test runs.
     */
    @Override
    public boolean test(Object item) {
        return ((java.util.function.Predicate) this.target).test((ClipData.Item) item);
    }
}
