/*
 * Shows the X30 camera's live video screen and tracks the state of a relay link reached over a
 * serial-style connection. setupViews binds the controls and the camera settings popup, registers
 * connectionListener with ConnectionManager for the chosen ConnectionParams, starts an
 * InfoPollThread and a RelayPollThread on the same params, and arms a 5 second relay timeout. Each
 * reply reaching onReadData re-arms that timeout, and replies that start with AT+OK, start with
 * AT+RELAY or carry a JSON object respectively reschedule RateCheckTask, post a runnable to the UI
 * thread, or update relayConnected. When the timeout lapses relayConnected is cleared and
 * updateRelayState(-1) hides the relay indicator. onDestroy unregisters the listener and
 * interrupts both threads.
 */
package org.britevel.android.fragments.video.x30;

import app.tower.support.AppPreferences;
import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.Charsets;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import app.serial.link.InfoPollThread;
import app.serial.link.RelayPollThread;


import com.galbedex.fly.R;
import com.galbedex.fpvplayer.LiveStreamHelper;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;


import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.video.CameraGestureView;
import org.britevel.android.view.video.CameraTrackView;
import org.britevel.android.view.video.SplashView;
import org.json.JSONObject;

import app.ui.clicks.ViewClickListener;
import adapter.TrackingClickListener;
import adapter.DeveloperClickListener;
import app.model.TouchListener;

import app.ui.popup.SwitchRunnable;
import app.ui.dispatch.SecondaryActionRunnable;
import app.camera2.X30GestureHandler;
import connection.ConnectionParams;
import app.control.SessionHolder;
import app.control.GestureController;
import app.control.TcpClient;
import data.DataStore;
import com.galbedex.tower.basekit.utils.LogUtils;
import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;


import app.util.CommonUtils;

/**
 * Fragment whose layout is fragment_video_x30; camerasPopup, presenter, playerPath, rtspPath and
 * liveStreamHelper used below are not declared here and come from the EasyVideoFragment base.
 */
@SuppressLint("ClickableViewAccessibility")
public final class X30VideoFragment extends EasyVideoFragment {
    public static final int STABILITY = 0;
    public ImageView alignTestView;
    public AppConnectCfg appConnectCfg = AppConnectCfg.INSTANCE;
    /**
     * Set in setupViews, either from AppUtil.connectionParams or from a fallback built from the
     * stored radio IP. The same object keys the listener registration and its removal in
     * onDestroy, so it must not be replaced between the two.
     */
    public ConnectionParams connectionParams;
    /**
     * Created at most once per fragment instance in setupViews and interrupted in onDestroy.
     */
    public InfoPollThread infoPollThread;
    public RelayPollThread relayPollThread;
    /**
     * Cleared by the relay timeout, by onDestroy and by setupViews; set only from a boolean found
     * inside a JSON reply.
     */
    public boolean relayConnected;
    /**
     * Both delayed tasks are posted on this handler; the null checks turn the timers into no-ops
     * when LibKit supplies none.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();
    public LinearLayout relayAllLayout;
    public LinearLayout relayAirplaneLayout;
    public ImageView relayArrowView;
    public ImageView airplaneReceiverView;
    public ImageView relayDisconnectView;
    /**
     * Stays -1 until updateRelayState records another value; AT+OK replies reschedule
     * rateCheckTask only while it is 0 or more.
     */
    public int relayState = -1;

    /**
     * A single shared instance, so removeCallbacks can cancel the earlier post before it is
     * reposted.
     */
    public RateCheckTask rateCheckTask = new RateCheckTask();

    /**
     * Posted by resetRelayTimeout; the same instance must be passed to removeCallbacks for the
     * pending post to be found.
     */
    public Runnable relayTimeoutTask;
    /**
     * Final, so the instance passed to addListener is the very one passed to removeListener.
     */
    public final ConnectionListener connectionListener;
    public ImageView shootView;
    public TextView recordingTimeView;
    public TextView stopView;
    public ImageView ptzCenterView;
    public ImageView ptzDownView;
    public ImageView ptzFollowModeView;
    public ImageView ptzTargetFollowView;
    public View ramLayout;
    public SessionHolder sessionHolder;
    public int mode;
    public CameraGestureView cameraGestureView;
    public CameraTrackView cameraTrackView;
    public SplashView splashView;
    /**
     * Emptied both in onDestroyView and in clearViewCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Default form; the gesture views are only enabled or disabled once setCameraForms runs.
     */
    public CameraForms cameraForms = CameraForms.CommonStyle;

    /**
     * CommonStyle enables CameraGestureView; TrackStyle enables CameraTrackView and shows the stop
     * button.
     */
    public static enum CameraForms {
        CommonStyle,
        TrackStyle
    }

    /**
     * Both callbacks are built here because they capture this fragment. The connect, disconnect
     * and fail callbacks are empty, so the relay state is driven only by received data and the
     * timeout.
     */
    public X30VideoFragment() {
        // Fires when no data arrived within the timeout: the relay is treated as gone.
        this.relayTimeoutTask = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Objects.requireNonNull(X30VideoFragment.this);
                X30VideoFragment fragment = X30VideoFragment.this;
                fragment.relayConnected = false;
                // Also resets relayState to -1, which stops AT+OK replies from rescheduling the
                // rate task until another state is set.
                fragment.updateRelayState(-1);
            }
        };
        this.connectionListener = new ConnectionListener() {
            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onConnectFail(Throwable error) {
            }

            // Handles every block read from the link. One reply can hit several branches below,
            // for example an AT+RELAY line that also carries a JSON object.
            @Override
            public void onReadData(byte[] data) {
                // Runs before the null check, so even a null read counts as the link being alive
                // and pushes the timeout back another 5 seconds.
                X30VideoFragment.this.resetRelayTimeout();
                if (data == null) {
                    return;
                }
                // Decoded as UTF-8 and trimmed so leading whitespace or a trailing CR/LF does not
                // defeat the prefix checks; those checks ignore case, so "at+ok" matches too.
                String text = StringsKt.trim((CharSequence) new String(data, Charsets.UTF_8)).toString();
                X30VideoFragment fragment = X30VideoFragment.this;
                Objects.requireNonNull(fragment);
                if (StringsKt.startsWith(text, "AT+OK", true) && fragment.relayState >= 0) {
                    Handler handler = fragment.handler;
                    if (handler != null) {
                        // Cancelling first keeps at most one rateCheckTask pending. A stream of
                        // AT+OK replies keeps postponing it, and it runs isOverTimeRateValue()
                        // milliseconds after the last one.
                        handler.removeCallbacks(fragment.rateCheckTask);
                        Handler handler2 = fragment.handler;
                        Objects.requireNonNull(handler2);
                        handler2.postDelayed(fragment.rateCheckTask, CacheHelper.INSTANCE.isOverTimeRateValue());
                    }
                }
                if (StringsKt.startsWith(text, "AT+RELAY", true)) {
                    // find from index 0 returns the first match, and group 1 holds all of its
                    // digits: for "AT+RELAY -a12 -e0" this gives "12".
                    MatchResult airplaneMatch = new Regex("-a(\\d+)").find(text, 0);
                    if (airplaneMatch != null) {
                        String airplaneValue = airplaneMatch.getGroupValues().get(1);
                        if (airplaneValue != null && !"0".equals(airplaneValue)) {
                            "1".equals(airplaneValue);
                        }
                    }
                    // For the same example this gives "0", which posts SwitchRunnable(fragment,
                    // 20) to the UI thread; "1" posts SecondaryActionRunnable instead, and any
                    // other digits post nothing.
                    MatchResult relayMatch = new Regex("-e(\\d+)").find(text, 0);
                    if (relayMatch != null) {
                        String relayValue = relayMatch.getGroupValues().get(1);
                        if (relayValue != null) {
                            if ("0".equals(relayValue)) {
                                // requireActivity throws if the fragment is no longer attached
                                // when a reply arrives, and this call sits outside any try.
                                fragment.requireActivity().runOnUiThread(new SwitchRunnable(fragment, 20));
                            } else if ("1".equals(relayValue)) {
                                fragment.requireActivity().runOnUiThread(new SecondaryActionRunnable(fragment, 20));
                            }
                        }
                    }
                }
                // Extract the JSON object embedded in the reply, if any
                if (!StringsKt.isBlank(text) && StringsKt.contains(text, "{", false) && StringsKt.contains(text, "}", false)) {
                    // For "x{\"a\":1}y" the first "{" is at 1 and the last "}" at 7, giving
                    // substring(1, 8) = "{\"a\":1}".
                    try {
                        // If a "}" comes before every "{", as in "} {", the end index 1 is below
                        // the start index 2 and substring throws. The catch below swallows that
                        // and any JSON error, leaving relayConnected unchanged.
                        String substring = text.substring(text.indexOf("{"), text.lastIndexOf("}") + 1);
                        JSONObject root = new JSONObject(substring);
                        CacheHelper cacheHelper = CacheHelper.INSTANCE;
                        // relayConnected changes only when both the sys info object and its
                        // relay-connect key are present; org.json's getBoolean also accepts the
                        // strings "true" and "false".
                        if (root.has(cacheHelper.getAR8030_SYS_INFO())) {
                            JSONObject sysInfo = root.getJSONObject(cacheHelper.getAR8030_SYS_INFO());
                            if (sysInfo.has(cacheHelper.getRELAY_CONNECT())) {
                                fragment.relayConnected = sysInfo.getBoolean(cacheHelper.getRELAY_CONNECT());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Requires setupViews to have run first: before that connectionParams is null and
        // requireNonNull throws. The interrupted threads are never restarted, because setupViews
        // starts threads only in the NEW state.
        super.onDestroy();
        this.relayConnected = false;
        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        ConnectionParams connectionParams = this.connectionParams;
        Objects.requireNonNull(connectionParams);
        connectionManager.removeListener(connectionParams, this.connectionListener);
        InfoPollThread infoPollThread = this.infoPollThread;
        if (infoPollThread != null) {
            infoPollThread.interrupt();
        }
        RelayPollThread relayPollThread = this.relayPollThread;
        if (relayPollThread != null) {
            relayPollThread.interrupt();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_x30;
    }

    @Override
    public void initOnStart(Bundle savedInstanceState) {
        // Plays the RTSP path and gives each start a fresh SessionHolder, which releaseFpv later
        // closes and drops.
        super.initOnStart(savedInstanceState);
        this.playerPath = this.rtspPath;
        this.sessionHolder = new SessionHolder();
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        this.stopView = (TextView) view.findViewById(R.id.tv_stop);
        this.ptzCenterView = (ImageView) view.findViewById(R.id.iv_ptz_one_key_center);
        this.ptzDownView = (ImageView) view.findViewById(R.id.iv_ptz_one_key_down);
        this.ptzFollowModeView = (ImageView) view.findViewById(R.id.iv_ptz_follow_mode);
        this.ptzTargetFollowView = (ImageView) view.findViewById(R.id.iv_ptz_target_follow);
        this.cameraGestureView = (CameraGestureView) view.findViewById(R.id.CameraGestureView);
        this.cameraTrackView = (CameraTrackView) view.findViewById(R.id.CameraTrackView);
        this.splashView = (SplashView) view.findViewById(R.id.SplashView);
        ImageView zoomCenterView = (ImageView) view.findViewById(R.id.fc_iv_ctrl_camera_zoomcenter);
        if (zoomCenterView != null) {
            zoomCenterView.setOnClickListener(v -> deviceCommand("zoom centre"));
        }
        ImageView cameraSwitchView = (ImageView) view.findViewById(R.id.fc_iv_ctrl_camera_switch);
        if (cameraSwitchView != null) {
            cameraSwitchView.setOnClickListener(v -> deviceCommand("camera switch"));
        }
        // The popup exists before every lookup below. The auxiliary line, RTMP and bit rate
        // entries are shown; the pan-tilt, speed, day-night and camera switch entries are hidden
        // but still get click listeners.
        PopupWindowSetCamersUI popup = new PopupWindowSetCamersUI(requireContext());
        this.camerasPopup = popup;
        TextView mTvCameraAuxiliaryLineSetting = popup.getMTvCameraAuxiliaryLineSetting();
        if (mTvCameraAuxiliaryLineSetting != null) {
            mTvCameraAuxiliaryLineSetting.setVisibility(View.VISIBLE);
        }
        PopupWindowSetCamersUI panTiltPopup = this.camerasPopup;
        TextView mTvFpvPanTiltControl = panTiltPopup != null ? panTiltPopup.getMTvFpvPanTiltControl() : null;
        if (mTvFpvPanTiltControl != null) {
            mTvFpvPanTiltControl.setVisibility(View.GONE);
        }
        PopupWindowSetCamersUI speedPopup = this.camerasPopup;
        TextView mTvFpvSpeed = speedPopup != null ? speedPopup.getMTvFpvSpeed() : null;
        if (mTvFpvSpeed != null) {
            mTvFpvSpeed.setVisibility(View.GONE);
        }
        PopupWindowSetCamersUI dayNightPopup = this.camerasPopup;
        TextView mTvFpvPanTiltDayNightMode = dayNightPopup != null ? dayNightPopup.getMTvFpvPanTiltDayNightMode() : null;
        if (mTvFpvPanTiltDayNightMode != null) {
            mTvFpvPanTiltDayNightMode.setVisibility(View.GONE);
        }
        PopupWindowSetCamersUI switchPopup = this.camerasPopup;
        TextView mTvCameraSwitch = switchPopup != null ? switchPopup.getMTvCameraSwitch() : null;
        if (mTvCameraSwitch != null) {
            mTvCameraSwitch.setVisibility(View.GONE);
        }
        PopupWindowSetCamersUI rtmpPopup = this.camerasPopup;
        TextView mTvRTMP = rtmpPopup != null ? rtmpPopup.getMTvRTMP() : null;
        if (mTvRTMP != null) {
            mTvRTMP.setVisibility(View.VISIBLE);
        }
        PopupWindowSetCamersUI bitRatePopup = this.camerasPopup;
        TextView mTvGraphicDataTransmissionBitRate = bitRatePopup != null ? bitRatePopup.getMTvGraphicDataTransmissionBitRate() : null;
        if (mTvGraphicDataTransmissionBitRate != null) {
            mTvGraphicDataTransmissionBitRate.setVisibility(View.VISIBLE);
        }
        PopupWindowSetCamersUI auxLineListenerPopup = this.camerasPopup;
        if (auxLineListenerPopup != null) {
            TextView auxLineSetting = auxLineListenerPopup.getMTvCameraAuxiliaryLineSetting();
            if (auxLineSetting != null) {
                auxLineSetting.setOnClickListener(v -> FPVAuxiliarySetDialog.show(getActivity(), this));
            }
        }
        PopupWindowSetCamersUI panTiltListenerPopup = this.camerasPopup;
        if (panTiltListenerPopup != null) {
            TextView panTiltControl = panTiltListenerPopup.getMTvFpvPanTiltControl();
            if (panTiltControl != null) {
                panTiltControl.setOnClickListener(v -> FPVGimbalSetDialog.showDialog(getActivity(), true, this));
            }
        }
        PopupWindowSetCamersUI speedListenerPopup = this.camerasPopup;
        if (speedListenerPopup != null) {
            TextView fpvSpeed = speedListenerPopup.getMTvFpvSpeed();
            if (fpvSpeed != null) {
                fpvSpeed.setOnClickListener(v -> FPVGimbalSpeedDialog.showDialog(getActivity()));
            }
        }
        PopupWindowSetCamersUI dayNightListenerPopup = this.camerasPopup;
        if (dayNightListenerPopup != null) {
            TextView dayNightMode = dayNightListenerPopup.getMTvFpvPanTiltDayNightMode();
            if (dayNightMode != null) {
                dayNightMode.setOnClickListener(TrackingClickListener.X30_ACTION);
            }
        }
        PopupWindowSetCamersUI switchListenerPopup = this.camerasPopup;
        if (switchListenerPopup != null) {
            TextView cameraSwitch = switchListenerPopup.getMTvCameraSwitch();
            if (cameraSwitch != null) {
                cameraSwitch.setOnClickListener(v -> deviceCommand("camera switch"));
            }
        }
        PopupWindowSetCamersUI rtmpListenerPopup = this.camerasPopup;
        if (rtmpListenerPopup != null) {
            TextView rtmp = rtmpListenerPopup.getMTvRTMP();
            if (rtmp != null) {
                rtmp.setOnClickListener(v -> showStreamSettings());
            }
        }
        PopupWindowSetCamersUI bitRateListenerPopup = this.camerasPopup;
        if (bitRateListenerPopup != null) {
            TextView bitRate = bitRateListenerPopup.getMTvGraphicDataTransmissionBitRate();
            if (bitRate != null) {
                bitRate.setOnClickListener(DeveloperClickListener.X30_SAVE);
            }
        }
        this.alignTestView = (ImageView) view.findViewById(R.id.newui_align_test);
        ImageView adjustView = (ImageView) view.findViewById(R.id.newui_fab_action_adjust);
        if (adjustView != null) {
            // The popup is anchored at the alignTestView field, read at click time, rather than at
            // the tapped button.
            adjustView.setOnClickListener(v -> camerasPopup.showPopupAt(alignTestView));
        }
        ImageView shootView = (ImageView) view.findViewById(R.id.fc_iv_ctrl_shoot);
        this.shootView = shootView;
        if (shootView != null) {
            shootView.setOnClickListener(v -> deviceCommand("shoot"));
        }
        ImageView settingView = (ImageView) view.findViewById(R.id.fc_iv_ctrl_setting);
        if (settingView != null) {
            // This one is anchored at the tapped view itself.
            settingView.setOnClickListener(v -> camerasPopup.showPopupAt(v));
        }
        ImageView ptzCenterView = this.ptzCenterView;
        if (ptzCenterView != null) {
            ptzCenterView.setOnClickListener(v -> deviceCommand("gimbal centre"));
        }
        ImageView ptzDownView = this.ptzDownView;
        if (ptzDownView != null) {
            ptzDownView.setOnClickListener(v -> deviceCommand("gimbal down"));
        }
        ImageView ptzFollowModeView = this.ptzFollowModeView;
        if (ptzFollowModeView != null) {
            // Follow mode returns the camera to CommonStyle, which re-enables the gesture view and
            // hides stop.
            ptzFollowModeView.setOnClickListener(v -> setCameraForms(CameraForms.CommonStyle));
        }
        ImageView ptzTargetFollowView = this.ptzTargetFollowView;
        if (ptzTargetFollowView != null) {
            ptzTargetFollowView.setOnClickListener(new ViewClickListener(this, 15));
        }
        this.recordingTimeView = (TextView) view.findViewById(R.id.fc_tv_recording_time);
        TextView ramLeaveView = (TextView) view.findViewById(R.id.fc_tv_ram_leave);
        TextView ramTotalView = (TextView) view.findViewById(R.id.fc_tv_ram_total);
        this.ramLayout = view.findViewById(R.id.fc_ll_ram);
        TouchListener presenter = this.presenter;
        if (presenter != null) {
            // The X30 gesture handler is attached only when the base class supplied a presenter.
            presenter.onMapAttached(new X30GestureHandler(this));
        }
        // Reset each time the views are built, so a recreated view starts out unconnected.
        this.relayConnected = false;
        this.relayAllLayout = (LinearLayout) view.findViewById(R.id.ly_401d_all_relay_airplane);
        this.relayAirplaneLayout = (LinearLayout) view.findViewById(R.id.ly_401d_relay_and_airplane);
        this.airplaneReceiverView = (ImageView) view.findViewById(R.id.ige_401d_airplane_receiver);
        this.relayDisconnectView = (ImageView) view.findViewById(R.id.ige_401d_relay_disconnect);
        ImageView relayArrowView = (ImageView) view.findViewById(R.id.ige_401d_relay_and_airplane);
        this.relayArrowView = relayArrowView;
        if (relayArrowView != null) {
            relayArrowView.setImageResource(R.drawable.icon_arrow_right_disconnect);
        }
        ImageView relayDisconnectView = this.relayDisconnectView;
        if (relayDisconnectView != null) {
            relayDisconnectView.setVisibility(View.GONE);
        }
        LinearLayout relayAllLayout = this.relayAllLayout;
        if (relayAllLayout != null) {
            relayAllLayout.setOnClickListener(v -> G401DSwitchModeControlDialog.showDialog(getActivity(), this));
        }
        // Hides the indicator and sets relayState to -1, so AT+OK replies do not touch the rate
        // task until a state is applied.
        updateRelayState(-1);
        // Fall back to the default link address when none is configured
        this.connectionParams = AppUtil.connectionParams;
        if (this.connectionParams == null) {
            ConnectionManager connectionManager = ConnectionManager.INSTANCE;
            // Built from the radio IP saved in AppPreferences plus two fixed numbers.
            this.connectionParams = new ConnectionParams(12582, AppPreferences.getInstance().getRadioIp(), 12580);
        }
        ConnectionParams connectionParams = this.connectionParams;
        if (connectionParams != null) {
            // The listener is registered before either poll thread is started below.
            ConnectionManager.INSTANCE.addListener(connectionParams, this.connectionListener);
        }
        if (this.infoPollThread == null) {
            ConnectionParams params = this.connectionParams;
            Objects.requireNonNull(params);
            this.infoPollThread = new InfoPollThread(params);
        }
        Thread infoThread = this.infoPollThread;
        // Starting only in the NEW state lets setupViews run again for a recreated view without
        // calling start twice on the same Thread, which would throw IllegalThreadStateException.
        if (infoThread != null && infoThread.getState() == Thread.State.NEW) {
            infoThread.start();
        }
        if (this.relayPollThread == null) {
            ConnectionParams params = this.connectionParams;
            Objects.requireNonNull(params);
            this.relayPollThread = new RelayPollThread(params);
        }
        Thread relayThread = this.relayPollThread;
        if (relayThread != null && relayThread.getState() == Thread.State.NEW) {
            relayThread.start();
        }
        // Arms the first 5 second window; if no reply arrives by then, the indicator is hidden
        // again.
        resetRelayTimeout();
    }

    // -1 hides the relay indicator; 0, 1 and 2 show the relay link states
    public final void updateRelayState(int state) {
        // The state is stored before any view changes, so an unknown value such as 3 is recorded
        // but leaves every view as it was, through the bare return below.
        this.relayState = state;
        if (state != -1) {
            if (state != 0) {
                if (state != 1) {
                    // State 2 shows the whole indicator without the airplane row, with the
                    // disconnect arrow and the disconnect icon visible.
                    if (state == 2) {
                        LinearLayout allLayout = this.relayAllLayout;
                        if (allLayout != null) {
                            allLayout.setVisibility(View.VISIBLE);
                        }
                        LinearLayout airplaneLayout = this.relayAirplaneLayout;
                        if (airplaneLayout != null) {
                            airplaneLayout.setVisibility(View.GONE);
                        }
                        ImageView arrowView = this.relayArrowView;
                        if (arrowView != null) {
                            arrowView.setImageResource(R.drawable.icon_arrow_right_disconnect);
                        }
                        ImageView receiverView = this.airplaneReceiverView;
                        if (receiverView != null) {
                            receiverView.setVisibility(View.GONE);
                        }
                        ImageView disconnectView = this.relayDisconnectView;
                        if (disconnectView == null) {
                            return;
                        }
                        disconnectView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                // State 1 shows both rows with the disconnect arrow, and hides the receiver and
                // disconnect icons.
                LinearLayout allLayout = this.relayAllLayout;
                if (allLayout != null) {
                    allLayout.setVisibility(View.VISIBLE);
                }
                LinearLayout airplaneLayout = this.relayAirplaneLayout;
                if (airplaneLayout != null) {
                    airplaneLayout.setVisibility(View.VISIBLE);
                }
                ImageView arrowView = this.relayArrowView;
                if (arrowView != null) {
                    arrowView.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }
                ImageView receiverView = this.airplaneReceiverView;
                if (receiverView != null) {
                    receiverView.setVisibility(View.GONE);
                }
                ImageView disconnectView = this.relayDisconnectView;
                if (disconnectView == null) {
                    return;
                }
                disconnectView.setVisibility(View.GONE);
                return;
            }
            // State 0 matches state 1 except for the arrow; it is the only state that uses
            // icon_arrow_right_connect.
            LinearLayout allLayout = this.relayAllLayout;
            if (allLayout != null) {
                allLayout.setVisibility(View.VISIBLE);
            }
            LinearLayout airplaneLayout = this.relayAirplaneLayout;
            if (airplaneLayout != null) {
                airplaneLayout.setVisibility(View.VISIBLE);
            }
            ImageView arrowView = this.relayArrowView;
            if (arrowView != null) {
                arrowView.setImageResource(R.drawable.icon_arrow_right_connect);
            }
            ImageView receiverView = this.airplaneReceiverView;
            if (receiverView != null) {
                receiverView.setVisibility(View.GONE);
            }
            ImageView disconnectView = this.relayDisconnectView;
            if (disconnectView == null) {
                return;
            }
            disconnectView.setVisibility(View.GONE);
            return;
        }
        // State -1 hides both rows and resets the arrow to its disconnect image.
        LinearLayout allLayout = this.relayAllLayout;
        if (allLayout != null) {
            allLayout.setVisibility(View.GONE);
        }
        LinearLayout airplaneLayout = this.relayAirplaneLayout;
        if (airplaneLayout != null) {
            airplaneLayout.setVisibility(View.GONE);
        }
        ImageView arrowView = this.relayArrowView;
        if (arrowView != null) {
            arrowView.setImageResource(R.drawable.icon_arrow_right_disconnect);
        }
        ImageView receiverView = this.airplaneReceiverView;
        if (receiverView != null) {
            receiverView.setVisibility(View.GONE);
        }
        ImageView disconnectView = this.relayDisconnectView;
        if (disconnectView == null) {
            return;
        }
        disconnectView.setVisibility(View.GONE);
    }

    // Restarts the 5 second window after which the relay is considered lost
    public final void resetRelayTimeout() {
        // Removing before posting leaves one timeout pending: replies at 0 s and 3 s move the
        // deadline to 8 s, when relayTimeoutTask clears relayConnected.
        if (this.handler != null) {
            Handler handler = this.handler;
            Objects.requireNonNull(handler);
            handler.removeCallbacks(this.relayTimeoutTask);
            Handler handler2 = this.handler;
            Objects.requireNonNull(handler2);
            handler2.postDelayed(this.relayTimeoutTask, 5000L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views when the view hierarchy goes away; clearViewCache empties the same
        // map.
        this.viewCache.clear();
    }

    @Override
    public TouchListener createPresenter() {
        // Returns a new GestureController on each call.
        return new GestureController();
    }

    public final void setCameraForms(CameraForms cameraForms) {
        // Both gesture views are disabled first, then only the one for the chosen form is enabled.
        // A null form leaves both disabled and the stop view untouched.
        this.cameraForms = cameraForms;
        CameraGestureView cameraGestureView = this.cameraGestureView;
        if (cameraGestureView != null) {
            cameraGestureView.setEnAble(Boolean.FALSE);
        }
        CameraTrackView cameraTrackView = this.cameraTrackView;
        if (cameraTrackView != null) {
            cameraTrackView.setEnAble(Boolean.FALSE);
        }
        if (cameraForms == CameraForms.CommonStyle) {
            CameraGestureView gestureView = this.cameraGestureView;
            if (gestureView != null) {
                gestureView.setEnAble(Boolean.TRUE);
            }
            TextView stopView = this.stopView;
            if (stopView != null) {
                stopView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (cameraForms == CameraForms.TrackStyle) {
            CameraTrackView trackView = this.cameraTrackView;
            if (trackView != null) {
                trackView.setEnAble(Boolean.TRUE);
            }
            TextView stopView = this.stopView;
            if (stopView != null) {
                stopView.setVisibility(View.VISIBLE);
            }
            TextView stopClickView = this.stopView;
            if (stopClickView != null) {
                // Tapping stop switches back to CommonStyle, which hides stop again; each switch
                // to TrackStyle reattaches this listener, replacing the previous one.
                stopClickView.setOnClickListener(v -> setCameraForms(CameraForms.CommonStyle));
            }
        }
    }


    @Override
    public void releaseFpv() {
        // Stops the live stream, closes the session's socket, then drops the holder. store.value
        // must be a TcpClient or null for the cast to succeed; a failed close is only printed, and
        // the holder is discarded either way.
        super.releaseFpv();
        LiveStreamHelper helper = liveStreamHelper;
        if (helper != null) {
            helper.stop();
        }
        SessionHolder sessionHolder = this.sessionHolder;
        if (sessionHolder != null) {
            DataStore dataStore = sessionHolder.store;
            if (dataStore != null) {
                TcpClient tcpClient = (TcpClient) dataStore.value;
                if (tcpClient != null) {
                    try {
                        tcpClient.socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The next initOnStart creates a fresh holder.
        this.sessionHolder = null;
    }

    @Override // org.britevel.android.fragments.video.EasyVideoFragment
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * A camera action of the X30 (shoot, zoom centre, camera switch, gimbal centre/down). The
     * X30's command set is not in the tree and its session holds no sender, so the action is only
     * logged.
     */
    private void deviceCommand(String action) {
        LogUtils.INSTANCE.test("X30 " + action + ": no command sent (the camera's command set is not known)");
    }

}
