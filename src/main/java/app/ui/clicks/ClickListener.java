/*
 * Dispatches a click to one of many unrelated actions, chosen by the mode fixed at construction,
 * so one listener class can be wired to buttons across dialogs, activities, video fragments and
 * custom views. Each branch casts target to the type it expects, so the creator must pair each
 * mode with a matching target or the click throws ClassCastException. Several branches also use
 * shared singletons: CacheHelper for stored gimbal and connection settings, DroneApi for the
 * connecting flag, and the default EventBus for configuration events. Every branch ends with
 * return, so no case falls through.
 */
package app.ui.clicks;

import app.core.DroneApi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.luck.picture.lib.camera.listener.TypeListener;
import app.callback.LibrarySteps;
import com.galbedex.fly.R;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.GimbalMoveMode;
import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.tower.basekit.utils.GlideEngine;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.userlib.ui.dialog.VerificateImageDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.renvivik.ScanCodeActivity;

import app.ui.dialog.ProgressHelper;


import org.greenrobot.eventbus.EventBus;

import app.media.listeners.EventRouter;

import adapter.DeviceController;

import app.model.VideoControlListener;

import app.camera.GalbedexCameraControl;

import app.camera.ThermalPaletteCallback;

import app.callbacks2.ChanValueListener;
import app.callbacks2.ValueResultListener;

import app.callbacks2.ChanValueListener;
import app.callbacks2.ValueResultListener;


import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.Arrays;

import org.britevel.android.activities.BtActivity;
import org.britevel.android.activities.CuavActivity;
import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.nertc.NERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment;
import org.britevel.android.model.ChangeFPVCfgEvent;
import org.britevel.android.newuicustom.RemoteParameterAdjustmentCustom;
import org.britevel.android.newuicustom.SelectSetMoreSettingsCustom;
import org.britevel.android.newuifragment.NewuiBaiduMapsOfflineDownloadFragment;
import org.britevel.android.utils.rtk.BtRTKDriver;
import org.britevel.android.utils.rtk.CuavRTKDriver;

/**
 * Its only state is the two final fields, so one instance can stay attached to a view and serve
 * every click.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * The object the chosen branch acts on; its real type must match what that mode casts it to.
     */
    public final Object target;
    /**
     * Picks the branch in onClick; values without a case of their own, such as 1, negatives or
     * anything above 19, run the default branch.
     */
    public final int mode;

    public ClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Passed as joinRoom's second argument in mode 13 when getYLL_PhoneConnect() is false; no
        // other branch reads it.
        long l = 2L;
        switch (this.mode) {
            case 0: {
                // The listener is looked up by the name "typeListener" on the target and may be
                // null, in which case the click does nothing.
                TypeListener listener = (TypeListener) LibrarySteps.get(this.target, "typeListener");
                if (listener != null) {
                    // The camera view's own cancel step: it discards the captured result (the
                    // file is deleted) and brings the capture controls back.
                    listener.cancel();
                }
                return;
            }
            case 2:
                VerificateImageDialog.handleReset((VerificateImageDialog) this.target, view);
                return;
            case 3: {
                TimePickerDialog dialog = (TimePickerDialog) this.target;
                // The vibration runs first. getDialog() can return null, so cancel is guarded.
                dialog.tryVibrate();
                if (dialog.getDialog() != null) {
                    dialog.getDialog().cancel();
                }
                return;
            }
            case 4: {
                ScanCodeActivity activity = (ScanCodeActivity) this.target;
                GlideEngine.createGlideEngine().showImagePicker(activity, false);
                return;
            }
            case 5: {
                Activity activity = (BtActivity) this.target;
                // The loading dialog is shown before the driver starts, so it is already up while
                // startDriver runs; this branch never hides it again.
                ProgressHelper.showProgress(activity, true, activity.getString(R.string.message_tip_operation_loading));
                BtRTKDriver.INSTANCE.startDriver((BtActivity) activity);
                return;
            }
            case 6: {
                Activity activity = (CuavActivity) this.target;
                // Same sequence as mode 5, with the Cuav activity and driver.
                ProgressHelper.showProgress(activity, true, activity.getString(R.string.message_tip_operation_loading));
                CuavRTKDriver.INSTANCE.startDriver((CuavActivity) activity);
                return;
            }
            case 7: {
                FPVGimbalSpeedDialog dialog = (FPVGimbalSpeedDialog) this.target;
                SeekBar seekBar;
                // A speed style of 0 stores uniform speed and reads the uniform bar; any other
                // style stores accelerate speed and reads the accelerate bar.
                if (dialog.getSpeedStyle() == 0) {
                    CacheHelper.INSTANCE.setSpeedMode(GimbalMoveMode.UNIFORM_SPEED);
                    seekBar = dialog.uniformSeekBar;
                } else {
                    CacheHelper.INSTANCE.setSpeedMode(GimbalMoveMode.ACCELERATE_SPEED);
                    seekBar = dialog.accelerateSeekBar;
                }
                // SeekBar progress starts at 0, so one is added to store gears from 1 up: progress
                // 0 saves gear 1, progress 4 saves gear 5.
                int gear = seekBar.getProgress() + 1;
                CacheHelper.INSTANCE.setSpeedGear(gear);
                // The event is posted only after both the mode and gear are stored in CacheHelper,
                // and the dialog closes after the post.
                EventBus.getDefault().post(new ChangeFPVCfgEvent(1, false, false, true));
                dialog.dismiss();
                return;
            }
            case 8: {
                BaseVideoFragment fragment = (BaseVideoFragment) this.target;
                DeviceController controller = fragment.deviceController;
                if (controller != null) {
                    // The command text is encoded as UTF-8 with its trailing carriage return and
                    // line feed, and is sent only when a device controller is attached; otherwise
                    // the click is ignored.
                    byte[] bytes = "AT+SWITCH -e1\r\n".getBytes(Charsets.UTF_8);
                    controller.send(bytes);
                }
                return;
            }
            case 9: {
                Fragment fragment = (CustomVideoFragment) this.target;
                // The dialog gets an EventRouter wrapping this fragment, with mode 0, as its
                // callback.
                VideoConfigSetDialog.showVideoConfigDialog(fragment.getActivity(), new EventRouter(fragment, 0));
                return;
            }
            case 10: {
                EasyVideoFragment fragment = (EasyVideoFragment) this.target;
                // Nothing happens until the fragment's video controller is set; the two null
                // arguments are passed on unchanged.
                VideoControlListener controlListener = fragment.videoController;
                if (controlListener != null) {
                    controlListener.onVideoControl(VideoControlEnum.COLOR_SWITCH, null, null);
                }
                return;
            }
            case 11: {
                Fragment fragment = (HDMIVideoFragment) this.target;
                FPVGimbalSpeedDialog.showDialog(fragment.getActivity());
                return;
            }
            case 12: {
                EasyVideoFragment fragment = (NPV3VideoFragment) this.target;
                fragment.showStreamSettings();
                return;
            }
            case 13: {
                C10AndNERtcVideoFragment fragment = (C10AndNERtcVideoFragment) this.target;
                LogUtils utils = LogUtils.INSTANCE;
                CacheHelper helper = CacheHelper.INSTANCE;
                // The serial number is logged first, and the same value is read again as
                // joinRoom's third argument.
                utils.test("initConnect:" + helper.getYLL_SN());
                // The second argument is 5 when phone connect is enabled and otherwise the local
                // l, which is 2.
                fragment.joinRoom("", helper.getYLL_PhoneConnect() ? 5L : l, helper.getYLL_SN());
                // The connecting flag is set right after joinRoom returns, whatever it did.
                DroneApi.getInstance().setConnecting(true);
                return;
            }
            case 14: {
                NERtcVideoFragment fragment = (NERtcVideoFragment) this.target;
                LogUtils utils = LogUtils.INSTANCE;
                CacheHelper helper = CacheHelper.INSTANCE;
                utils.test("initConnect:" + helper.getYLL_SN());
                // Same as mode 13, except the second argument is always 2 whatever the phone
                // connect setting.
                fragment.joinRoom("", 2L, helper.getYLL_SN());
                DroneApi.getInstance().setConnecting(true);
                return;
            }
            case 15: {
                BaseVideoFragment fragment = (GalbedexC01VideoFragment) this.target;
                GalbedexControl control = fragment.galbedexControl;
                GalbedexCameraControl cameraControl;
                // instanceof is also false for null, so a missing control and a control of another
                // type both leave cameraControl null and skip the branch.
                if (control instanceof GalbedexCameraControl) {
                    cameraControl = (GalbedexCameraControl) control;
                } else {
                    cameraControl = null;
                }
                if (cameraControl != null) {
                    // A fixed log message is written before the palette is requested.
                    MyLogger.kLog().e("\u51c6\u5907\u5207\u6362\u8c03\u8272\u677f");
                    CommonPayload payload = cameraControl.getPayload();
                    if (payload != null) {
                        // The request hands the camera control to ThermalPaletteCallback; with no
                        // payload no request is made.
                        payload.getThermalPalette(new ThermalPaletteCallback(cameraControl, null));
                    }
                }
                return;
            }
            case 16: {
                TopotekThreeVideoFragment fragment = (TopotekThreeVideoFragment) this.target;
                FPVGimbalSetDialog.showDialog(fragment.getActivity(), true, fragment);
                return;
            }
            case 17: {
                TopotekVideoFragment fragment = (TopotekVideoFragment) this.target;
                FPVAuxiliarySetDialog.show(fragment.getActivity(), fragment);
                return;
            }
            case 18: {
                RemoteParameterAdjustmentCustom custom = (RemoteParameterAdjustmentCustom) this.target;
                ValueResultListener chanListener;
                // The flag is toggled before the context and listener checks, so it keeps its new
                // value even when either is null and the rest is skipped. Example: reverse true
                // becomes false, the check image is set to false and the listener receives
                // onBooleanSet(index, false).
                if (custom.reverse) {
                    custom.reverse = false;
                    Context context = custom.context;
                    if (context == null) {
                        return;
                    }
                    custom.setCheckImage(context, false);
                    chanListener = custom.listener;
                    if (chanListener == null) {
                        return;
                    }
                } else {
                    custom.reverse = true;
                    Context context = custom.context;
                    if (context == null) {
                        return;
                    }
                    custom.setCheckImage(context, true);
                    chanListener = custom.listener;
                    if (chanListener == null) {
                        return;
                    }
                }
                // Sends the value read back from the field after the toggle, with this view's
                // index.
                chanListener.onBooleanSet(custom.index, custom.reverse);
                return;
            }
            case 19: {
                SelectSetMoreSettingsCustom custom = (SelectSetMoreSettingsCustom) this.target;
                ChanValueListener resultListener = custom.listener;
                if (resultListener != null) {
                    // The first argument is always true and the value always 0; only indexID
                    // varies with the target.
                    resultListener.onChanValueChanged(true, custom.indexID, 0);
                }
                return;
            }
            default: {
                // Reached by every mode without its own case; each null check below ends the click
                // silently.
                NewuiBaiduMapsOfflineDownloadFragment newuiBaiduMapsOfflineDownloadFragment = (NewuiBaiduMapsOfflineDownloadFragment)this.target;
                TextView cityIdText = newuiBaiduMapsOfflineDownloadFragment.cityIdText;
                if (cityIdText == null) {
                    return;
                }
                CharSequence charSequence = cityIdText.getText();
                if (charSequence == null) {
                    return;
                }
                String charSequence2 = charSequence.toString();
                if (charSequence2 == null) {
                    return;
                }
                // Text that is not a whole number, such as "abc" or "12a", gives null and stops
                // here; "131" gives 131.
                Integer i = StringsKt.toIntOrNull(charSequence2);
                if (i == null) {
                    return;
                }
                int intValue = i;
                MKOfflineMap offlineMap = newuiBaiduMapsOfflineDownloadFragment.offlineMap;
                if (offlineMap != null) {
                    // Only this remove is guarded, so the toast and list refresh below run even
                    // when offlineMap is null.
                    offlineMap.remove(intValue);
                }
                String message_tip_remove = newuiBaiduMapsOfflineDownloadFragment.getString(R.string.pref_baidu_map_offline_download_remove_message);
                // The city id is the only format argument given to the resource string.
                String format = String.format(message_tip_remove, Arrays.copyOf(new Object[]{intValue}, 1));
                ToastShow.INSTANCE.showMsg(format);
                // Runs last, after the remove and the toast.
                newuiBaiduMapsOfflineDownloadFragment.refreshOfflineList();
                return;
            }
        }
    }
}
