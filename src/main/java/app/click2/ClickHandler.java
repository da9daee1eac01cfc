/*
 * Dispatches a click to one of 23 fixed actions chosen by an integer code given at construction,
 * so one listener class serves dialogs, activities, fragments, widgets and helpers. Each case
 * casts the stored target to the class that code expects, then calls into it or into a static
 * helper. A code paired with the wrong target class throws ClassCastException on click. Several
 * cases first read a nullable field of the target and do nothing when it is null. Codes outside 0
 * to 22 fall to the default branch and have no effect.
 */
package app.click2;

import app.callback.LibrarySteps;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import strings.NumberParser;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.usbserial.UsbSerialControl;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.userlib.ui.dialog.VerificateImageDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.ui.dialog.ProgressHelper;
import app.model.FlagHolder2;
import app.model.VideoControlListener;
import app.dialog2.ActionDialogListener;
import app.callbacks2.ModeChangeListener;

import org.greenrobot.eventbus.EventBus;

import app.core.DroneApi;

import java.util.Arrays;

import org.britevel.android.activities.BtActivity;
import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.activities.QXAccountActivity;
import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.DroneMap;
import org.britevel.android.fragments.actionbar.ActionBarBaseFragment;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.FpvFragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.nertc.NERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.widget.video.BaseUartVideoWidget;
import org.britevel.android.fragments.widget.video.FullWidgetUartLinkVideo;
import org.britevel.android.helpers.ViewpagerHelper;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.newuicustom.SelectSetHandShapCustom;
import org.britevel.android.newuifragment.NewuiBaiduMapsOfflineDownloadFragment;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.tlog.TLogPlayBackActivity;

/**
 * Shared click listener for several screens; the type selects which action runs on the target.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Fixed at construction. Values 0 to 22 map to actions, and any other value, such as 23 or -1,
     * turns every click into a no-op.
     */
    public final int type; // selects the action to run
    /**
     * Typed as Object so one field serves every case. onClick casts it to the class the type
     * expects, so the two must be chosen together.
     */
    public final Object target; // single captured reference

    /**
     * Performs no validation, so a mismatched target and type show up only when the first click
     * casts the target.
     */
    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                // Passes both the dialog and the clicked view to the dialog's static cancel
                // handler instead of acting on the dialog here.
                VerificateImageDialog.handleCancel((VerificateImageDialog) target, v);
                break;
            }
            case 1: {
                TimePickerDialog dialog = (TimePickerDialog) target;
                // Shows the seconds item (2), then vibrates, in this order on the picker dialog.
                LibrarySteps.call(dialog, "setCurrentItemShowing", 2, true, false, true);
                dialog.tryVibrate();
                break;
            }
            case 2: {
                BtActivity activity = (BtActivity) target;
                // The progress indicator is shown before the event is posted, so it is already
                // visible when subscribers on the default EventBus receive the FlagHolder2 flag.
                ProgressHelper.showProgress(activity, true, activity.getString(R.string.message_tip_operation_loading));
                EventBus.getDefault().post(new FlagHolder2(true));
                // The filter is reset only after the event is posted. Moving this line above the
                // post changes what posting-thread subscribers would read.
                activity.selectedFilter = 0;
                break;
            }
            case 3: {
                G401DSwitchModeControlActivity activity = (G401DSwitchModeControlActivity) target;
                activity.getRealy();
                break;
            }
            case 4: {
                QXAccountActivity activity = (QXAccountActivity) target;
                // The dialog is keyed by the tag string, gets null as its fourth argument, and
                // hands the answer to an ActionDialogListener bound to this activity with code 0.
                SupportYesNoDialog.showDialog(activity, "clear_cache", activity.getString(R.string.message_tip_clear_cache_tip), null, new ActionDialogListener(activity, 0));
                break;
            }
            case 5: {
                ActionBarBaseFragment fragment = (ActionBarBaseFragment) target;
                // Anchors the GPS popup to the gpsBar view. Both fields must be set before this
                // click, or the call fails.
                fragment.gpsPopup.showAsDropDown(fragment.gpsBar);
                break;
            }
            case 6: {
                BaseVideoFragment fragment = (BaseVideoFragment) target;
                fragment.toggleLed();
                break;
            }
            case 7: {
                // Held as a plain Fragment, but the cast still requires a CustomVideoFragment.
                // Case 10 shows the same dialog for an AsiaVideoFragment.
                Fragment fragment = (CustomVideoFragment) target;
                FPVGimbalSpeedDialog.showDialog(fragment.getActivity());
                break;
            }
            case 8: {
                EasyVideoFragment fragment = (EasyVideoFragment) target;
                VideoControlListener listener = fragment.videoController;
                // Without a controller the click does nothing. With one, it sends MOVE_MID with
                // both extra arguments null.
                if (listener != null) {
                    listener.onVideoControl(VideoControlEnum.MOVE_MID, null, null);
                    break;
                }
                break;
            }
            case 9: {
                FpvFragment fragment = (FpvFragment) target;
                // Cases 9 and 11 open the same dialog, passing the fragment itself as the second
                // argument along with its host activity.
                G401DSwitchModeControlDialog.showDialog(fragment.getActivity(), fragment);
                break;
            }
            case 10: {
                Fragment fragment = (AsiaVideoFragment) target;
                FPVGimbalSpeedDialog.showDialog(fragment.getActivity());
                break;
            }
            case 11: {
                C10AndNERtcVideoFragment fragment = (C10AndNERtcVideoFragment) target;
                G401DSwitchModeControlDialog.showDialog(fragment.getActivity(), fragment);
                break;
            }
            case 12: {
                // The target must be a NERtcVideoFragment, though only the galbedexControl field
                // from BaseVideoFragment is used. A null control skips the photo.
                BaseVideoFragment fragment = (NERtcVideoFragment) target;
                GalbedexControl control = fragment.galbedexControl;
                if (control != null) {
                    control.takePhoto();
                    break;
                }
                break;
            }
            case 13: {
                GalbedexC01VideoFragment fragment = (GalbedexC01VideoFragment) target;
                FPVGimbalSetDialog.showDialog(fragment.getActivity(), true, fragment);
                break;
            }
            case 14: {
                GalbedexC10VideoFragment fragment = (GalbedexC10VideoFragment) target;
                // The mode change goes through the DroneApi singleton with a null second argument.
                // The popup is dismissed right after, without waiting for any result.
                DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_NEWFOLLOW, null);
                fragment.dismissPopup();
                break;
            }
            case 15: {
                GalbedexC20VideoFragment fragment = (GalbedexC20VideoFragment) target;
                FPVAuxiliarySetDialog.show(fragment.getActivity(), fragment);
                break;
            }
            case 16: {
                TopotekThreeVideoFragment fragment = (TopotekThreeVideoFragment) target;
                PopupWindowSetCamersUI popupWindowSetCamersUI = fragment.camerasPopup;
                // The popup is shown at alignTestView only when camerasPopup exists; otherwise the
                // click is ignored.
                if (popupWindowSetCamersUI != null) {
                    popupWindowSetCamersUI.showPopupAt(fragment.alignTestView);
                    break;
                }
                break;
            }
            case 17: {
                BaseUartVideoWidget widget = (FullWidgetUartLinkVideo) target;
                UsbSerialControl control2 = widget.serialControl;
                // The camera switch goes through the widget's UsbSerialControl. When no serial
                // control is attached, the click has no effect.
                if (control2 != null) {
                    control2.switchCamera();
                    break;
                }
                break;
            }
            case 18: {
                ViewpagerHelper helper = (ViewpagerHelper) target;
                ViewPager2 viewPager2 = helper.viewPager;
                // With no ViewPager2, the current item falls back to pageCount, which fails the
                // check below. Nothing moves and the arrows are not updated.
                int currentItem = viewPager2 != null ? viewPager2.getCurrentItem() : helper.pageCount;
                // Advances only when a later page exists. With pageCount 3, item 1 moves to item 2
                // without smooth scrolling, while item 2 is the last page and stays put.
                if (currentItem < helper.pageCount - 1) {
                    ViewPager2 viewPager22 = helper.viewPager;
                    if (viewPager22 != null) {
                        viewPager22.setCurrentItem(currentItem + 1, false);
                    }
                    // Refreshes the arrows after each successful advance so they match the new
                    // position.
                    helper.updateArrows();
                    break;
                }
                break;
            }
            case 19: {
                DownloadMapboxMapActivity activity = (DownloadMapboxMapActivity) target;
                DroneMap droneMap = activity.mapFragment;
                if (droneMap != null) {
                    droneMap.isMapLoaded();
                    break;
                }
                break;
            }
            case 20: {
                SelectSetHandShapCustom custom = (SelectSetHandShapCustom) target;
                ModeChangeListener listener2 = custom.listener;
                if (listener2 != null) {
                    // Reports a mode change to the listener with true, the custom view's stored
                    // position and 0. A null listener ignores the click.
                    listener2.onModeChanged(true, custom.position, 0);
                    break;
                }
                break;
            }
            case 21: {
                NewuiBaiduMapsOfflineDownloadFragment fragment = (NewuiBaiduMapsOfflineDownloadFragment) target;
                TextView textView = fragment.cityIdText;
                // A null view, null text or a null result from parseIntOrNull ends this case
                // silently, with no download, layout change, toast or list refresh.
                if (textView != null) {
                    CharSequence text = textView.getText();
                    if (text != null) {
                        String cityIdString = text.toString();
                        if (cityIdString != null) {
                            Integer parsed = NumberParser.parseIntOrNull(cityIdString);
                            if (parsed != null) {
                                int intValue = parsed.intValue();
                                MKOfflineMap mKOfflineMap = fragment.offlineMap;
                                // A missing offline map skips only the start call. The layout
                                // switch, toast and list refresh below still run.
                                if (mKOfflineMap != null) {
                                    mKOfflineMap.start(intValue);
                                }
                                fragment.showLocalMapLayout(v);
                                String string = fragment.getString(R.string.pref_baidu_map_offline_download_start_message);
                                // Fills the localized message with the parsed id. For example, the
                                // text "131" becomes the Integer 131 as the single format
                                // argument; Arrays.copyOf only copies the one-element array.
                                String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(intValue)}, 1));
                                ToastShow.INSTANCE.showMsg(format);
                                fragment.refreshOfflineList();
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 22: {
                TLogPlayBackActivity activity = (TLogPlayBackActivity) target;
                // Pending clearTask runs are removed first, so a queued clearTask cannot fire
                // after this click hides the warning.
                activity.handler.removeCallbacks(activity.clearTask);
                activity.getWarningContainer().setVisibility(View.GONE);
                break;
            }
            default: {
                // the battery selector's listener does nothing on click
                break;
            }
        }
    }
}
