/*
 * Turns one click into one action chosen by kind, applied to the target object given with it.
 * Cases 0 to 16 each cast target to their own type: picture-selector camera callbacks, date and
 * time picker buttons, a Bluetooth filter reset, an RTK survey save, an SBUS mode switch, video
 * stream and gimbal dialogs, photo capture, power-setting callbacks and an offline-map layout
 * switch. Listener and view fields are null-checked before use, and a missing one turns the click
 * into a no-op. Any other kind reaches the default branch, which appends a button-config row to a
 * ButtonConfigView's adapter.
 */
package app.click;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import app.callback.LibrarySteps;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;


import app.callbacks2.PowerChangeListener;
import app.callbacks2.TxPowerListener;
import app.dialog2.ActionDialogListener;
import app.ui.dialog.ProgressHelper;

import com.luck.picture.lib.camera.listener.TypeListener;
import com.luck.picture.lib.listener.OnPhotoSelectChangedListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.galbedex.fly.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.britevel.android.activities.BtActivity;
import org.britevel.android.activities.CuavActivity;
import org.britevel.android.activities.G401DSwitchModeControlActivity;
import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment;
import org.britevel.android.newuicustom.SelectSetLogRemoteFlightCustom;
import org.britevel.android.newuicustom.SelectSetRemoteControlCustom;
import org.britevel.android.newuifragment.NewuiBaiduMapsOfflineDownloadFragment;
import org.britevel.android.utils.rtk.CuavRTKDriver;
import org.britevel.android.view.ButtonConfigView;
import org.britevel.android.view.recyclerview.XRecyclerAdapter;
import org.britevel.android.view.video.MyFPVWebWidget;

import app.view.airlink.ButtonConfigItem;


/**
 * Each kind matches one screen, and target must be that screen's object; a mismatch throws
 * ClassCastException at the cast.
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 16, including a negative one, selects the default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Arguments come as target first and kind second, the reverse of the field order.
     */
    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Scratch value used only by case 3, where it holds the AM/PM state.
        int i=0;

        switch (this.kind) {
            case 0:
                // The listener is looked up by the name "imageSelectChangedListener" and cast
                // without a check; when it is absent the click does nothing.
                OnPhotoSelectChangedListener<LocalMedia> pictureSelectionCallback = (OnPhotoSelectChangedListener<LocalMedia>) LibrarySteps.get(this.target, "imageSelectChangedListener");
                if (pictureSelectionCallback != null) {
                    pictureSelectionCallback.onTakePhoto();
                    return;
                }
                return;
            case 1:
                // The camera view's own confirm step: it keeps the captured picture or video and
                // hands the file on; with no listener set the click does nothing.
                TypeListener captureEventListener = (TypeListener) LibrarySteps.get(this.target, "typeListener");
                if (captureEventListener != null) {
                    captureEventListener.confirm();
                }
                return;
            case 2:
                DatePickerDialog datePickerDialog = (DatePickerDialog) this.target;
                // tryVibrate runs before dismiss, while the dialog is still showing.
                datePickerDialog.tryVibrate();
                datePickerDialog.dismiss();
                return;
            case 3:
                TimePickerDialog timePickerDialog = (TimePickerDialog) this.target;
                // The AM/PM toggle is ignored when AM or PM is disabled.
                RadialPickerLayout timePicker = (RadialPickerLayout) LibrarySteps.get(timePickerDialog, "mTimePicker");
                if (!timePickerDialog.isAmDisabled() && !timePickerDialog.isPmDisabled()) {
                    // The vibration comes before the AM/PM flip.
                    timePickerDialog.tryVibrate();
                    // toggle between AM and PM
                    i = timePicker.getIsCurrentlyAmOrPm();
                    // Worked trace: 0 (AM) becomes 1, 1 (PM) becomes 0, and any other value
                    // reaches setAmOrPm unchanged.
                    if (i == 0) {
                        i++;
                    } else if (i == 1) {
                        i = 0;
                    }
                    timePicker.setAmOrPm(i);
                    return;
                }
                return;
            // Resets the filter field directly; nothing else is refreshed in this branch.
            case 4:
                ((BtActivity) this.target).selectedFilter = 0;
                return;
            case 5:
                // The progress indicator appears before the save is started on the shared
                // CuavRTKDriver instance; this branch never hides it.
                ProgressHelper.showProgress(( Activity) this.target, true, ((CuavActivity) this.target).getString( R.string.message_tip_operation_loading));
                CuavRTKDriver.instance.saveSurveyPosition();
                return;
            // setSBUSAT(0) runs before setSBusRealy.
            case 6:
                ((G401DSwitchModeControlActivity) this.target).setSBUSAT(0);
                ((G401DSwitchModeControlActivity) this.target).setSBusRealy();
                return;
            case 7:
                ((CustomVideoFragment) this.target).showStreamSettings();
                return;
            case 8:
                C10AndNERtcVideoFragment c10AndNERtcVideoFragment = ( C10AndNERtcVideoFragment) this.target;
                // The popup is anchored on popupAnchor when it is set, and on the clicked view
                // otherwise.
                View view2 = c10AndNERtcVideoFragment.popupAnchor;
                if (view2 != null) {
                    c10AndNERtcVideoFragment.showPopup(view2);
                    return;
                } else {
                    ((C10AndNERtcVideoFragment) this.target).showPopup(view);
                    return;
                }
            case 9:
                // The action callback is built with the tag 3.
                VideoConfigSetDialog.showVideoConfigDialog(((GalbedexC01VideoFragment) this.target).getActivity(), new ActionDialogListener(( GalbedexC01VideoFragment) this.target, 3));
                return;
            case 10:
                // Both photo paths may fire on one click: the control first, then the web widget,
                // each only when present.
                GalbedexControl galbedexControl = ((GalbedexC10VideoFragment) this.target).galbedexControl;
                if (galbedexControl != null) {
                    galbedexControl.takePhoto();
                }
                MyFPVWebWidget webWidget2 = ((GalbedexC10VideoFragment) this.target).webWidget;
                if (webWidget2 != null) {
                    webWidget2.takePhoto();
                    return;
                }
                return;
            case 11:
                // Cases 11 and 13 open the same gimbal dialog with true as the second argument.
                FPVGimbalSetDialog.showDialog(((TopotekDoubleVideoFragment) this.target).getActivity(), true, (TopotekDoubleVideoFragment) this.target);
                return;
            case 12:
                // The speed dialog gets only the activity, not the fragment.
                FPVGimbalSpeedDialog.showDialog(((TopotekThreeVideoFragment) this.target).getActivity());
                return;
            case 13:
                FPVGimbalSetDialog.showDialog(((TopotekVideoFragment) this.target).getActivity(), true, (TopotekVideoFragment) this.target);
                return;
            case 14:
                // Cases 14 and 15 report a change as true, with the view's position and 0, each
                // only when its listener is set.
                PowerChangeListener powerChangeListener = ((SelectSetLogRemoteFlightCustom) this.target).listener;
                if (powerChangeListener != null) {
                    powerChangeListener.onPowerChanged(true, ((SelectSetLogRemoteFlightCustom) this.target).position, 0);
                    return;
                }
                return;
            case 15:
                TxPowerListener txPowerListener = ((SelectSetRemoteControlCustom) this.target).listener;
                if (txPowerListener != null) {
                    txPowerListener.onTxPowerChanged(true, ((SelectSetRemoteControlCustom) this.target).position, 0);
                    return;
                }
                return;
            case 16:
                // The whole layout switch is skipped while rootView is null, and each layout is
                // null-checked on its own.
                if (((NewuiBaiduMapsOfflineDownloadFragment) this.target).rootView != null) {
                    LinearLayout linearLayout = ((NewuiBaiduMapsOfflineDownloadFragment) this.target).localMapLayout;
                    if (linearLayout != null) {
                        // The local map list is hidden and the city list shown, but only after
                        // rootView exists.
                        linearLayout.setVisibility(View.GONE);
                    }
                    linearLayout = ((NewuiBaiduMapsOfflineDownloadFragment) this.target).cityListLayout;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Appends a ButtonConfigItem(-1, -1) to the adapter's items and then redraws the
                // list; the adapter field is read twice, and when it is null neither step runs.
                XRecyclerAdapter adapter = ((ButtonConfigView) this.target).adapter;
                if (adapter != null) {
                    ButtonConfigItem buttonConfigItem = new ButtonConfigItem(-1, -1);
                    adapter.items.add(buttonConfigItem);
                }
                RecyclerView.Adapter adapter2 = ((ButtonConfigView) this.target).adapter;
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
