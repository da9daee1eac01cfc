/*
 * Wires the FPV video widget, its control buttons, a popup settings menu, arming events and RTMP
 * live streaming on top of BaseVideoFragment, leaving only the presenter to subclasses. setupViews
 * creates the presenter and routes decoded YUV frames from the widget into liveStreamHelper, which
 * is only created once a stream is confirmed in the dialog built by showStreamSettings.
 * openControlMenu and closeControlMenu attach and detach a widget touch listener only when
 * presenter and webWidget are both set, so setupViews must run first. showPopupMenu sends menu
 * clicks through MenuItemClickListener, and an ArmingEvent stops recording once the drone reports
 * it is not armed.
 */
package org.britevel.android.fragments.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;

import com.galbedex.fpvplayer.LiveStreamHelper;
import com.galbedex.fpvplayer.VideoDecoderCallBack;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import com.galbedex.fly.R;

import app.livestream.RtmpLiveDialog;

import app.media.listeners.DispatchClickListener;
import app.media.listeners.PreviewClickDispatcher;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

import ui.listener.ClickDispatcher;

import app.ui.clicks.ClickListener;
import app.ui.clicks.ViewClickListener;

import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.model.ArmingEvent;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.video.MyFPVWebWidget;
import org.greenrobot.eventbus.ThreadMode;

import adapter.RtmpDismissListener;
import adapter.ZoomTouchListener;
import adapter.PopupTouchListener;
import adapter.ZoomOutTouchListener;
import adapter.CheckedChangeListener;
import adapter.MenuItemClickListener;
import adapter.DayNightModeInvoker;

import app.model.TouchListener;
import app.model.VideoControlListener;

import app.click2.ClickHandler;

import app.core.AppController;

/**
 * Fields used but not declared here, such as webWidget, galbedexControl, fpvFlag, viewReady,
 * recordingIcon and recordingText, are inherited, so their lifetimes are set by the base class.
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class EasyVideoFragment extends BaseVideoFragment {

    @Override
    public void closeControlMenu(int closeCode) {
        // The base class handles closing first; the widget's touch listener is then removed under
        // the same presenter and widget check that openControlMenu used to install it.
        super.closeControlMenu(closeCode);
        if (presenter != null && webWidget != null){
            webWidget.setOnTouchListener(null);
        }
    }

    @Override
    public void setupViews(View view) {
        // presenter is assigned before the widget lookup, and both must be non-null for the
        // control menu methods to change the widget's touch listener.
        presenter = createPresenter();
        MyFPVWebWidget widget = view.findViewById(R.id.video_fragment_fpv_widget);
        webWidget = widget;
        if (widget != null){
            // The callback reads liveStreamHelper on every frame, so frames are dropped until a
            // stream is confirmed; copying the field into a local means the null check and the
            // putYUV call use the same helper.
            widget.setVideoDecoderCallBackAtRTMP(new VideoDecoderCallBack() {
                @Override
                public void onYUV(ByteBuffer byteBuffer, int width, int height, int format) {
                    LiveStreamHelper helper = liveStreamHelper;
                    if (helper != null){
                        helper.putYUV(byteBuffer, width, height, format);
                    }
                }
            });
        }
    }

    /**
     * Subclasses return the presenter; returning null leaves openControlMenu and closeControlMenu
     * without effect on the widget.
     */
    public abstract TouchListener createPresenter();

    @Override
    public void openControlMenu(int openCode) {
        super.openControlMenu(openCode);
        if (presenter != null && webWidget != null){
            // PopupTouchListener gets this fragment, so touches on the video widget are handled
            // while the menu is open.
            webWidget.setOnTouchListener(new PopupTouchListener(this));
        }
    }

    /**
     * Each view is looked up and skipped when absent, so layouts missing some of these ids still
     * bind the rest; each listener receives this fragment plus an integer code or the view itself.
     */
    public final void bindClickListeners(View view) {
        View viewOneKeyCenter = view.findViewById(R.id.viewOneKeyCenter);
        if (viewOneKeyCenter != null){
            viewOneKeyCenter.setOnClickListener(new ClickHandler(this, 8));
        }
        View viewOneKeyDown = view.findViewById(R.id.viewOneKeyDown);
        if (viewOneKeyDown != null){
            viewOneKeyDown.setOnClickListener(new DispatchClickListener(this, 11));
        }
        View viewColorSwitching = view.findViewById(R.id.viewColorSwitching);
        if (viewColorSwitching != null){
            viewColorSwitching.setOnClickListener(new ClickListener(this, 10));
        }

        View temperature = view.findViewById(R.id.temperature);
        if (temperature != null){
            ((Switch) temperature).setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        }
        View viewPictureInPicture = view.findViewById(R.id.viewPictureInPicture);
        if (viewPictureInPicture != null){
            viewPictureInPicture.setOnClickListener(new ViewClickListener(this, 6));
        }

        // photoView is kept in a field as well as bound, so other code can reach the photo button
        // later.
        photoView = view.findViewById(R.id.ivPhoto);
        if (photoView != null){
            photoView.setOnClickListener(new ClickDispatcher(this, 4));
        }
        ImageView ivSwitchMode = view.findViewById(R.id.ivSwitchMode);
        if (ivSwitchMode != null){
            ivSwitchMode.setOnClickListener(new PreviewClickDispatcher(this, ivSwitchMode, 1));
        }

        ImageView ivZoomAdd = view.findViewById(R.id.ivZoomAdd);
        if (ivZoomAdd != null){
            // The zoom buttons use touch listeners rather than click listeners, and each receives
            // its own ImageView.
            ivZoomAdd.setOnTouchListener(new ZoomOutTouchListener(this, ivZoomAdd));
        }

        ImageView ivZoomReduce = view.findViewById(R.id.ivZoomReduce);
        if (ivZoomReduce != null){
            ivZoomReduce.setOnTouchListener(new ZoomTouchListener(this, ivZoomReduce, 0));
        }
    }

    // Handles a click on an item of the popup menu built in showPopupMenu
    public static boolean handleMenuItem(EasyVideoFragment this$0, boolean keepOpen, View view, MenuItem item) {
        // Static and given the fragment explicitly; it always returns false, and an item id not
        // listed here falls through and does nothing.
        switch (item.getItemId()) {
            case R.id.item_day_night_mode:
                // Nothing happens for items that need galbedexControl while it is null.
                if (this$0.galbedexControl != null) {
                    this$0.galbedexControl.setDayNightListener(new DayNightModeInvoker(this$0, view));
                }
                break;
            case R.id.item_flip:
                if (this$0.galbedexControl != null) {
                   this$0.galbedexControl.recordVideo(GalbedexControl.RecordVideo.FLIP, null);
                }
                break;
            case R.id.item_led_switch:
                //切换指示灯
                if (keepOpen) {
                    // With keepOpen true the base class LED toggle runs before onConnected; with
                    // false only onConnected is called.
                    this$0.superToggleLed();
                }
                if (this$0.galbedexControl != null) {
                    this$0.galbedexControl.onConnected();
                }
                break;
            case R.id.item_rtmp:
                //直播推流
              this$0.showStreamSettings();
                break;
            case R.id.item_graphic_data_transmission_bit_rate:
                //图传比特率
                CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                break;
            case R.id.item_tripod_ctrls:
                //云台控制按钮
                FPVGimbalSetDialog.showDialog(this$0.getActivity(), true, this$0);
                break;
            case R.id.item_fpv_speed:
                //云台速度
                FPVGimbalSpeedDialog.showDialog(this$0.getActivity());
                break;
            case R.id.item_401d_switch_mode_control:
                //401D切换模式控制
                G401DSwitchModeControlDialog.showDialog(this$0.getActivity(), this$0);
                break;
            case R.id.item_camera_auxiliary_setting:
                //相机辅助设置
                FPVAuxiliarySetDialog.show(this$0.getActivity(), this$0);
                break;
        }
        return false;
    }

    public final void showPopupMenu(View view, int menuResId, boolean keepOpen) {
        // A new PopupMenu is built on each call, anchored to the given view and inflated from
        // menuResId, so any menu resource can reuse handleMenuItem through MenuItemClickListener.
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, keepOpen, view));
        popupMenu.show();
    }

    public static final int DEFAULT_INDEX = 0;

    public TouchListener presenter;

    public ImageView photoView;


    public VideoControlListener videoController = null;

    public boolean isInitialized = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(ArmingEvent response) {
        // Returns while the view is not ready, the fragment has no activity, or the drone is still
        // armed; only a disarmed state can stop recording. For example, an event that arrives
        // while armed changes nothing.
        if (!viewReady || getActivity() == null || AppController.getInstance().drone.isArmed()) {
            return;
        }
        // fpvFlag marks active recording; without it there is nothing to stop.
        if (!fpvFlag) {
            return;
        }
        if (galbedexControl != null) {
            galbedexControl.recordVideo(GalbedexControl.RecordVideo.STOP, null);
        }

        // Clearing fpvFlag first means a repeated ArmingEvent returns at the check above instead
        // of stopping recording twice.
        fpvFlag = false;
        if (recordingIcon != null) {
            recordingIcon.setVisibility(View.GONE);
        }

        if (recordingText != null) {
            recordingText.setVisibility(View.GONE);
        }

        refreshRecordState(true);
    }

    //直播推流正在使用的------start
    public RtmpLiveDialog streamDialog;
    /**
     * Stays null until the first confirmed stream, and the YUV callback skips frames while it is
     * null.
     */
    public LiveStreamHelper liveStreamHelper;

    /**
     * Mirrors the dialog's streaming button state and is passed to updateButton whenever the
     * dialog is shown.
     */
    public boolean streamFlag;
    public String rtmpPath;

    public String rtspPath;

    public boolean enabledFlag = true;


    public final void showStreamSettings() {
        // The dialog and its listeners are created once and reused; later calls only refresh paths
        // and show it again.
        if (streamDialog == null) {
            Context requireContext = requireContext();
            RtmpLiveDialog dialog = new RtmpLiveDialog(requireContext);
            streamDialog = dialog;
            dialog.setOnDismissListener(new RtmpDismissListener(this));
            RtmpLiveDialog dialog1 = streamDialog;
            if (dialog1 != null) {
                dialog1.listener = new RtmpLiveDialog.OnLiveActionListener() {

                    @Override
                    public void onLiveConfirmed(String rtspPath, String rtmpPath, boolean flag) {
                        // The confirmed paths and flag are stored on the fragment, but the next
                        // showStreamSettings call reloads both paths from CacheHelper.
                        EasyVideoFragment.this.rtmpPath = rtmpPath;
                        EasyVideoFragment.this.rtspPath = rtspPath;
                        EasyVideoFragment.this.streamFlag = flag;
                        Handler handler = new Handler();
                        new ResultReceiver(handler) {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                super.onReceiveResult(resultCode, resultData);
                                if (resultCode == 4) {
                                    String test = resultData.getString("event-msg");
                                    if (test == null) {
                                        test = "";
                                    }
                                    LogUtils.INSTANCE.test(test);

                                }
                            }
                        };
                        EasyVideoFragment easyPlayerFragment = EasyVideoFragment.this;
                        // A new helper replaces any earlier one on each confirmation, and the YUV
                        // callback from setupViews passes frames to whichever helper is current.
                        easyPlayerFragment.liveStreamHelper = new LiveStreamHelper();
                        EasyVideoFragment innerNextVideo = EasyVideoFragment.this;
                        Objects.requireNonNull(innerNextVideo);
                        // Any exception from start is printed, and streamFlag is reset so the
                        // dialog does not show streaming as active when the push failed to start.
                        try {
                            LiveStreamHelper helper = liveStreamHelper;
                            if (helper != null) {
                                // Only rtmpPath is used to start the push; rtspPath is stored but
                                // not passed to the helper here.
                                helper.start(innerNextVideo.rtmpPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            EasyVideoFragment.this.streamFlag = false;
                            RtmpLiveDialog failedDialog = streamDialog;
                            if (failedDialog != null) {
                                failedDialog.updateButton(false);
                            }
                        }
                    }

                    @Override
                    public void close() {
                        // Stops the helper and clears streamFlag; the helper field still holds the
                        // stopped helper afterwards.
                        LiveStreamHelper helper = liveStreamHelper;
                        if (helper != null) {
                            helper.stop();
                        }
                        EasyVideoFragment.this.streamFlag = false;
                    }
                };
            }
        }
        EasyVideoFragment easyPlayerFragment = EasyVideoFragment.this;
        // Paths come from CacheHelper on every call, overwriting whatever the last confirmation
        // stored.
        easyPlayerFragment.rtmpPath = CacheHelper.INSTANCE.getRtmpPath();
        easyPlayerFragment.rtspPath = CacheHelper.INSTANCE.getRtspPath();
        RtmpLiveDialog dialog3 = streamDialog;
        if ((dialog3 != null)) {
            // The button is set from streamFlag, so reopening during an active stream shows it as
            // running.
            dialog3.updateButton(streamFlag);
        }

        RtmpLiveDialog dialog4 = streamDialog;
        if (dialog4 != null) {
            EasyVideoFragment easyPlayerFragment1 = EasyVideoFragment.this;
            String rtmp = easyPlayerFragment1.rtmpPath;
            String rtsp = easyPlayerFragment1.rtspPath;
            LogUtils.INSTANCE.test("dev-setPath-rtsp= " + rtsp + " rtmp= " + rtmp);
            // Both the dialog's URL fields and its edit texts are set; the edit texts are checked
            // for null because they may not exist yet.
            dialog4.rtmpUrl = rtmp;
            dialog4.rtspUrl = rtsp;
            EditText rtspInput = dialog4.rtspPathEdit;
            if (rtspInput != null) {
                rtspInput.setText(rtsp);
            }
            EditText rtmpInput = dialog4.rtmpPathEdit;
            if (rtmpInput != null) {
                rtmpInput.setText(rtmp);
            }
        }

        // show is reached through UIDialog, which RtmpLiveDialog can be assigned to.
        UIDialog dialog6 = streamDialog;
        if ((dialog6 != null)) {
            dialog6.show();
        }
    }

    //直播推流正在使用的------end


    public Map<Integer, View> viewCache8 = new LinkedHashMap<Integer, View>();

    @Override
    public void clearViewCache() {
        // Empties the LinkedHashMap of cached views so no View from a destroyed layout stays
        // referenced.
        viewCache8.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base class tears down the view.
        clearViewCache();
    }

    // Calls the base class implementation, bypassing any override
    private void superToggleLed() {
        // handleMenuItem is static and cannot call super itself, so this private method lets the
        // LED menu item reach the base class toggleLed.
        super.toggleLed();
    }

}
