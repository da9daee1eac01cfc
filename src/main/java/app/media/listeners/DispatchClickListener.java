/*
 * Dispatches clicks from many screens through one View.OnClickListener. The constructor fixes a
 * target object and an integer kind. onClick switches on the kind, casts the target to the
 * matching activity, fragment, dialog, view or widget type, and runs one action on it. Kinds 5 and
 * 6 show a loading progress before RTK work, 7 to 17 act on a dialog, the action bar and video
 * fragments, 18 to 21 act on a view and custom widgets, and any other kind pauses an offline map
 * download. If the kind and the target type do not match, the cast fails with a ClassCastException
 * when the view is clicked.
 */
package app.media.listeners;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import app.model.FlagHolder2;
import app.camera.ConnectCfgDialogCallback;


import org.britevel.android.activities.BtActivity;
import org.britevel.android.activities.CuavActivity;
import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.actionbar.ActionBarTLogFragment;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.CommonVideoFragment;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.fragments.video.zingto.ZingtoVideoFragment;
import org.britevel.android.newuicustom.RemoteParameterAdjustmentCustom;
import org.britevel.android.newuicustom.SelectSetIconCustom;
import org.britevel.android.newuicustom.SelectSetMoreSettingsCustom;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuienums.MapEnum;
import org.britevel.android.newuifragment.NewuiBaiduMapsOfflineDownloadFragment;
import org.britevel.android.utils.rtk.BtRTKDriver;

// Shared click handler; kind selects which target and action the click belongs to.
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, and it alone decides how target is cast. Passing the wrong object for
     * a kind is only caught when the view is clicked.
     */
    public final int kind;
    /**
     * Held as Object because each kind expects a different owner type.
     */
    public final Object target;

    public DispatchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Kinds 0 to 4 were R8-merged click bodies of libraries (PictureSelector's preview
            // adapter and back button, a library dialog, userlib's captcha dialog, the time picker's
            // OK button) on their private members; the libraries run their own and no file builds
            // these kinds.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                throw new UnsupportedOperationException("DispatchClickListener kind " + kind + ": library step not in the tree");
            case 5: {
                BtActivity thisActivity = (BtActivity) target;
                // The loading indicator is shown before the survey starts, and nothing in this
                // method hides it again.
                ProgressHelper.showProgress(thisActivity, true, thisActivity.getString(R.string.message_tip_operation_loading));
                // The survey goes through the shared BtRTKDriver instance rather than anything
                // held by the activity.
                BtRTKDriver.instance.startSurvey();
                break;
            }
            case 6: {
                CuavActivity thisActivity = (CuavActivity) target;
                ProgressHelper.showProgress(thisActivity, true, thisActivity.getString(R.string.message_tip_operation_loading));
                // The RTK restart event is posted before the counter is reset to zero, so receivers
                // see the count as it stood at click time.
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder2(true));
                thisActivity.counter = 0;
                break;
            }
            case 7: {
                ((FPVGimbalSpeedDialog) target).dismiss();
                break;
            }
            case 8: {
                ActionBarTLogFragment thisFragment = (ActionBarTLogFragment) target;
                // The signal popup drops down under the signal bar only while the connection
                // config reports a MAVLink signal; otherwise the click does nothing.
                if (AppConnectCfg.INSTANCE.isMavlinkSignal()) {
                    thisFragment.signalPopup.showAsDropDown(thisFragment.signalBar);
                }
                break;
            }
            case 9: {
                ((BaseVideoFragment) target).showCameraControlDialog();
                break;
            }
            case 10: {
                // With no web widget present the click is ignored; when it is present, takePicture
                // is always called with false.
                if (((CommonVideoFragment) target).webWidget != null) {
                    ((CommonVideoFragment) target).webWidget.takePicture(false);
                }
                break;
            }
            case 11: {
                // A missing video controller makes the click a no-op; otherwise the view is moved
                // down with no further arguments.
                if (((EasyVideoFragment) target).videoController != null) {
                    ((EasyVideoFragment) target).videoController.onVideoControl(VideoControlEnum.MOVE_DOWN, null, null);
                }
                break;
            }
            case 12: {
                // The fragment is passed both for its activity and as itself, in the same way as
                // kind 15 does for its own fragment type.
                FPVGimbalSetDialog.showDialog(((HDMIVideoFragment) target).getActivity(), true, (HDMIVideoFragment) target);
                break;
            }
            case 13: {
                // Config results come back through a ConnectCfgDialogCallback (kind 1 saves a
                // changed connection config).
                VideoConfigSetDialog.showVideoConfigDialog(((NPV3VideoFragment) target).getActivity(), new ConnectCfgDialogCallback((NPV3VideoFragment) target, 1));
                break;
            }
            case 14: {
                FPVGimbalSpeedDialog.showDialog(((GalbedexC01VideoFragment) target).getActivity());
                break;
            }
            case 15: {
                FPVGimbalSetDialog.showDialog(((GalbedexC20VideoFragment) target).getActivity(), true, (GalbedexC20VideoFragment) target);
                break;
            }
            case 16: {
                TopotekDoubleVideoFragment thisFragment = (TopotekDoubleVideoFragment) target;
                if (thisFragment.camerasPopup != null) {
                    thisFragment.camerasPopup.showPopupAt(thisFragment.getAlignTestImage());
                }
                break;
            }
            case 17: {
                G401DSwitchModeControlDialog.showDialog(((ZingtoVideoFragment) target).getActivity(), (ZingtoVideoFragment) target);
                break;
            }
            case 18: {
                ((View) target).findViewById(R.id.cameraControl).setVisibility(View.GONE);
                break;
            }
            case 19: {
                RemoteParameterAdjustmentCustom thisWidget = (RemoteParameterAdjustmentCustom) target;
                // The code is looked up from the widget's mapping before the listener check, so it
                // is computed even when no listener is set.
                String selectSum = MapEnum.Companion.fromViewType(thisWidget.mapping).getCode();
                if (thisWidget.listener != null) {
                    thisWidget.listener.onIndexedTextSet(thisWidget.positionId, thisWidget.mapping, selectSum);
                }
                break;
            }
            case 20: {
                SelectSetIconCustom thisWidget = (SelectSetIconCustom) target;
                if (thisWidget.listener != null) {
                    // Reports the change as true with a value of 0 for the widget's current
                    // position; kind 21 does the same on its own listener.
                    thisWidget.listener.onBandSkyChanged(true, thisWidget.position, 0);
                }
                break;
            }
            case 21: {
                SelectSetMoreSettingsCustom thisWidget = (SelectSetMoreSettingsCustom) target;
                if (thisWidget.listener != null) {
                    thisWidget.listener.onChanValueChanged(true, thisWidget.position, 0);
                }
                break;
            }
            default: {
                // Every kind above 21, and any negative kind, ends up here, so the target must
                // then be the offline download fragment.
                NewuiBaiduMapsOfflineDownloadFragment thisFragment = (NewuiBaiduMapsOfflineDownloadFragment) target;
                TextView cityIdView = thisFragment.cityIdText;
                if (cityIdView != null) {
                    CharSequence text = cityIdView.getText();
                    if (text != null) {
                        // Text that is not a number leaves the download running
                        Integer cityId = kotlin.text.StringsKt.toIntOrNull(text.toString());
                        // For example, cityIdText "42" gives city 42: that city's download is
                        // paused, a toast shows the stop message formatted with 42, and the list
                        // is refreshed.
                        if (cityId != null) {
                            MKOfflineMap offlineMap = thisFragment.offlineMap;
                            // A null offlineMap skips only the pause; the toast and the list
                            // refresh still run.
                            if (offlineMap != null) {
                                offlineMap.pause(cityId);
                            }
                            String message = String.format(thisFragment.getString(R.string.pref_baidu_map_offline_download_stop_message), cityId);
                            ToastShow.INSTANCE.showMsg(message);
                            thisFragment.refreshOfflineList();
                        }
                    }
                }
                break;
            }
        }
    }
}
