/*
 * Forwards callbacks from six listener interfaces to one target object, casting it in each handler
 * to the class that handler serves, so a mismatched target throws ClassCastException. A confirmed
 * selection box becomes a camera tracking target in a 1280x720 frame, outgoing data frames go to
 * the cellular payload only while MQTT is active, and pan-tilt gestures become move, zoom or raw
 * byte commands. Rocker values are throttled to one per 45 ms, and a dialog's yes button saves a
 * connection config, toggles AI tracking or refreshes logs. The router keeps no mutable state of
 * its own, and type picks a branch only in onDialogYes.
 */
package app.media.listeners;

import android.graphics.Rect;

import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.KeyListener;
import com.galbedex.rcsdk.common.payload.PayloadInterceptor;
import com.galbedex.rcsdk.common.payload.VideoStreamType;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.callback2.CallbackDispatcher;
import app.callback2.PipelineCallback;
import app.camera.ConnectCfgDialogCallback;
import app.camera.DialogYesHandler;
import app.camera.TargetResultCallback;
import app.camera.VideoTrackCallback;
import app.model.FlagHolder;
import app.video.controls.Cellular4GPayload;
import text.TextBuilder;
import evnorix.NetworkMonitor;
import listeners.ResultCallback;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekControl;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.helpers.VirtualRockerHelper;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.newuifragment.NewuiVSLogDownloadFragment;
import org.britevel.android.view.GestureDetectorView;
import org.britevel.android.view.video.SetTargetView;

/**
 * 按 type 分发的回调集合，target 为回调所作用的对象。
 */
public final class EventRouter implements ResultCallback, PayloadInterceptor, SetTargetView.TargetListener, GestureDetectorView.GestureListener, KeyListener, BaseDialogFragment.DialogCallback {
    /**
     * Chooses the branch in onDialogYes; no other handler branches on it.
     */
    public final int type;
    /**
     * Held as Object and cast inside each handler, so whoever builds the router must pair the
     * target's class with the callback the router is registered as.
     */
    public final Object target;

    public EventRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The page-loading results of PictureSelector's preview and selector activities (types 0 and
     * other): R8-merged lambda bodies on the served library's private members, which the library
     * runs itself; no file hands this listener to a loader.
     */
    @Override
    public void onResult(List list, int i, boolean z) {
        throw new UnsupportedOperationException("EventRouter type " + type + ": library step not in the tree");
    }

    /**
     * 将视图中框选区域（以中心缩小到 80%）换算为 1280x720 画面坐标后设置跟踪目标。
     */
    @Override
    public void onConfirmTarget(int viewWidth, int viewHeight, Rect rect) {
        // viewWidth and viewHeight must be non-zero. A zero gives an infinite scale, and the int
        // casts below then saturate.
        GalbedexC12VideoFragment galbedexC12VideoFragment = (GalbedexC12VideoFragment) target;
        LogUtils.INSTANCE.test(String.valueOf(rect));
        LogUtils.INSTANCE.test("view:" + viewWidth + "x" + viewHeight);
        // Per-axis factors from view pixels to the fixed 1280x720 frame. The axes scale
        // separately, so a view with another aspect ratio stretches the box instead of
        // letterboxing it.
        float scaleX = ((float) 1280) / ((float) viewWidth);
        float scaleY = ((float) 720) / ((float) viewHeight);
        int centerX = rect.centerX();
        // rect.width() / 2 is integer division, so an odd width loses half a pixel before the 0.8
        // factor: a 401-pixel box gives 200 * 0.8 = 160, the same as 400.
        float halfExtentX = (rect.width() / 2) * 0.8f;
        // Worked example with a 1920x1080 view: scaleX = scaleY = 0.6667. A rect centered at
        // (960, 540), 400x200, gives halfExtentX = 160, x0 = ceil(800 * 0.6667) = 534 and x1 =
        // ceil(1120 * 0.6667) = 747. The vertical half-extent is 80, so y0 = 307 and y1 = 414.
        int dest_x0_byte = (int) ((float) Math.ceil((double) ((centerX - halfExtentX) * scaleX)));
        // The vertical bounds reuse the horizontal formula with centerY, height and scaleY.
        // Math.ceil rounds every bound up, so each edge can move by less than one frame pixel
        // toward larger coordinates.
        int dest_y0_byte = (int) ((float) Math.ceil((double) ((rect.centerY() - ((rect.height() / 2) * 0.8f)) * scaleY)));
        int dest_x1_byte = (int) ((float) Math.ceil((double) ((rect.centerX() + halfExtentX) * scaleX)));
        int dest_y1_byte = (int) ((float) Math.ceil((double) ((rect.centerY() + ((rect.height() / 2) * 0.8f)) * scaleY)));
        LogUtils.INSTANCE.test("cam_x0=" + dest_x0_byte + ",cam_y0=" + dest_y0_byte + ",cam_x1=" + dest_x1_byte + ",cam_y1=" + dest_y1_byte + ",sw=" + scaleX + ",sh=" + scaleY);
        // Box size in frame pixels after shrinking and rounding, used only for the two log lines;
        // in the worked example 747 - 534 = 213 by 414 - 307 = 107.
        int yW = dest_y1_byte - dest_y0_byte;
        int xW = dest_x1_byte - dest_x0_byte;
        // Logs the shrunk area over the unshrunk scaled area. With 0.8 on each axis it is near
        // 0.64, and the worked example gives 213 * 107 / (266.7 * 133.3) ≈ 0.641.
        LogUtils.INSTANCE.test("裁剪后的面积占原来面积的 " + (((float) (xW * yW)) / (((float) rect.width()) * scaleX * (((float) rect.height()) * scaleY))));
        LogUtils.INSTANCE.test("原来宽高：" + ((int) (((float) rect.width()) * scaleX)) + "x" + ((int) (((float) rect.height()) * scaleY)) + ",裁剪后宽高：" + xW + "x" + yW + " ");
        // Chooses the stream from targetType. Unknown lets the active camera decide, Visible needs
        // the visible camera, and any other known type is treated as a thermal request that needs
        // the infrared camera.
        if (galbedexC12VideoFragment.targetType != VideoStreamType.Unknown) {
            if (galbedexC12VideoFragment.targetType == VideoStreamType.Visible) {
                // A visible target while the infrared camera is active is refused with a yes/no
                // dialog instead of sending coordinates; its yes handler is a DialogYesHandler
                // built with type 0.
                if (galbedexC12VideoFragment.isInfraredCamera()) {
                    String title = LibKit.INSTANCE.getStringByRecouse(R.string.app_public_tips);
                    String title2 = LibKit.INSTANCE.getStringByRecouse(R.string.fpv_pan_tilt_tracking_err_vis);
                    FragmentManager fm = galbedexC12VideoFragment.getParentFragmentManager();
                    DialogYesHandler yesClick = new DialogYesHandler(galbedexC12VideoFragment, 0);
                    SupportYesNoDialog.showDialog(fm, title, title2, yesClick);
                } else if (galbedexC12VideoFragment.aiCamera != null) {
                    // Without an aiCamera the confirmation is dropped silently, here and in the
                    // two branches below. Visible results come back through CallbackDispatcher
                    // type 3, while the thermal and automatic branches use VideoTrackCallback type
                    // 0 and TargetResultCallback type 0.
                    galbedexC12VideoFragment.aiCamera.setTarget(VideoStreamType.Visible, dest_x0_byte, dest_y0_byte, dest_x1_byte, dest_y1_byte, new CallbackDispatcher(galbedexC12VideoFragment, 3));
                }
            } else if (!galbedexC12VideoFragment.isInfraredCamera()) {
                // For a non-visible targetType the check is reversed: the infrared camera must be
                // active, or else a dialog with a ConnectCfgDialogCallback yes handler is shown.
                String title3 = LibKit.INSTANCE.getStringByRecouse(R.string.app_public_tips);
                String title4 = LibKit.INSTANCE.getStringByRecouse(R.string.fpv_pan_tilt_tracking_err_ir);
                FragmentManager fm2 = galbedexC12VideoFragment.getParentFragmentManager();
                ConnectCfgDialogCallback yesClick2 = new ConnectCfgDialogCallback(galbedexC12VideoFragment, 0);
                SupportYesNoDialog.showDialog(fm2, title3, title4, yesClick2);
            } else if (galbedexC12VideoFragment.aiCamera != null) {
                galbedexC12VideoFragment.aiCamera.setTarget(VideoStreamType.Thermal, dest_x0_byte, dest_y0_byte, dest_x1_byte, dest_y1_byte, new VideoTrackCallback(galbedexC12VideoFragment, 0));
            }
        } else if (galbedexC12VideoFragment.aiCamera != null) {
            // With targetType Unknown the stream type comes from
            // VideoStreamType.Companion.valueOf, applied to whether the infrared camera is active,
            // so no mismatch dialog can appear.
            galbedexC12VideoFragment.aiCamera.setTarget(VideoStreamType.Companion.valueOf(galbedexC12VideoFragment.isInfraredCamera()), dest_x0_byte, dest_y0_byte, dest_x1_byte, dest_y1_byte, new TargetResultCallback(galbedexC12VideoFragment, 0));
        }
    }

    /**
     * Decides for each frame whether the cellular path sends it. The returned flag is the MQTT
     * state read at the start, so it is true exactly when sendFrame was called for this frame.
     */
    @Override
    public boolean interceptWriteData(byte[] data) {
        Cellular4GPayload c4gPayload = (Cellular4GPayload) target;
        // Read once, so the log prefix, the send and the return value all agree even if the
        // connection state changes during the call.
        boolean isMqttActive = NetworkMonitor.getInstance().isMqttActive();
        if (isMqttActive) {
            LogUtils logUtils = LogUtils.INSTANCE;
            StringBuilder sb = new StringBuilder("4G:");
            Charset ch = kotlin.text.Charsets.UTF_8;
            // The frame is decoded as UTF-8 only for the log. Bytes that aren't valid UTF-8 show
            // as replacement characters, while sendFrame still gets the original array.
            logUtils.test(sb.append(new String(data, ch)).toString());
            c4gPayload.sendFrame(data);
        } else {
            LogUtils logUtils2 = LogUtils.INSTANCE;
            StringBuilder sb2 = new StringBuilder("2.4G:");
            Charset ch2 = kotlin.text.Charsets.UTF_8;
            // Without MQTT the frame is only logged and false is returned; nothing in this method
            // sends it over the other link.
            logUtils2.test(sb2.append(new String(data, ch2)).toString());
        }
        return isMqttActive;
    }

    /**
     * Maps a gesture code to one command on the fragment's pan-tilt control. STOP halts movement
     * and zoom, 1 to 4 move up, down, left and right, 5 to 8 send fixed byte strings for the four
     * diagonals, spread calls zoom(OUT) and close calls zoom(IN). Any other code is only logged.
     */
    @Override
    public void onPtzGesture(int gesture, float degrees) {
        TopotekControl topotekControl;
        TopotekDoubleVideoFragment topotekDoubleVideoFragment = (TopotekDoubleVideoFragment) target;
        LogUtils.INSTANCE.test("gesture:" + gesture);
        if (gesture == GestureDetectorView.GESTURE_STOP) {
            // Every branch reads the control again through the getter and checks it for null, so a
            // gesture that arrives before the control exists only logs.
            if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                topotekDoubleVideoFragment.getTopotekControl().move(TopotekControl.PTZ.STOP);
            }
            if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                topotekControl = topotekDoubleVideoFragment.getTopotekControl();
                TopotekControl.ZOOM zoom = TopotekControl.ZOOM.STOP;
                topotekControl.zoom(zoom);
            }
        } else if (gesture != 1) {
            if (gesture != 2) {
                if (gesture == 3) {
                    if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                        topotekDoubleVideoFragment.getTopotekControl().move(TopotekControl.PTZ.LEFT);
                    }
                    LogUtils.INSTANCE.test("左");
                } else if (gesture != 4) {
                    if (gesture != 5) {
                        if (gesture != 6) {
                            switch (gesture) {
                                case 7:
                                    LogUtils.INSTANCE.test("右上");
                                    if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                                        topotekControl = topotekDoubleVideoFragment.getTopotekControl();
                                        // Each diagonal sends a fixed ASCII string, encoded as
                                        // UTF-8 bytes, through send() instead of move().
                                        String str3 = "#tpPG4wGSM1EEC2E";
                                        Charset ch3 = kotlin.text.Charsets.UTF_8;
                                        topotekControl.send(str3.getBytes(ch3));
                                    }
                                    return;
                                case 8:
                                    LogUtils.INSTANCE.test("右下");
                                    if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                                        topotekControl = topotekDoubleVideoFragment.getTopotekControl();
                                        String str4 = "#tpPG4wGSM141E0B";
                                        Charset ch4 = kotlin.text.Charsets.UTF_8;
                                        topotekControl.send(str4.getBytes(ch4));
                                    }
                                    return;
                                case GestureDetectorView.GESTURE_ZOOM_SPREAD:
                                    LogUtils.INSTANCE.test("放大");
                                    if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                                        topotekDoubleVideoFragment.getTopotekControl().zoom(TopotekControl.ZOOM.OUT);
                                        return;
                                    }
                                    return;
                                case GestureDetectorView.GESTURE_ZOOM_CLOSE:
                                    LogUtils.INSTANCE.test("缩小");
                                    if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                                        topotekDoubleVideoFragment.getTopotekControl().zoom(TopotekControl.ZOOM.IN);
                                        return;
                                    }
                                    return;
                            }
                        } else {
                            LogUtils.INSTANCE.test("左下");
                            if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                                topotekControl = topotekDoubleVideoFragment.getTopotekControl();
                                String str = "#tpPG4wGSME2140C";
                                Charset ch = kotlin.text.Charsets.UTF_8;
                                topotekControl.send(str.getBytes(ch));
                            }
                        }
                    } else {
                        LogUtils.INSTANCE.test("左上");
                        if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                            topotekControl = topotekDoubleVideoFragment.getTopotekControl();
                            String str2 = "#tpPG4wGSME2EC2F";
                            Charset ch2 = kotlin.text.Charsets.UTF_8;
                            topotekControl.send(str2.getBytes(ch2));
                        }
                    }
                } else {
                    LogUtils.INSTANCE.test("右");
                    if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                        topotekDoubleVideoFragment.getTopotekControl().move(TopotekControl.PTZ.RIGHT);
                    }
                }
            } else {
                LogUtils.INSTANCE.test("下");
                if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                    topotekDoubleVideoFragment.getTopotekControl().move(TopotekControl.PTZ.DOWN);
                }
            }
        } else {
            LogUtils.INSTANCE.test("上");
            if (topotekDoubleVideoFragment.getTopotekControl() != null) {
                topotekDoubleVideoFragment.getTopotekControl().move(TopotekControl.PTZ.UP);
            }
        }
    }

    /**
     * Throttles rocker updates to the target's listener, dropping a value that arrives less than
     * 45 ms after the last accepted one. With lastChangeTime 1000, an event at 1030 is dropped,
     * and one at 1050 is delivered and sets lastChangeTime to 1050.
     */
    @Override
    public void onValueChange(Object oldValue, Object newValue) {
        VirtualRockerHelper virtualRockerHelper = (VirtualRockerHelper) target;
        // Both values must be int arrays or null; any other type throws ClassCastException before
        // the throttle check.
        int[] oldValues = (int[]) oldValue;
        int[] newValues = (int[]) newValue;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - virtualRockerHelper.lastChangeTime < 45) {
            return;
        }
        if (virtualRockerHelper.rockerListener != null) {
            // A null new value returns before lastChangeTime is updated, so it starts no new 45 ms
            // window.
            if (newValues == null) {
                return;
            }
            virtualRockerHelper.rockerListener.invoke(newValues);
        }
        // Also reached when no listener is set, so the window still advances and later values are
        // throttled against this one.
        virtualRockerHelper.lastChangeTime = currentTimeMillis;
    }

    /**
     * Acts on a dialog's positive button according to type; the default branch ignores every
     * argument.
     */
    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object extra, int pos) {
        // Never reassigned: z stands for false in the type 4 disable call, and z2 stands for true
        // in the default branch.
        boolean z = false;
        boolean z2 = true;
        // Types 0 to 3 share one rule. Only a SelectConnectCfg that differs from the current
        // config under equalsAll(…, true) is saved, and then FlagHolder(false) is passed to
        // EventBus.post. An unchanged selection saves and sends nothing.
        switch (this.type) {
            case 0:
                CustomVideoFragment customVideoFragment = (CustomVideoFragment) target;
                // instanceof rejects a null or non-SelectConnectCfg extra before equalsAll is
                // called.
                if (extra instanceof SelectConnectCfg && !customVideoFragment.appConnectCfg.equalsAll((SelectConnectCfg) extra, true)) {
                    customVideoFragment.appConnectCfg.setSelectConnectCfgAndSave((SelectConnectCfg) extra);
                    org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
                    eventBus.post(new FlagHolder(false));
                    return;
                }
                return;
            case 1:
                NPV3VideoFragment nPV3VideoFragment = (NPV3VideoFragment) target;
                if (extra instanceof SelectConnectCfg && !nPV3VideoFragment.appConnectCfg.equalsAll((SelectConnectCfg) extra, true)) {
                    nPV3VideoFragment.appConnectCfg.setSelectConnectCfgAndSave((SelectConnectCfg) extra);
                    org.greenrobot.eventbus.EventBus eventBus2 = org.greenrobot.eventbus.EventBus.getDefault();
                    eventBus2.post(new FlagHolder(false));
                    return;
                }
                return;
            case 2:
                AsiaVideoFragment asiaVideoFragment = (AsiaVideoFragment) target;
                if (extra instanceof SelectConnectCfg && !asiaVideoFragment.appConnectCfg.equalsAll((SelectConnectCfg) extra, true)) {
                    asiaVideoFragment.appConnectCfg.setSelectConnectCfgAndSave((SelectConnectCfg) extra);
                    org.greenrobot.eventbus.EventBus eventBus3 = org.greenrobot.eventbus.EventBus.getDefault();
                    eventBus3.post(new FlagHolder(false));
                    return;
                }
                return;
            case 3:
                // Type 3 still casts the target, so it must be the matching fragment, but it
                // compares and saves through the AppConnectCfg.INSTANCE singleton instead of a
                // fragment field.
                GalbedexC10VideoFragment galbedexC10VideoFragment = (GalbedexC10VideoFragment) target;
                if (extra instanceof SelectConnectCfg && !AppConnectCfg.INSTANCE.equalsAll((SelectConnectCfg) extra, true)) {
                    AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave((SelectConnectCfg) extra);
                    org.greenrobot.eventbus.EventBus eventBus4 = org.greenrobot.eventbus.EventBus.getDefault();
                    eventBus4.post(new FlagHolder(false));
                    return;
                }
                return;
            case 4:
                GalbedexC12VideoFragment galbedexC12VideoFragment = (GalbedexC12VideoFragment) target;
                LogUtils.INSTANCE.test("dbg-FPVGimbalSetDialog-dialogTag= " + dialogTag + " pos= " + pos);
                // Type 4 acts only for this dialog tag; any other tag is logged and nothing else
                // happens.
                if ("Dialog_Fpv_Gimbal_Set_Tag_No_Canceled_C14PRO".equals(dialogTag)) {
                    // pos 1 turns AI tracking on with a VideoTrackCallback of type 2. Any other
                    // pos turns it off with a PipelineCallback of type 3, and neither does
                    // anything without an aiCamera.
                    if (pos == 1) {
                        LogUtils.INSTANCE.test("dbg-C14PRO-开启-");
                        if (galbedexC12VideoFragment.aiCamera != null) {
                            galbedexC12VideoFragment.aiCamera.setAITrackEnable(true, new VideoTrackCallback(galbedexC12VideoFragment, 2));
                            return;
                        }
                        return;
                    }
                    LogUtils.INSTANCE.test("dbg-C14PRO-关闭-");
                    if (galbedexC12VideoFragment.aiCamera != null) {
                        galbedexC12VideoFragment.aiCamera.setAITrackEnable(z, new PipelineCallback(galbedexC12VideoFragment, 3));
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every type above 4, and any negative type, refreshes the log list with true,
                // whichever dialog fired.
                NewuiVSLogDownloadFragment newuiVSLogDownloadFragment = (NewuiVSLogDownloadFragment) target;
                newuiVSLogDownloadFragment.refreshLogsState(z2);
                return;
        }
    }

    /**
     * Declining or cancelling a dialog has no effect for any type.
     */
    @Override
    public void onDialogNo(String dialogTag, boolean cancel) {
    }
}
