package app.click;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import sdk.VersionUtils;

import app.callbacks2.PowerChangeListener;
import app.callbacks2.TxPowerListener;
import app.dialog2.ActionDialogListener;
import listener.CaptureEventListener;
import app.listener.FileListener;
import app.ui.dialog.ProgressHelper;
import common.ErrorMessages;
import listeners.PictureSelectionCallback;

import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.camera.CustomCameraView;
import com.luck.picture.lib.camera.CustomCameraView$c;
import com.luck.picture.lib.camera.view.CaptureLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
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

import widget.AppHolder;

/**
 * Each kind matches one screen, and o must be that screen's object; a mismatch throws
 * ClassCastException at the cast.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object o;

    public ViewClickListener(Object o, int kind) {
        this.kind = kind;
        this.o = o;
    }

    @Override
    public final void onClick(View view) {
        int i=0;

        // Values 0 to 16 are listed; any other kind, negative ones included, goes to the
        // ButtonConfigView branch.
        switch (this.kind) {
            case 0:
                PictureSelectionCallback<LocalMedia> pictureSelectionCallback = ((PictureImageGridAdapter) this.o).c;
                if (pictureSelectionCallback != null) {
                    pictureSelectionCallback.onTakePhoto();
                    return;
                }
                return;
            case 1:
                CaptureEventListener captureEventListener = ((CaptureLayout) this.o).b;
                if (captureEventListener != null) {
                    CustomCameraView$c cameraListener = (CustomCameraView$c) captureEventListener;
                    // Nothing runs until the capture file exists, so a click before the image is
                    // written does nothing.
                    if (cameraListener.this$0.o != null && cameraListener.this$0.o.exists()) {
                        // On newer API levels, with a content value in O0, the work is queued
                        // through PictureThreadUtils instead of running here.
                        if (VersionUtils.isNewApi() && ErrorMessages.isContent(cameraListener.this$0.b.O0)) {
                            PictureThreadUtils.b(new com.luck.picture.lib.camera.a_2(cameraListener));
                            return;
                        } else if (cameraListener.this$0.d.isImageCaptureEnabled()) {
                            // 4 is View.INVISIBLE; the view keeps its layout space.
                            cameraListener.this$0.h_3.setVisibility(4);
                            FileListener fileListener = cameraListener.this$0.e_3;
                            if (fileListener != null) {
                                fileListener.onFileSaved(cameraListener.this$0.o);
                                return;
                            }
                            return;
                        } else {
                            CustomCameraView.b(cameraListener.this$0);
                            CustomCameraView customCameraView = cameraListener.this$0;
                            // Runs when e_3 is set or when the file is missing; if e_3 is null and
                            // the file exists, nothing is called.
                            if (customCameraView.e_3 != null || !customCameraView.o.exists()) {
                                customCameraView = cameraListener.this$0;
                                customCameraView.e_3.onFileReady(customCameraView.o);
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            case 2:
                DatePickerDialog datePickerDialog = (DatePickerDialog) this.o;
                // a1 runs before dismiss, while the dialog is still showing.
                datePickerDialog.a1();
                datePickerDialog.dismiss();
                return;
            case 3:
                TimePickerDialog timePickerDialog = (TimePickerDialog) this.o;
                // The AM/PM toggle is ignored when either state check on Q returns true.
                if (!timePickerDialog.Q.w() && !timePickerDialog.Q.v()) {
                    timePickerDialog.m1();
                    // toggle between AM and PM
                    i =timePickerDialog.o.getIsCurrentlyAmOrPm();
                    // 0 becomes 1 and 1 becomes 0; any other value is passed back unchanged.
                    if (i == 0) {
                        i++;
                    } else if (i == 1) {
                        i = 0;
                    }
                    timePickerDialog.o.setAmOrPm(i);
                    return;
                }
                return;
            case 4:
                ((BtActivity) this.o).selectedFilter = 0;
                return;
            case 5:
                // The progress view is shown before the survey save starts, and this branch never
                // hides it.
                ProgressHelper.showProgress(( Activity) this.o, true, ((CuavActivity) this.o).getString( R.string.message_tip_operation_loading));
                CuavRTKDriver.instance.saveSurveyPosition();
                return;
            case 6:
                ((G401DSwitchModeControlActivity) this.o).setSBUSAT(0);
                ((G401DSwitchModeControlActivity) this.o).setSBusRealy();
                return;
            case 7:
                ((CustomVideoFragment) this.o).showStreamSettings();
                return;
            case 8:
                C10AndNERtcVideoFragment c10AndNERtcVideoFragment = ( C10AndNERtcVideoFragment) this.o;
                View view2 = c10AndNERtcVideoFragment.popupAnchor;
                // Anchors the popup to the stored view when there is one, otherwise to the clicked
                // view.
                if (view2 != null) {
                    c10AndNERtcVideoFragment.showPopup(view2);
                    return;
                } else {
                    ((C10AndNERtcVideoFragment) this.o).showPopup(view);
                    return;
                }
            case 9:
                VideoConfigSetDialog.showVideoConfigDialog(((GalbedexC01VideoFragment) this.o).getActivity(), new ActionDialogListener(( GalbedexC01VideoFragment) this.o, 3));
                return;
            case 10:
                GalbedexControl galbedexControl = ((GalbedexC10VideoFragment) this.o).galbedexControl;
                // The control channel and the web widget are each given the photo request on their
                // own; either may be null and is skipped.
                if (galbedexControl != null) {
                    GalbedexControl.takePhoto(galbedexControl, false, 1, (Object) null);
                }
                MyFPVWebWidget webWidget2 = ((GalbedexC10VideoFragment) this.o).webWidget;
                if (webWidget2 != null) {
                    AppHolder.takePhoto(webWidget2, false, 1);
                    return;
                }
                return;
            case 11:
                FPVGimbalSetDialog.showDialog(((TopotekDoubleVideoFragment) this.o).getActivity(), true, (TopotekDoubleVideoFragment) this.o);
                return;
            case 12:
                FPVGimbalSpeedDialog.showDialog(((TopotekThreeVideoFragment) this.o).getActivity());
                return;
            case 13:
                FPVGimbalSetDialog.showDialog(((TopotekVideoFragment) this.o).getActivity(), true, (TopotekVideoFragment) this.o);
                return;
            case 14:
                PowerChangeListener powerChangeListener = ((SelectSetLogRemoteFlightCustom) this.o).listener;
                if (powerChangeListener != null) {
                    powerChangeListener.onPowerChanged(true, ((SelectSetLogRemoteFlightCustom) this.o).position, 0);
                    return;
                }
                return;
            case 15:
                TxPowerListener txPowerListener = ((SelectSetRemoteControlCustom) this.o).listener;
                if (txPowerListener != null) {
                    txPowerListener.onTxPowerChanged(true, ((SelectSetRemoteControlCustom) this.o).position, 0);
                    return;
                }
                return;
            case 16:
                if (((NewuiBaiduMapsOfflineDownloadFragment) this.o).rootView != null) {
                    LinearLayout linearLayout = ((NewuiBaiduMapsOfflineDownloadFragment) this.o).localMapLayout;
                    if (linearLayout != null) {
                        // 8 is View.GONE and 0 is View.VISIBLE: the local map list is hidden and
                        // the city list shown, but only after rootView exists.
                        linearLayout.setVisibility(8);
                    }
                    linearLayout = ((NewuiBaiduMapsOfflineDownloadFragment) this.o).cityListLayout;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(0);
                        return;
                    }
                    return;
                }
                return;
            default:
                XRecyclerAdapter adapter = ((ButtonConfigView) this.o).adapter;
                if (adapter != null) {
                    // Adds an item built with -1, -1; when adapter is null nothing is added.
                    ButtonConfigItem buttonConfigItem = new ButtonConfigItem(-1, -1);
                    adapter.items.add(buttonConfigItem);
                }
                // The field is read again for the refresh; a null adapter skips it.
                RecyclerView.Adapter adapter2 = ((ButtonConfigView) this.o).adapter;
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
