/*
 * Turns one click into one action chosen by kind, which is fixed at construction together with the
 * target object the action works on. Cases 0 to 20 each cast target to the type that case needs
 * and either call it directly or read a listener, controller or view field from it and call that
 * only when the field is non-null. The actions include dismissing a popup, opening gimbal,
 * auxiliary or video-config dialogs, starting or stopping recording, taking photos and snapshots,
 * and forwarding channel, confirm and gimbal-down events. Any other kind value falls to the
 * default branch, which treats target as a DirectionView.
 */
package app.click;

import app.callback.LibrarySteps;
import android.view.View;
import android.widget.RadioButton;

import com.jalravo.sdk.aircontrol.AirController;
import com.luck.picture.lib.camera.listener.ClickListener;
import app.callback.LibrarySteps;
import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.enums.PTZAction;
import com.galbedex.fpvlibrary.video.FPVVideoClient;
import com.galbedex.userlib.ui.page.NewuiUserInfoActivity;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.callbacks2.ChanSettingListener;
import app.camera.ConnectCfgDialogCallback;
import app.camera.C20DialogCallback;
import app.model.VideoControlListener;
import app.support.AppFileUtils;
import app.selector.FileSelection;
import files.FileResultHandler;
import android.widget.PopupWindow;

import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.activities.QXAccountActivity;
import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.DroneMap;
import org.britevel.android.fragments.update.BaseUpdateFragment;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment;
import org.britevel.android.fragments.widget.video.FullWidgetUartLinkVideo;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.newuicustom.SelectJumpSetCustom;
import org.britevel.android.tlog.TLogPlayBackActivity;
import org.britevel.android.view.DirectionView;
import org.britevel.android.view.video.MyFPVWebWidget;


/**
 * Each kind matches one screen, and target must be the type cast in that branch; a mismatch throws
 * ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch; any value outside 0 to 20, including a negative one, reaches the
     * default branch.
     */
    public final int kind;
    /**
     * Its required type depends on kind, for example a PopupWindow for kind 0 and an
     * HDMIVideoFragment for kind 8.
     */
    public final Object target;

    /**
     * Arguments come as target first and kind second, the reverse of the field order.
     */
    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Stays 0 throughout; only case 3 reads it.
        int i=0;

        // Every branch ends in its own return, so no case falls through into the next.
        switch (this.kind) {
            case 0:
                ((PopupWindow) this.target).dismiss();
                return;
            case 1:
                // The capture listener is looked up by the name "leftClickListener" through
                // LibrarySteps; when the lookup gives null the click does nothing.
                ClickListener captureListener = (ClickListener) LibrarySteps.get(this.target, "leftClickListener");
                if (captureListener != null) {
                    captureListener.onClick();
                    return;
                }
                return;
            case 2:
                // The clicked view is passed on with the activity.
                NewuiUserInfoActivity.finishOnClick(( NewuiUserInfoActivity) this.target, view);
                return;
            case 3:
                TimePickerDialog timePickerDialog = (TimePickerDialog) this.target;
                // i is always 0 here, so the hour item (0) is shown.
                LibrarySteps.call(timePickerDialog, "setCurrentItemShowing", i, true, false, true);
                // The vibration runs after the item changes.
                timePickerDialog.tryVibrate();
                return;
            case 4:
                // Receiver mode is marked in the UI by checking the receiver radio and clearing
                // the relay radio; each radio is null-checked on its own, so a missing one does
                // not stop the other.
                RadioButton radioButton = ((G401DSwitchModeControlActivity) this.target).receiverRadio;
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
                radioButton = ((G401DSwitchModeControlActivity) this.target).relayRadio;
                if (radioButton != null) {
                    radioButton.setChecked(false);
                    return;
                }
                return;
            case 5:
                // Opens a file selector with the extension "txt" and request code 10003, with the
                // same activity as the host and wrapped in the FileResultHandler.
                AppFileUtils.configureSelector(( QXAccountActivity) this.target,  new FileSelection(new FileResultHandler(((QXAccountActivity) this.target))), "txt", 10003);
                return;
            case 6:
                BaseUpdateFragment baseUpdateFragment = ( BaseUpdateFragment) this.target;
                // The message is update_remind immediately followed by upgrade_remind_wait_tip,
                // joined with no separator; the last argument is null.
                SupportYesNoDialog.showTip(baseUpdateFragment, baseUpdateFragment.getString( R.string.app_public_tips), ((BaseUpdateFragment) this.target).getString( R.string.update_remind) + ((BaseUpdateFragment) this.target).getString( R.string.upgrade_remind_wait_tip), null);
                return;
            case 7:
                // The fragment is passed both through its activity and as itself; getActivity
                // gives null while the fragment is detached.
                FPVAuxiliarySetDialog.show(((CustomVideoFragment) this.target).getActivity(), ( CustomVideoFragment) this.target);
                return;
            case 8:
                // Recording toggles on fpvFlag: true stops, false starts, and the returned
                // RetValue with the matching label goes to showReturnResult. This branch reads the
                // flag but never changes it, and with no controller nothing happens.
                AirController airController = ((HDMIVideoFragment) this.target).airController;
                if (airController != null) {
                    AirController.RetValue retValue;
                    String string;
                    if (((HDMIVideoFragment) this.target).fpvFlag) {
                        retValue = airController.stopVideoRecording();
                        string = ((HDMIVideoFragment) this.target).getString( R.string.stop_recording);
                    } else {
                        retValue = airController.startVideoRecording();
                        string = ((HDMIVideoFragment) this.target).getString( R.string.start_recording);
                    }
                    ((HDMIVideoFragment) this.target).showReturnResult(retValue, string);
                    return;
                }
                return;
            case 9:
                // Cases 9 and 11 open the same gimbal dialog with true as the second argument.
                FPVGimbalSetDialog.showDialog(((NPV3VideoFragment) this.target).getActivity(), true, (NPV3VideoFragment) this.target);
                return;
            case 10:
                FPVAuxiliarySetDialog.show(((AsiaVideoFragment) this.target).getActivity(), ( AsiaVideoFragment) this.target);
                return;
            case 11:
                FPVGimbalSetDialog.showDialog(((GalbedexC10VideoFragment) this.target).getActivity(), true, (GalbedexC10VideoFragment) this.target);
                return;
            case 12:
                // Both photo paths may fire on one click: the control first, then the web widget,
                // each only when present.
                GalbedexControl galbedexControl = ((GalbedexC20VideoFragment) this.target).galbedexControl;
                if (galbedexControl != null) {
                    galbedexControl.takePhoto();
                }
                MyFPVWebWidget webWidget2 = ((GalbedexC20VideoFragment) this.target).webWidget;
                if (webWidget2 != null) {
                    webWidget2.takePhoto();
                    return;
                }
                return;
            case 13:
                // Cases 13 and 15 open the same video-config dialog but pass different callback
                // classes, tagged 1 here and 2 in case 15.
                VideoConfigSetDialog.showVideoConfigDialog(((TopotekDoubleVideoFragment) this.target).getActivity(), new C20DialogCallback(( TopotekDoubleVideoFragment) this.target, 1));
                return;
            case 14:
                ((TopotekThreeVideoFragment) this.target).showStreamSettings();
                return;
            case 15:
                VideoConfigSetDialog.showVideoConfigDialog(((TopotekVideoFragment) this.target).getActivity(), new ConnectCfgDialogCallback(( TopotekVideoFragment) this.target, 2));
                return;
            case 16:
                // The snapshot is requested with both arguments null.
                FPVVideoClient fPVVideoClient = ((FullWidgetUartLinkVideo) this.target).videoClient;
                if (fPVVideoClient != null) {
                    fPVVideoClient.captureSnapshot(null, null);
                    return;
                }
                return;
            case 17:
                // Only droneMap is null-checked; its map field is used as is.
                DroneMap droneMap = ((DownloadMapboxMapActivity) this.target).droneMap;
                if (droneMap != null) {
                    droneMap.map.goToDroneLocation();
                    return;
                }
                return;
            case 18:
                ChanSettingListener chanSettingListener = ((SelectJumpSetCustom) this.target).listener;
                if (chanSettingListener != null) {
                    // The channel setting is reported as changed, with this view's position and 0.
                    chanSettingListener.onChanSettingChanged(true, ((SelectJumpSetCustom) this.target).position, 0);
                    return;
                }
                return;
            case 19:
                // The dialog is tagged "t_log_to_mission_dialog_tag", and the activity serves as
                // both host and the final listener argument.
                SupportYesNoDialog.showConfirm(( TLogPlayBackActivity) this.target, "t_log_to_mission_dialog_tag", ((TLogPlayBackActivity) this.target).getString( R.string.start_fly_track_tip), ((TLogPlayBackActivity) this.target).getString( R.string.start_fly_track_tlog_to_mission_file_tip), ( TLogPlayBackActivity) this.target);
                return;
            case 20:
                // Class.cast throws ClassCastException rather than returning null when target is not a
                // VideoControlListener; the null check only covers a null target.
                VideoControlListener keyActionLongClick = VideoControlListener.class.cast(this.target);
                if (keyActionLongClick != null) {
                    // One click sends gimbal-down in all three forms at once: the video control
                    // enum, the PTZ action and the control key.
                    keyActionLongClick.onVideoControl(VideoControlEnum.YT_DOWN, PTZAction.DOWN, GalbedexControl.AKey.DOWN);
                    return;
                }
                return;
            default:
                // Kinds not matched above forward a right click to the view's delegate, if one is
                // set.
                DirectionView.DirectionDelegate directionDelegate = ((DirectionView) this.target).delegate;
                if (directionDelegate != null) {
                    directionDelegate.onRightClick();
                    return;
                }
                return;
        }
    }
}
