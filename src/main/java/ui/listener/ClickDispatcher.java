/*
 * Routes clicks from many screens through one View.OnClickListener: each instance pairs an integer
 * action code with a target object, and onClick switches on the code, casts the target to the type
 * that code expects, and then presses a child view, flips a flag, calls a listener or sends device
 * commands. The code and target are fixed at construction, so the caller must pair them correctly.
 * A target of the wrong type fails with a ClassCastException only when the view is clicked, not
 * when the dispatcher is built.
 */
package ui.listener;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.viewpager2.widget.ViewPager2;

import com.IxbeNex.common.msg_global_position_int;
import com.luck.picture.lib.camera.CustomCameraView;
import com.luck.picture.lib.camera.view.CaptureLayout;
import com.luck.picture.lib.camera.view.ReturnButton;
import com.raltatix.android.client.utils.TLogParser;
import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.enums.PTZAction;
import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.tower.basekit.utils.ExecutorsHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.dialogs.TLogRawViewerDialog;
import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.FpvFragment;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.nertc.NERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.widget.telemetry.MiniWidgetAttitudeSpeedInfo;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.newuicustom.SelectJumpSetCustom;
import org.britevel.android.newuicustom.SelectSetLongDroneParameterCustom;
import org.britevel.android.newuicustom.SelectSetShortDroneParameterCustom;
import org.britevel.android.newuihelpers.NewuiViewpagerHelper;
import org.britevel.android.tlog.TLogPlayBackActivity;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.DirectionView;

import adapter.DeviceController;

import dialog.InputDialog;

import app.model.VideoControlListener;

import app.camera.ConnectCfgDialogCallback;

import app.rtk.H30Helper;

import app.dispatch.callbacks.MultiSwitchTask;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import tlog.TlogSnapshot;

import app.callbacks2.ChanSettingListener;
import app.callbacks2.ChanAutoListener;
import app.callbacks2.AutoModeListener;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch of onClick; codes 0 to 16 have their own cases and any other value falls
     * through to the DirectionView default.
     */
    public final int action;
    /**
     * The object the chosen branch acts on, cast anew on every click; most branches reject null
     * through Kotlin's checkNotNullParameter, while code 16 accepts a null target and then does
     * nothing.
     */
    public final Object target;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each case returns on its own, so exactly one branch runs per click.
        switch (action) {
            case 0: {
                // The camera view's flash button: its own handler cycles the flash mode (auto, on,
                // off, auto) and updates the lamp icon.
                CustomCameraView cameraView = (CustomCameraView) target;
                // If the flash view is absent from the layout the click is dropped without any
                // effect.
                View flashLamp = cameraView.findViewById(com.luck.picture.lib.R.id.image_flash);
                if (flashLamp != null) {
                    flashLamp.performClick();
                }
                return;
            }
            case 1: {
                // The capture bar's return button: its own handler reports to the left-click
                // listener, if one is set.
                CaptureLayout layout = (CaptureLayout) target;
                // Every ReturnButton child is clicked, so a layout holding two would fire twice;
                // children of other types are skipped.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    if (child instanceof ReturnButton) {
                        child.performClick();
                    }
                }
                return;
            }
            case 2: {
                // Selects relay mode by checking the relay button and clearing the receiver
                // button; if either button is unset, only the other one is touched.
                G401DSwitchModeControlActivity activity = (G401DSwitchModeControlActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RadioButton relayRadio = activity.relayRadio;
                if (relayRadio != null) {
                    relayRadio.setChecked(true);
                }
                RadioButton receiverRadio = activity.receiverRadio;
                if (receiverRadio != null) {
                    receiverRadio.setChecked(false);
                }
                return;
            }
            case 3: {
                InputDialog dialog = (InputDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The flag is flipped rather than set, so the first click confirms and, if the
                // same dialog handles another click, that one takes the close path instead.
                dialog.confirmed = !dialog.confirmed;
                if (dialog.confirmed) {
                    EditText editText = dialog.firstInput;
                    Editable text;
                    String firstString;
                    // A missing EditText yields null; otherwise surrounding whitespace is trimmed,
                    // so "  12 " becomes "12". The second input is read the same way.
                    dialog.firstValue = (editText == null || (text = editText.getText()) == null || (firstString = text.toString()) == null) ? null : StringsKt.trim(firstString).toString();
                    EditText editText2 = dialog.secondInput;
                    Editable text2;
                    String secondString;
                    dialog.secondValue = (editText2 == null || (text2 = editText2.getText()) == null || (secondString = text2.toString()) == null) ? null : StringsKt.trim(secondString).toString();
                    InputDialog.OnInputListener inputListener = dialog.listener;
                    if (inputListener != null) {
                        // The listener receives the confirmed flag, which is always true on this
                        // path.
                        inputListener.onConfirm(dialog.firstValue, dialog.secondValue, dialog.confirmed);
                    }
                } else {
                    InputDialog.OnInputListener closeListener = dialog.listener;
                    if (closeListener != null) {
                        closeListener.close();
                    }
                }
                // The dialog is dismissed on both paths, after the listener has been told.
                dialog.dismiss();
                return;
            }
            case 4: {
                EasyVideoFragment easyVideoFragment = (EasyVideoFragment) target;
                Intrinsics.checkNotNullParameter(easyVideoFragment, "this$0");
                // When enabledFlag is set the button takes a photo and leaves recording state
                // alone; otherwise isInitialized serves as the is-recording flag and each click
                // toggles it.
                if (easyVideoFragment.enabledFlag) {
                    VideoControlListener videoControlListener = easyVideoFragment.videoController;
                    if (videoControlListener != null) {
                        videoControlListener.onVideoControl(VideoControlEnum.CAMERA_PHOTO, null, null);
                    }
                    String string = easyVideoFragment.getString(R.string.photo_success);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.photo_success)");
                    // The toast appears even when no controller is attached, so success is shown
                    // whether or not a command was actually sent.
                    ToastShow.INSTANCE.showMsg(string);
                    return;
                }
                if (easyVideoFragment.isInitialized) {
                    // Clearing the flag first means the next click starts a new recording.
                    easyVideoFragment.isInitialized = false;
                    VideoControlListener videoControlListener = easyVideoFragment.videoController;
                    if (videoControlListener != null) {
                        videoControlListener.onVideoControl(VideoControlEnum.CAMERA_RECORD_STOP, null, null);
                    }
                    ImageView imageView = easyVideoFragment.photoView;
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.fc_ctrl_record);
                    }
                    String string = easyVideoFragment.getString(R.string.stop_recording);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.stop_recording)");
                    ToastShow.INSTANCE.showMsg(string);
                    return;
                }
                // Reaching here means recording was off: mark it on, request the start, and switch
                // the icon to the recording image.
                easyVideoFragment.isInitialized = true;
                VideoControlListener recordController = easyVideoFragment.videoController;
                if (recordController != null) {
                    recordController.onVideoControl(VideoControlEnum.CAMERA_RECORD_START, null, null);
                }
                ImageView recordView = easyVideoFragment.photoView;
                if (recordView != null) {
                    recordView.setImageResource(R.mipmap.fc_ctrl_recording);
                }
                String string = easyVideoFragment.getString(R.string.start_recording);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.start_recording)");
                ToastShow.INSTANCE.showMsg(string);
                return;
            }
            case 5: {
                BaseVideoFragment fpvFragment = (FpvFragment) target;
                Intrinsics.checkNotNullParameter(fpvFragment, "this$0");
                // The switch task is handed to the shared executor before the azimuth is set;
                // setAzimuth is skipped when no device controller is attached, but the task is
                // submitted either way.
                ExecutorsHelper.getInstance().execute(new MultiSwitchTask(fpvFragment, 16));
                DeviceController commandSender = fpvFragment.deviceController;
                if (commandSender != null) {
                    commandSender.setAzimuth(2);
                }
                return;
            }
            case 6: {
                EasyVideoFragment hDMIVideoFragment = (HDMIVideoFragment) target;
                Intrinsics.checkNotNullParameter(hDMIVideoFragment, "this$0");
                hDMIVideoFragment.showStreamSettings();
                return;
            }
            case 7: {
                NERtcVideoFragment nERtcVideoFragment = (NERtcVideoFragment) target;
                Intrinsics.checkNotNullParameter(nERtcVideoFragment, "this$0");
                nERtcVideoFragment.setLocalMediaEnabled(false);
                return;
            }
            case 8: {
                TopotekThreeVideoFragment topotekThreeVideoFragment = (TopotekThreeVideoFragment) target;
                Intrinsics.checkNotNullParameter(topotekThreeVideoFragment, "this$0");
                // The callback is built with this fragment and code 1, so the dialog's result is
                // routed back to this fragment.
                VideoConfigSetDialog.showVideoConfigDialog(topotekThreeVideoFragment.getActivity(), new ConnectCfgDialogCallback(topotekThreeVideoFragment, 1));
                return;
            }
            case 9: {
                MiniWidgetAttitudeSpeedInfo widget = (MiniWidgetAttitudeSpeedInfo) target;
                Intrinsics.checkNotNullParameter(widget, "this$0");
                Spinner spinner = widget.modeSpinner;
                // With no spinner, position 0 is used, which maps to mode code 1.
                int selectedItemPosition = spinner != null ? spinner.getSelectedItemPosition() : 0;
                // Map the selected spinner position to a mode code, then send its AT commands
                int acbModeCode = 1;
                // Worked mapping: position 0 gives 1, 1 gives 4, 2 gives 8, 3 gives 13, and any
                // other position falls back to 1.
                if (selectedItemPosition != 0) {
                    if (selectedItemPosition != 1) {
                        if ((selectedItemPosition == 2 ? 1 : 0) != 0) {
                            acbModeCode = 8;
                        } else {
                            acbModeCode = selectedItemPosition == 3 ? 13 : 1;
                        }
                    } else {
                        acbModeCode = 4;
                    }
                }
                // On an H20 device only codes 4 and 8 send a command, one line each; codes 1 and
                // 13 send nothing there but still reach start and the toast.
                if (RCSDKManager.INSTANCE.getDeviceType() == DeviceType.H20) {
                    if (acbModeCode == 4) {
                        H30Helper.sendCommand("AT^DAOCNDI=0C,,08\r\n");
                    } else if (acbModeCode == 8) {
                        H30Helper.sendCommand("AT^DAOCNDI=0C,,04\r\n");
                    }
                } else if (acbModeCode == 1) {
                    H30Helper.sendCommand("AT^DAOCNDI=01\r\n");
                    H30Helper.sendCommand("AT^DAOCNDI=0D,,0C\r\n");
                } else if (acbModeCode == 4) {
                    H30Helper.sendCommand("AT^DAOCNDI=04\r\n");
                    H30Helper.sendCommand("AT^DAOCNDI=0D,,09\r\n");
                } else if (acbModeCode == 8) {
                    H30Helper.sendCommand("AT^DAOCNDI=08\r\n");
                    H30Helper.sendCommand("AT^DAOCNDI=0D,,05\r\n");
                } else if (acbModeCode == 13) {
                    H30Helper.sendCommand("AT^DAOCNDI=0D\r\n");
                }
                // start is called on every path after any commands have gone out, and the save
                // toast follows regardless of device type or mode code.
                H30Helper.start();
                String string = widget.getString(R.string.save_successful);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.save_successful)");
                ToastShow.INSTANCE.showMsg(string);
                return;
            }
            case 10: {
                DownloadMapboxMapActivity activity = (DownloadMapboxMapActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startDownload();
                return;
            }
            case 11: {
                SelectJumpSetCustom selectJumpSetCustom = (SelectJumpSetCustom) target;
                Intrinsics.checkNotNullParameter(selectJumpSetCustom, "this$0");
                ChanSettingListener chanSettingListener = selectJumpSetCustom.listener;
                if (chanSettingListener != null) {
                    // Cases 11 to 13 each report true, the widget's own position and 0 to their
                    // listener, and do nothing when no listener is set.
                    chanSettingListener.onChanSettingChanged(true, selectJumpSetCustom.position, 0);
                    return;
                }
                return;
            }
            case 12: {
                SelectSetLongDroneParameterCustom selectSetLongDroneParameterCustom = (SelectSetLongDroneParameterCustom) target;
                Intrinsics.checkNotNullParameter(selectSetLongDroneParameterCustom, "this$0");
                ChanAutoListener chanAutoListener = selectSetLongDroneParameterCustom.listener;
                if (chanAutoListener != null) {
                    chanAutoListener.onChanAutoChanged(true, selectSetLongDroneParameterCustom.position, 0);
                    return;
                }
                return;
            }
            case 13: {
                SelectSetShortDroneParameterCustom selectSetShortDroneParameterCustom = (SelectSetShortDroneParameterCustom) target;
                Intrinsics.checkNotNullParameter(selectSetShortDroneParameterCustom, "this$0");
                AutoModeListener autoModeListener = selectSetShortDroneParameterCustom.listener;
                if (autoModeListener != null) {
                    autoModeListener.onAutoModeUpdated(true, selectSetShortDroneParameterCustom.position, 0);
                    return;
                }
                return;
            }
            case 14: {
                NewuiViewpagerHelper newuiViewpagerHelper = (NewuiViewpagerHelper) target;
                Intrinsics.checkNotNullParameter(newuiViewpagerHelper, "this$0");
                ViewPager2 viewPager2 = newuiViewpagerHelper.viewPager;
                // A missing ViewPager2 makes currentItem equal pageCount, so the bound check below
                // fails and nothing moves.
                int currentItem = viewPager2 != null ? viewPager2.getCurrentItem() : newuiViewpagerHelper.pageCount;
                // Advances only while not on the last page: with pageCount 3, item 1 moves to 2
                // and refreshes navigation, while item 2 stays put and navigation is not
                // refreshed.
                if (currentItem < newuiViewpagerHelper.pageCount - 1) {
                    ViewPager2 viewPager22 = newuiViewpagerHelper.viewPager;
                    if (viewPager22 != null) {
                        // Passing false jumps to the page without the smooth-scroll animation.
                        viewPager22.setCurrentItem(currentItem + 1, false);
                    }
                    newuiViewpagerHelper.updateNavigation();
                    return;
                }
                return;
            }
            case 15: {
                TLogPlayBackActivity activity = (TLogPlayBackActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // tlogData is treated as a list of TlogSnapshot; a null element stops the loop
                // with a NullPointerException from requireNonNull.
                List snapshots = activity.tlogData;
                // Gather the raw events of all snapshots, sorted by event key
                TreeMap eventsByKey = new TreeMap();
                for (TlogSnapshot snapshot : (List<TlogSnapshot>) snapshots) {
                    Objects.requireNonNull(snapshot);
                    ArrayList events = new ArrayList();
                    Iterator it = snapshot.statusEventMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        Intrinsics.checkNotNullExpressionValue(entry, "statusEventMap.entries");
                        String key = (String) entry.getKey();
                        TLogParser.Event statusEvent = (TLogParser.Event) entry.getValue();
                        // Global-position messages in the status map are skipped here, but the GPS
                        // event list below is added in full.
                        if (!((Object) statusEvent instanceof msg_global_position_int)) {
                            events.add(statusEvent);
                        }
                    }
                    events.addAll(snapshot.gpsEventList);
                    events.addAll(snapshot.textEventList);
                    TLogParser.Event snapshotEvent = snapshot.event;
                    // A snapshot's own event is optional and is only added when present.
                    if (snapshotEvent != null) {
                        events.add(snapshotEvent);
                    }
                    Iterator eventIterator = events.iterator();
                    while (eventIterator.hasNext()) {
                        TLogParser.Event event = (TLogParser.Event) eventIterator.next();
                        // Keys are unique in the map, so an event whose key was already seen
                        // replaces the earlier one and the later snapshot wins; the TreeMap keeps
                        // keys in their natural order.
                        eventsByKey.put(event.getKey(), event);
                    }
                }
                // Copying the values in key order gives the viewer a list sorted by key with one
                // event per key.
                ArrayList<TLogParser.Event> rawEvents = new ArrayList<>();
                Iterator entryIterator = eventsByKey.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    rawEvents.add((TLogParser.Event) ((Map.Entry) entryIterator.next()).getValue());
                }
                // The same tag names the dialog and registers it with the fragment manager.
                new TLogRawViewerDialog("dialog_t_log_raw_tag", rawEvents).show(activity.getSupportFragmentManager(), "dialog_t_log_raw_tag");
                return;
            }
            case 16: {
                // Unlike the other cases this target may be null; the click then does nothing.
                VideoControlListener videoControlListener = (VideoControlListener) target;
                AppUtil appUtil = AppUtil.INSTANCE;
                if (videoControlListener != null) {
                    // Sends the middle gimbal command, pairing the front PTZ action with the MID
                    // key.
                    videoControlListener.onVideoControl(VideoControlEnum.YT_MID, PTZAction.FRONT, GalbedexControl.AKey.MID);
                }
                return;
            }
            default: {
                // Every action code without its own case lands here, so an unexpected code with a
                // non-DirectionView target throws ClassCastException.
                DirectionView directionView = (DirectionView) target;
                Intrinsics.checkNotNullParameter(directionView, "this$0");
                DirectionView.DirectionDelegate directionListener = directionView.delegate;
                if (directionListener != null) {
                    // Only the left-click callback is invoked, and nothing happens without a
                    // delegate.
                    directionListener.onLeftClick();
                    return;
                }
                return;
            }
        }
    }
}
