/*
 * Video fragment that shows relay status received over a serial-style connection. setupViews
 * configures the camera popup, finds the relay indicator views, registers serialDataListener with
 * ConnectionManager and starts the InfoPollThread and RelayPollThread. Each incoming buffer
 * restarts a 5 second timeout that hides the indicator through updateRelayState(-1). In the
 * received text, AT+OK schedules a data stream rate refresh, an AT+RELAY -e value posts a switch
 * task to the UI thread, and embedded JSON updates relayConnected. onDestroy unregisters the
 * listener and interrupts both threads, so it relies on setupViews having set connectionConfig.
 */
package org.britevel.android.fragments.video;

import app.tower.support.AppPreferences;
import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import strings.SubstringHelper;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import app.serial.link.InfoPollThread;
import app.serial.link.RelayPollThread;

import connection.ConnectionParams;


import com.galbedex.fly.R;
import com.galbedex.fpvplayer.PlayerType;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.LinkedHashMap;
import java.util.Map;


import app.ui.clicks.ClickListener;
import app.ui.clicks.ViewClickListener;
import app.click.ActionClickListener;
import ui.clicks.NameClickListener;
import app.click2.ClickHandler;
import adapter.CameraClickListener;
import adapter.TrackingClickListener;
import adapter.DeveloperClickListener;
import app.dispatch.callbacks.MultiSwitchTask;
import app.ui.popup.SwitchRunnable;

import app.core.DroneApi;


import settings.AppSettings;

import app.util.CommonUtils;

import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.utils.AppUtil;
import org.json.JSONObject;


public final class CustomVideoFragment extends CommonVideoFragment {

    public AppConnectCfg appConnectCfg = AppConnectCfg.INSTANCE;
    public Handler mainHandler = LibKit.INSTANCE.getHandler();
    public View adjustRightButton;
    /**
     * Last value passed to updateRelayState; -1 means hidden, and the AT+OK handler acts only when
     * it is 0 or above.
     */
    public int relayState = -1;

    /**
     * Pushes the cached current rate value to DroneApi; it is posted on mainHandler and debounced
     * by the AT+OK handler.
     */
    public static final class RateRefreshTask implements Runnable {
        @Override
        public void run() {
            DroneApi.getInstance().setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(),null);
        }
    }

    public CustomVideoFragment.RateRefreshTask rateRefreshTask = new CustomVideoFragment.RateRefreshTask();

    public ConnectionParams connectionConfig;
    public InfoPollThread receiverThread;
    public RelayPollThread senderThread;
    /**
     * Written from the JSON relay flag, and reset to false by setupViews, the timeout task and
     * onDestroy.
     */
    public boolean relayConnected = false;
    public ImageView airplaneReceiverImage;
    public ImageView relayAirplaneImage;
    public LinearLayout relayAirplaneLayout;
    public ImageView relayDisconnectImage;
    public LinearLayout relayAllLayout;
    public ImageView alignTestView;
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    /**
     * Overrides the parent's version, so CommonVideoFragment.onDestroyView clears cachedViews here
     * rather than viewCache9.
     */
    @Override
    public void clearViewCache() {
        cachedViews.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_common;
    }

    @Override
    public void setupViews(View v) {
        super.setupViews(v);
        adjustRightButton = v.findViewById(R.id.fab_action_adjust_right);
        v.findViewById(R.id.fab_action_adjust).setOnClickListener(new ViewClickListener(this, 5));

        // A new popup is built on every setupViews call. Only the auxiliary line, RTMP and bit
        // rate items are shown; the pan-tilt, speed, day/night and camera switch items are hidden
        // but still get listeners below.
        camerasPopup = new PopupWindowSetCamersUI(requireContext());
        TextView tvCameraAuxiliaryLineSetting = camerasPopup.getMTvCameraAuxiliaryLineSetting();
        if (tvCameraAuxiliaryLineSetting != null) tvCameraAuxiliaryLineSetting.setVisibility(View.VISIBLE);
        TextView tvFpvPanTiltControl = camerasPopup.getMTvFpvPanTiltControl();
        if (tvFpvPanTiltControl != null) tvFpvPanTiltControl.setVisibility(View.GONE);
        TextView tvFpvSpeed = camerasPopup.getMTvFpvSpeed();
        if (tvFpvSpeed != null) tvFpvSpeed.setVisibility(View.GONE);
        TextView tvFpvPanTiltDayNightMode = camerasPopup.getMTvFpvPanTiltDayNightMode();
        if (tvFpvPanTiltDayNightMode != null) tvFpvPanTiltDayNightMode.setVisibility(View.GONE);
        TextView tvCameraSwitch = camerasPopup.getMTvCameraSwitch();
        if (tvCameraSwitch != null) tvCameraSwitch.setVisibility(View.GONE);

        TextView tvRTMP = camerasPopup.getMTvRTMP();
        if (tvRTMP != null) tvRTMP.setVisibility(View.VISIBLE);
        TextView tvGraphicDataTransmissionBitRate = camerasPopup.getMTvGraphicDataTransmissionBitRate();
        if (tvGraphicDataTransmissionBitRate != null) tvGraphicDataTransmissionBitRate.setVisibility(View.VISIBLE);

        TextView auxiliaryLineButton = camerasPopup.getMTvCameraAuxiliaryLineSetting();
        if (auxiliaryLineButton != null) auxiliaryLineButton.setOnClickListener(new ActionClickListener(this, 7));
        TextView panTiltControlButton = camerasPopup.getMTvFpvPanTiltControl();
        if (panTiltControlButton != null) panTiltControlButton.setOnClickListener(new NameClickListener(this,4));
        TextView speedButton = camerasPopup.getMTvFpvSpeed();
        if (speedButton != null) speedButton.setOnClickListener(new ClickHandler(this, 7));
        TextView dayNightButton = camerasPopup.getMTvFpvPanTiltDayNightMode();
        if (dayNightButton != null) dayNightButton.setOnClickListener(TrackingClickListener.DEFAULT_ACTION);
        TextView cameraSwitchButton = camerasPopup.getMTvCameraSwitch();
        if (cameraSwitchButton != null) cameraSwitchButton.setOnClickListener(new ClickListener(this,9));

        TextView rtmpButton = camerasPopup.getMTvRTMP();
        if (rtmpButton != null) rtmpButton.setOnClickListener(new app.click.ViewClickListener(this, 7));
        TextView bitRateButton = camerasPopup.getMTvGraphicDataTransmissionBitRate();
        if (bitRateButton != null) bitRateButton.setOnClickListener(DeveloperClickListener.CUSTOM_SAVE);

        alignTestView = v.findViewById(R.id.newui_align_test);
        ImageView imgAction = v.findViewById(R.id.newui_fab_action_adjust);
        if (imgAction != null) {
            imgAction.setOnClickListener(new CameraClickListener(this, 1));
        }
        // Reset before the listener is registered so a flag from an earlier view does not carry
        // over until new JSON arrives.
        relayConnected = false;

        relayAllLayout = (LinearLayout) v.findViewById(R.id.ly_401d_all_relay_airplane);
        relayAirplaneLayout = (LinearLayout) v.findViewById(R.id.ly_401d_relay_and_airplane);
        airplaneReceiverImage = (ImageView) v.findViewById(R.id.ige_401d_airplane_receiver);
        relayDisconnectImage = (ImageView) v.findViewById(R.id.ige_401d_relay_disconnect);
        relayAirplaneImage = (ImageView) v.findViewById(R.id.ige_401d_relay_and_airplane);
        // The relay arrow starts in its disconnected look with the disconnect marker hidden;
        // updateRelayState(-1) below then hides the whole indicator.
        if (relayAirplaneImage != null)
            relayAirplaneImage.setImageResource(R.drawable.icon_arrow_right_disconnect);
        if (relayDisconnectImage != null)
            relayDisconnectImage.setVisibility(View.GONE);

        if (relayAllLayout != null) {
            relayAllLayout.setOnClickListener(new CameraClickListener(this, 0));
        }
        updateRelayState(-1);

        // Falls back to the default link address when none is configured
        connectionConfig = AppUtil.connectionParams;
        if (connectionConfig == null) {
            connectionConfig = new ConnectionParams(12582, AppPreferences.getInstance().getRadioIp(), 12580);
        }
        // Removed again in onDestroy using the same connectionConfig and listener objects.
        if (connectionConfig != null) {
            ConnectionManager.INSTANCE.addListener(connectionConfig, serialDataListener);
        }
        // Threads are created only once per fragment instance and started only while they are
        // still new, so a later setupViews does not start them again.
        if (receiverThread == null) {
            ConnectionParams connectionParams = connectionConfig;
            // checkNotNull throws if connectionConfig is null; the fallback above has set it by
            // this point.
            Intrinsics.checkNotNull(connectionParams);
            receiverThread = new InfoPollThread(connectionParams);
        }
        InfoPollThread infoPollThread = receiverThread;
        if (infoPollThread != null && infoPollThread.getState() == Thread.State.NEW) {
            infoPollThread.start();
        }
        if (senderThread == null) {
            ConnectionParams connectionParams = connectionConfig;
            Intrinsics.checkNotNull(connectionParams);
            senderThread = new RelayPollThread(connectionParams);
        }
        RelayPollThread relayPollThread = senderThread;
        if (relayPollThread != null && relayPollThread.getState() == Thread.State.NEW) {
            relayPollThread.start();
        }
        // Arms the 5 second timeout before any data arrives, so the indicator is reset if the link
        // stays silent.
        scheduleRelayTimeout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cachedViews.clear();
    }

    /**
     * Teardown for the whole fragment rather than its view. relayConnected is cleared, the
     * listener is removed and both threads are interrupted, but not joined.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        relayConnected = false;
        ConnectionParams connectionParams = connectionConfig;
        // Throws if setupViews never ran, because connectionConfig is only assigned there.
        Intrinsics.checkNotNull(connectionParams);
        ConnectionParams it = connectionParams;
        ConnectionManager.INSTANCE.removeListener(it, serialDataListener);
        if (receiverThread != null) {
            InfoPollThread infoPollThread = receiverThread;
            infoPollThread.interrupt();
        }
        if (senderThread != null) {
            RelayPollThread relayPollThread = senderThread;
            relayPollThread.interrupt();
        }
    }

    @Override
    public PlayerType getPlayerType() {
        PlayerType mPlayerType;
        // Unlike the parent, applies the preference to every camera: a stored 1 gives ONLY_IJK, 2
        // gives ONLY_SKY and any other value AUTO.
        int playtype = AppSettings.getInstance().getIntPref("pref_ui_play_type", "1", 1);
        switch (playtype) {
            case 1:
                mPlayerType = PlayerType.ONLY_IJK;
                break;
            case 2:
                mPlayerType = PlayerType.ONLY_SKY;
                break;
            default:
                mPlayerType = PlayerType.AUTO;
                break;
        }
        return mPlayerType;
    }

    // Shows the relay indicator for the given state; -1 hides it, unknown states change no view
    public final void updateRelayState(int state) {
        // Stored before the switch, so even an unhandled value such as 3 is recorded and counts as
        // 0 or above for the AT+OK check.
        relayState = state;
        switch (state) {
            // -1: indicator and relay row hidden, arrow reset to disconnected.
            case -1:
                if (relayAllLayout != null)
                    relayAllLayout.setVisibility(View.GONE);
                if (relayAirplaneLayout != null)
                    relayAirplaneLayout.setVisibility(View.GONE);
                if (relayAirplaneImage != null)
                    relayAirplaneImage.setImageResource(R.drawable.icon_arrow_right_disconnect);
                // airplaneReceiverImage is hidden in all four handled states.
                if (airplaneReceiverImage != null)
                    airplaneReceiverImage.setVisibility(View.GONE);
                if (relayDisconnectImage != null)
                    relayDisconnectImage.setVisibility(View.GONE);
                break;
            // 0: indicator and relay row visible with the connected arrow.
            case 0:
                if (relayAllLayout != null)
                    relayAllLayout.setVisibility(View.VISIBLE);
                if (relayAirplaneLayout != null)
                    relayAirplaneLayout.setVisibility(View.VISIBLE);
                if (relayAirplaneImage != null)
                    relayAirplaneImage.setImageResource(R.drawable.icon_arrow_right_connect);
                if (airplaneReceiverImage != null)
                    airplaneReceiverImage.setVisibility(View.GONE);
                if (relayDisconnectImage != null)
                    relayDisconnectImage.setVisibility(View.GONE);
                break;
            // 1: same layout as 0 but with the disconnected arrow.
            case 1:
                if (relayAllLayout != null)
                    relayAllLayout.setVisibility(View.VISIBLE);
                if (relayAirplaneLayout != null)
                    relayAirplaneLayout.setVisibility(View.VISIBLE);
                if (relayAirplaneImage != null)
                    relayAirplaneImage.setImageResource(R.drawable.icon_arrow_right_disconnect);
                if (airplaneReceiverImage != null)
                    airplaneReceiverImage.setVisibility(View.GONE);
                if (relayDisconnectImage != null)
                    relayDisconnectImage.setVisibility(View.GONE);
                break;
            // 2: relay row hidden and the separate disconnect marker shown inside the visible
            // indicator.
            case 2:
                if (relayAllLayout != null)
                    relayAllLayout.setVisibility(View.VISIBLE);
                if (relayAirplaneLayout != null)
                    relayAirplaneLayout.setVisibility(View.GONE);
                if (relayAirplaneImage != null)
                    relayAirplaneImage.setImageResource(R.drawable.icon_arrow_right_disconnect);
                if (airplaneReceiverImage != null)
                    airplaneReceiverImage.setVisibility(View.GONE);
                if (relayDisconnectImage != null)
                    relayDisconnectImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    // Hides the relay indicator when no data arrives within 5 seconds
    public final void scheduleRelayTimeout() {
        // Does nothing when mainHandler is null. Otherwise the pending timeout is removed before
        // posting, so at most one is queued and it fires 5000 ms after the latest call.
        if (this.mainHandler != null) {
            Handler handler = this.mainHandler;
            Intrinsics.checkNotNull(handler);
            handler.removeCallbacks(this.relayTimeoutTask);
            handler = this.mainHandler;
            Intrinsics.checkNotNull(handler);
            handler.postDelayed(this.relayTimeoutTask, (long) 5000);
        }
    }

    /**
     * Runs on mainHandler; clears relayConnected and hides the indicator.
     */
    public Runnable relayTimeoutTask = new Runnable() {
        @Override
        public void run() {
            relayConnected = false;
            updateRelayState(-1);
        }
    };

    public final ConnectionListener serialDataListener = new ConnectionListener() {
        @Override
        public void onReadData(byte[] buffer) {
            // Called before the null check, so every read, even a null buffer, pushes the timeout
            // back.
            scheduleRelayTimeout();
            if (buffer == null) return;
            // Bytes are decoded as UTF-8 and trimmed; the prefix checks ignore case, so at+ok also
            // matches.
            String text = new String(buffer, Charsets.UTF_8);
            String recvText = StringsKt.trim((CharSequence) text).toString();
            if (StringsKt.startsWith(recvText, "AT+OK", true)) {// 直接判断是否收到 AT+OK 回复
                // Remove-then-post debounces the refresh: a burst of AT+OK replies leads to one
                // setDataStreamRate call, isOverTimeRateValue milliseconds after the last reply.
                if (relayState >= 0) {
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(rateRefreshTask);
                        mainHandler.postDelayed(rateRefreshTask, CacheHelper.INSTANCE.isOverTimeRateValue());
                    }
                }
            }

            // For example, AT+RELAY -a1 -e0 posts MultiSwitchTask with 15, and -e1 posts
            // SwitchRunnable with 11. A missing -e or a value such as -e2 posts nothing, and only
            // the first match of each flag is read.
            if (StringsKt.startsWith(recvText, "AT+RELAY", true)) {
                MatchResult match = new Regex("-a(\\d+)").find(recvText, 0);
                if (match != null) {
                    String value = (String) match.getGroupValues().get(1);
                    if (value != null && !"0".equals(value)) {
                        // the -a value is checked but not used
                        "1".equals(value);
                    }
                }
                match = new Regex("-e(\\d+)").find(recvText, 0);
                if (match != null) {
                    String value = (String) match.getGroupValues().get(1);
                    if (value != null) {
                        if ("0".equals(value)) {
                            requireActivity().runOnUiThread(new MultiSwitchTask(CustomVideoFragment.this,15));
                        } else if ("1".equals(value)) {
                            requireActivity().runOnUiThread(new SwitchRunnable(CustomVideoFragment.this,11));
                        }
                    }
                }
            }
            // Text without both braces stops here, so plain AT replies skip the JSON parse.
            if (StringsKt.isBlank(recvText) || !StringsKt.contains(recvText, "{", false) || !StringsKt.contains(recvText, "}", false))
                return;
            try {
                // j, the index of the first opening brace, is passed to SubstringHelper to cut out
                // the text handed to JSONObject.
                int j = StringsKt.indexOf(recvText, "{", 0, false);
                String json = SubstringHelper.substringThroughLast(recvText, "}", 0, false, 6, 1, j, "this as java.lang.String…ing(startIndex, endIndex)");
                // Malformed JSON or a non-boolean flag throws into the empty catch, leaving
                // relayConnected as it was.
                JSONObject root = new JSONObject(json);
                CacheHelper cacheHelper = CacheHelper.INSTANCE;
                // relayConnected changes only when both the system info object and its relay flag
                // key, whose names come from CacheHelper, are present.
                if (root.has(cacheHelper.getAR8030_SYS_INFO())) {
                    JSONObject SYS_ARInfo = root.getJSONObject(cacheHelper.getAR8030_SYS_INFO());
                    if (SYS_ARInfo.has(cacheHelper.getRELAY_CONNECT())) {
                        boolean current_relayConnect = SYS_ARInfo.getBoolean(cacheHelper.getRELAY_CONNECT());
                        relayConnected = current_relayConnect;
                    }
                }
            } catch (Exception e) {
            }
        }

        // Connection state callbacks are empty; relay state here follows only read data and the
        // timeout.
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(Throwable error) {
        }

        @Override
        public void onDisconnect() {
        }
    };
}
