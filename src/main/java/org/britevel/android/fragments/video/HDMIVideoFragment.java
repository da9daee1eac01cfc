/*
 * Shows HDMI video for a sky-only player and tracks a relay link over a serial connection.
 * setupViews builds an AirController whose photo and recording callbacks become toasts and
 * recording icons, and sets up the camera-popup entries. It also registers serialListener with
 * ConnectionManager for connectionParams, starts the two poll threads and arms a 5-second
 * watchdog. serialListener re-arms that watchdog on every read, pushes back rateTask on "AT+OK"
 * replies, dispatches UI runnables for the "-e" flag of "AT+RELAY" lines and copies a
 * relay-connected flag out of embedded JSON. When reads stop, the watchdog clears isRelayConnected
 * and hides the relay panel through setRelayState(-1), and onDestroy removes the listener with the
 * same params and interrupts both threads.
 */
package org.britevel.android.fragments.video;

import app.tower.support.AppPreferences;
import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.Charsets;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import app.serial.link.InfoPollThread;
import app.serial.link.RelayPollThread;

import text.TextBuilder;


import com.jalravo.sdk.aircontrol.AirControlListener;
import com.jalravo.sdk.aircontrol.AirController;
import com.galbedex.fly.R;
import com.galbedex.fpvplayer.PlayerType;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dispatch.SecondaryActionRunnable;
import app.ui.dispatch.UiTaskRunnable;

import app.media.listeners.DispatchClickListener;

import app.click.ActionClickListener;

import app.ui.clicks.ClickListener;
import app.ui.clicks.ViewClickListener;

import ui.listener.ClickDispatcher;

import strings.SubstringHelper;

import connection.ConnectionParams;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;


import app.util.CommonUtils;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.utils.AppUtil;
import org.json.JSONObject;

import adapter.HdmiVideoClickListener;
import adapter.HdmiCaptureClickListener;
import adapter.VideoCacheClickListener;
import adapter.VideoActionClickListener;

public final class HDMIVideoFragment extends CommonVideoFragment {

    public AppConnectCfg appConnectCfg = AppConnectCfg.INSTANCE;
    public AirController airController;
    public ImageView alignTestImage;
    /**
     * Shared handler that holds the pending watchdog and rateTask posts; if it is null, neither is
     * ever scheduled.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();
    /**
     * Set from the relay-connect flag in incoming JSON and cleared by the watchdog and by
     * onDestroy.
     */
    public boolean isRelayConnected;
    /**
     * Only cleared here, from onDestroyView through clearViewCache; this class never adds to it.
     */
    public Map<Integer, View> viewCache11 = new LinkedHashMap<>();

    public LinearLayout relayAndAirplaneLayout;
    public LinearLayout relayAllAirplaneLayout;
    public ImageView relayDisconnectIcon;
    public ImageView airplaneReceiverIcon;
    public ImageView relayAndAirplaneArrow;
    /**
     * Key under which serialListener is registered and later removed; both poll threads are built
     * from it too.
     */
    public ConnectionParams connectionParams;
    public InfoPollThread receiveThread;
    public RelayPollThread heartbeatThread;

    /**
     * Last value passed to setRelayState; -1 means the relay panel is hidden, and "AT+OK" replies
     * only delay rateTask while it is 0 or higher.
     */
    public int relayState = -1;
    // Re-sends the current rate once "AT+OK" has been silent for the configured time
    public RateQueryTask rateTask = new RateQueryTask();

    // Runs when no data has been read for 5 seconds
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            releaseConnection();
        }
    };

    /**
     * Creates airController, which initOnStart starts only if this has already run, and sets
     * connectionParams, which onDestroy requires to be non-null.
     */
    @Override
    public void setupViews(View view) {
        super.setupViews(view);

        // Only the photo, recording start/stop and UART baud-rate results act; the other callbacks
        // are empty.
        AirControlListener airControlListener = new AirControlListener() {
            public void onCameraReady(boolean isReady) {
            }

            public void onCaptureReady(boolean isReady) {
            }

            public void onCaptureModeChanged(AirController.CaptureMode captureMode) {
            }

            public void onToggleCaptureModeDone(AirController.Result result) {
            }

            public void onTakePhotoDone(AirController.Result result) {
                showResult(result, getString(R.string.photo_success));
            }

            public void onVideoRecordingStatusChanged(boolean isRecording) {
            }

            // fpvFlag and the recording icons change whatever the result is, so a FAIL or TIMEOUT
            // still shows the recording state; the icon fields may be null and are checked first.
            public void onStartVideoRecordingDone(AirController.Result result) {
                fpvFlag = true;
                showResult(result, getString(R.string.start_recording));
                if (recordingIcon != null) {
                    recordingIcon.setVisibility(View.VISIBLE);
                }

                if (recordingText != null) {
                    recordingText.setVisibility(View.VISIBLE);
                }

                refreshRecordState(false);
            }

            // Mirror of the start callback: the flag clears and the icons hide regardless of the
            // result.
            public void onStopVideoRecordingDone(AirController.Result result) {
                fpvFlag = false;
                showResult(result, getString(R.string.stop_recording));
                if (recordingIcon != null) {
                    recordingIcon.setVisibility(View.GONE);
                }

                if (recordingText != null) {
                    recordingText.setVisibility(View.GONE);
                }

                refreshRecordState(false);
            }

            public void onUartReady(boolean isReady) {
            }

            public void onSetUartBaudrateDone(AirController.Result result) {
                showResult(result,
                        getString(R.string.app_public_setting_uart));
            }

            public void onVideoStreamIdChanged(int videoStreamId) {
            }

            public void onSetVideoStreamIdDone(AirController.Result result) {
            }

            public void onFreeSpaceChanged(int freeSpaceInKb) {
            }

            // Appends a status string to mess. For example, SUCCESS from the photo callback gives
            // the photo_success text followed by app_public_success; any other Result value shows
            // no toast.
            private void showResult(AirController.Result result, String mess) {
                StringBuilder sb;
                ToastShow tutil;

                switch (result) {
                    case SUCCESS:
                        tutil = ToastShow.INSTANCE;
                        sb = TextBuilder.startWith(mess);
                        sb.append(getString(R.string.app_public_success));
                        tutil.showMsg(sb.toString());
                        break;
                    case FAIL:
                        tutil = ToastShow.INSTANCE;
                        sb = TextBuilder.startWith(mess);
                        sb.append(getString(R.string.app_public_fail));
                        tutil.showMsg(sb.toString());
                        break;
                    case TIMEOUT:
                        tutil = ToastShow.INSTANCE;
                        sb = TextBuilder.startWith(mess);
                        sb.append(getString(R.string.app_public_timeout));
                        tutil.showMsg(sb.toString());
                        break;
                    default:
                        return;
                }
            }
        };
        // Started in initOnStart, stopped in releaseFpv and dropped in onDestroy.
        airController = new AirController(getContext(), airControlListener);
        ImageButton fab = this.recordButton;
        if (fab != null) {
            fab.setOnClickListener(new ActionClickListener(this, 8));
        }

        // A new popup is built on every call; the blocks below show the auxiliary-line, pan-tilt,
        // FPV-speed, RTMP and bit-rate entries and hide day/night mode and camera switch, each
        // step skipping a null popup or entry.
        camerasPopup = new PopupWindowSetCamersUI(requireContext());
        PopupWindowSetCamersUI pop = camerasPopup;
        TextView textView;
        if (pop == null) {
            textView = null;
        } else {
            textView = pop.getMTvCameraAuxiliaryLineSetting();
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }

        pop = camerasPopup;
        if (pop == null) {
            textView = null;
        } else {
            textView = pop.getMTvFpvPanTiltControl();
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }// 云台控制

        pop = camerasPopup;
        if (pop == null) {
            textView = null;
        } else {
            textView = pop.getMTvFpvSpeed();
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }// fpv帧速率

        pop = camerasPopup;
        if (pop == null) {
            textView = null;
        } else {
            textView = pop.getMTvFpvPanTiltDayNightMode();
        }
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }// 昼夜模式

        pop = camerasPopup;
        if (pop == null) {
            textView = null;
        } else {
            textView = pop.getMTvCameraSwitch();
        }
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }// 摄像头切换

        pop = camerasPopup;
        if (pop == null) {
            textView = null;
        } else {
            textView = pop.getMTvRTMP();
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }// 推流

        pop = camerasPopup;
        if (pop == null) {
            textView = null;
        } else {
            textView = pop.getMTvGraphicDataTransmissionBitRate();
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }// 图传码流

        // Click handlers are attached even to the entries hidden above, so making one visible
        // again needs no other change.
        pop = camerasPopup;
        if (pop != null) {
            textView = pop.getMTvCameraAuxiliaryLineSetting();
            if (textView != null) {
                textView.setOnClickListener(new HdmiVideoClickListener(this, 0));
            }
        }

        pop = camerasPopup;
        if (pop != null) {
            textView = pop.getMTvFpvPanTiltControl();
            if (textView != null) {
                textView.setOnClickListener(new DispatchClickListener(this, 12));
            }
        }// 云台控制

        pop = camerasPopup;
        if (pop != null) {
            textView = pop.getMTvFpvSpeed();
            if (textView != null) {
                textView.setOnClickListener(new ClickListener(this, 11));
            }
        }// fpv帧速率

        pop = camerasPopup;
        if (pop != null) {
            textView = pop.getMTvFpvPanTiltDayNightMode();
            if (textView != null) {
                textView.setOnClickListener(VideoActionClickListener.hdmiNoop);
            }
        }// 昼夜模式

        pop = camerasPopup;
        if (pop != null) {
            textView = pop.getMTvCameraSwitch();
            if (textView != null) {
                textView.setOnClickListener(new ViewClickListener(this, 8));
            }
        }// 摄像头切换

        pop = camerasPopup;
        if (pop != null) {
            textView = pop.getMTvRTMP();
            if (textView != null) {
                textView.setOnClickListener(new ClickDispatcher(this, 6));
            }
        }// 推流

        pop = camerasPopup;
        if (pop != null) {
            textView = pop.getMTvGraphicDataTransmissionBitRate();
            if (textView != null) {
                textView.setOnClickListener(VideoCacheClickListener.hdmiNoop);
            }
        }// 图传码流

        // Only stored; no listener is set on it here.
        this.alignTestImage = (ImageView) view.findViewById(R.id.newui_align_test);
        ImageView fabAdjust = (ImageView) view.findViewById(R.id.newui_fab_action_adjust);
        if (fabAdjust != null) {
            fabAdjust.setOnClickListener(new HdmiCaptureClickListener(this, 1));
        }

        // Unlike the other lookups, this one is not null-checked, so the layout must contain this
        // view or setupViews throws NullPointerException.
        view.findViewById(R.id.fab_camera_alt_black)
                .setOnClickListener(new HdmiCaptureClickListener(this, 0));
        // Each setup starts from "not connected" until JSON from the link says otherwise.
        isRelayConnected = false;
        this.relayAllAirplaneLayout = (LinearLayout) view
                .findViewById(R.id.ly_401d_all_relay_airplane);
        this.relayAndAirplaneLayout = (LinearLayout) view
                .findViewById(R.id.ly_401d_relay_and_airplane);
        this.airplaneReceiverIcon = (ImageView) view
                .findViewById(R.id.ige_401d_airplane_receiver);
        this.relayDisconnectIcon = (ImageView) view
                .findViewById(R.id.ige_401d_relay_disconnect);
        this.relayAndAirplaneArrow = (ImageView) view
                .findViewById(R.id.ige_401d_relay_and_airplane);
        // Sets the disconnected arrow straight away; setRelayState(-1) below sets the same image
        // and also hides the layouts.
        View in401dRecordView = this.relayAndAirplaneArrow;
        if (in401dRecordView != null) {
            ((ImageView) in401dRecordView).setImageResource(R.drawable.icon_arrow_right_disconnect);
        }

        in401dRecordView = this.relayDisconnectIcon;
        if (in401dRecordView != null) {
            in401dRecordView.setVisibility(View.GONE);
        }

        in401dRecordView = this.relayAllAirplaneLayout;
        if (in401dRecordView != null) {
            in401dRecordView.setOnClickListener(new HdmiVideoClickListener(this, 1));
        }

        setRelayState(-1);

        // Prefers the app-wide params; otherwise builds its own from the stored radio IP and fixed
        // ports, and this code does not store them back in AppUtil.
        this.connectionParams = AppUtil.connectionParams;
        if (this.connectionParams == null) {
            this.connectionParams = new ConnectionParams(12582, AppPreferences.getInstance().getRadioIp(), 12580);
        }

        ConnectionParams connectionParams = this.connectionParams;
        // Registered with these params and this serialListener; onDestroy removes the same pair,
        // so neither field should be replaced in between.
        if (connectionParams != null) {
            ConnectionManager.INSTANCE.addListener(connectionParams, this.serialListener);
        }

        // The threads are only created when they are missing and only started while still new, so
        // if setupViews runs again with the same threads already started, they are not started a
        // second time.
        if (this.receiveThread == null) {
            connectionParams = this.connectionParams;
            Objects.requireNonNull(connectionParams);
            this.receiveThread = new InfoPollThread(connectionParams);
        }

        if (this.receiveThread != null && this.receiveThread.getState() == Thread.State.NEW) {
            this.receiveThread.start();
        }

        if (this.heartbeatThread == null) {
            connectionParams = this.connectionParams;
            Objects.requireNonNull(connectionParams);
            this.heartbeatThread = new RelayPollThread(connectionParams);
        }

        if (this.heartbeatThread != null && this.heartbeatThread.getState() == Thread.State.NEW) {
            this.heartbeatThread.start();
        }

        // Arms the watchdog right away, so if nothing is read within 5 seconds the relay panel
        // returns to state -1.
        resetTimeout();
    }

    /**
     * airController is only stopped, not cleared, so initOnStart can start it again.
     */
    @Override
    public void releaseFpv() {
        super.releaseFpv();

        GalbedexControl control = galbedexControl;
        if (control != null) {
            control.disconnect();
        }

        AirController in401dRecordView = this.airController;
        if (in401dRecordView != null) {
            in401dRecordView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        this.viewCache11.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_hdmi;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.ONLY_SKY;
    }

    /**
     * airController is null before setupViews and after onDestroy, and then nothing is started.
     */
    @Override
    public void initOnStart(Bundle savedInstanceState) {
        super.initOnStart(savedInstanceState);

        AirController airController = this.airController;
        if (airController != null) {
            airController.start();
        }
    }

    /**
     * connectionParams is assumed to be set by setupViews; if it never ran, requireNonNull throws
     * NullPointerException before the threads are interrupted. The threads are interrupted but
     * their references are kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.airController = null;
        this.isRelayConnected = false;

        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        ConnectionParams connectionParams = this.connectionParams;
        Objects.requireNonNull(connectionParams);
        connectionManager.removeListener(connectionParams, this.serialListener);
        InfoPollThread infoPollThread = this.receiveThread;
        if (infoPollThread != null) {
            infoPollThread.interrupt();
        }

        RelayPollThread relayPollThread = this.heartbeatThread;
        if (relayPollThread != null) {
            relayPollThread.interrupt();
        }
    }

    /**
     * State table: -1 hides both layouts and shows the disconnect arrow; 0 shows both with the
     * connect arrow; 1 shows both with the disconnect arrow; 2 shows only the outer layout plus
     * the relay-disconnect icon. The airplane-receiver icon is hidden in every case, and any other
     * value is stored without touching a view.
     */
    public final void setRelayState(int state) {
        this.relayState = state;
        ImageView arrowImageView;
        ImageView leftLineView;
        switch (state) {
            case -1:
                View lineLayout = this.relayAllAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.GONE);
                }

                lineLayout = this.relayAndAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.GONE);
                }

                arrowImageView = this.relayAndAirplaneArrow;
                if (arrowImageView != null) {
                    arrowImageView.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }

                leftLineView = this.airplaneReceiverIcon;
                if (leftLineView != null) {
                    leftLineView.setVisibility(View.GONE);
                }

                arrowImageView = this.relayDisconnectIcon;
                if (arrowImageView != null) {
                    arrowImageView.setVisibility(View.GONE);
                    return;
                }

                return;
            case 0:
                lineLayout = this.relayAllAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.VISIBLE);
                }

                lineLayout = this.relayAndAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.VISIBLE);
                }

                arrowImageView = this.relayAndAirplaneArrow;
                if (arrowImageView != null) {
                    arrowImageView.setImageResource(R.drawable.icon_arrow_right_connect);
                }

                leftLineView = this.airplaneReceiverIcon;
                if (leftLineView != null) {
                    leftLineView.setVisibility(View.GONE);
                }

                leftLineView = this.relayDisconnectIcon;
                if (leftLineView != null) {
                    leftLineView.setVisibility(View.GONE);
                    return;
                }

                return;
            case 1:
                lineLayout = this.relayAllAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.VISIBLE);
                }

                lineLayout = this.relayAndAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.VISIBLE);
                }

                ImageView arrowImageView2 = this.relayAndAirplaneArrow;
                if (arrowImageView2 != null) {
                    arrowImageView2.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }

                ImageView leftLineView2 = this.airplaneReceiverIcon;
                if (leftLineView2 != null) {
                    leftLineView2.setVisibility(View.GONE);
                }

                View lineLayout2 = this.relayDisconnectIcon;
                if (lineLayout2 != null) {
                    lineLayout2.setVisibility(View.GONE);
                    return;
                }

                return;
            case 2:
                lineLayout = this.relayAllAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.VISIBLE);
                }

                lineLayout = this.relayAndAirplaneLayout;
                if (lineLayout != null) {
                    lineLayout.setVisibility(View.GONE);
                }

                arrowImageView = this.relayAndAirplaneArrow;
                if (arrowImageView != null) {
                    arrowImageView.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }

                leftLineView = this.airplaneReceiverIcon;
                if (leftLineView != null) {
                    leftLineView.setVisibility(View.GONE);
                }

                arrowImageView = this.relayDisconnectIcon;
                if (arrowImageView != null) {
                    arrowImageView.setVisibility(View.VISIBLE);
                    return;
                }

                return;
        }
    }

    /**
     * Removes any pending timeoutTask before posting again, so each call restarts the 5000 ms
     * window instead of adding a second run; for example, reads at 0 s and 3 s make it fire at 8
     * s.
     */
    public final void resetTimeout() {
        if (this.handler != null) {
            Handler handler = this.handler;
            Objects.requireNonNull(handler);
            handler.removeCallbacks(this.timeoutTask);
            handler = this.handler;
            Objects.requireNonNull(handler);
            handler.postDelayed(this.timeoutTask, 5000L);
        }
    }

    /**
     * Only flips the flag and hides the panel; the connection, listener and threads keep running.
     */
    private void releaseConnection() {
        this.isRelayConnected = false;
        setRelayState(-1);
    }

    /**
     * Builds the same prefix-plus-suffix toast as the AirController results: REMOTE_ERROR and
     * UNKNOWN share the generic fail text, and any other value shows nothing.
     */
    public final void showReturnResult(AirController.RetValue retValue, String prefix) {
        ToastShow tutil;
        StringBuilder sb;
        switch (retValue) {
            case NOT_READY:
                tutil = ToastShow.INSTANCE;
                sb = TextBuilder.startWith(prefix);
                sb.append(getString(R.string.prompt_return_not_ready));
                tutil.showMsg(sb.toString());
                return;
            case WAIT_PENDING:
                tutil = ToastShow.INSTANCE;
                sb = TextBuilder.startWith(prefix);
                sb.append(getString(R.string.prompt_return_wait_pending));
                tutil.showMsg(sb.toString());
                return;
            case CAP_NOT_READY:
                tutil = ToastShow.INSTANCE;
                sb = TextBuilder.startWith(prefix);
                sb.append(getString(R.string.prompt_return_capture_not_ready));
                tutil.showMsg(sb.toString());
                return;
            case NO_FREE_MEM:
                tutil = ToastShow.INSTANCE;
                sb = TextBuilder.startWith(prefix);
                sb.append(getString(R.string.prompt_return_capture_no_free_mem));
                tutil.showMsg(sb.toString());
                return;
            case REMOTE_ERROR:
            case UNKNOWN:
                tutil = ToastShow.INSTANCE;
                sb = TextBuilder.startWith(prefix);
                sb.append(getString(R.string.app_public_fail));
                tutil.showMsg(sb.toString());
                return;
            default:
                return;
        }
    }

    /**
     * Only onReadData does work; the connect, fail and disconnect callbacks are empty, so the link
     * state shown here comes from reads and the watchdog alone.
     */
    public final ConnectionListener serialListener = new ConnectionListener() {
        public void onReadData(byte[] bytes) {
            // The watchdog is reset before the null check, so even a null read counts as activity.
            resetTimeout();
            if (bytes == null) {
                return;
            }

            Charset value = Charsets.UTF_8;
            // Decodes as UTF-8 and trims, so "  AT+OK\r\n" becomes "AT+OK" and leading spaces or
            // line endings do not break the prefix checks.
            String resData = StringsKt.trim((CharSequence) new String(bytes, value)).toString();
            // The prefix check ignores case. Each matching reply cancels and reposts rateTask with
            // the delay from CacheHelper; with a 3000 ms delay, replies at 0 s and 2 s make it run
            // at 5 s.
            if (StringsKt.startsWith(resData, "AT+OK", true) && relayState >= 0) {
                if (handler != null) {
                    handler.removeCallbacks(rateTask);
                    handler.postDelayed(rateTask, CacheHelper.INSTANCE.isOverTimeRateValue());
                }
            }

            // Only the "-e" digits act: "AT+RELAY -e0" runs runnable 13 and "-e1" runs runnable
            // 15, both posted with runOnUiThread, and other digits do nothing. requireActivity
            // throws IllegalStateException if the fragment is detached when such a line arrives.
            if (StringsKt.startsWith(resData, "AT+RELAY", true)) {
                MatchResult match = new Regex("-a(\\d+)").find(resData, 0);
                if (match != null) {
                    List data = match.getGroupValues();
                    String encryptionKey = (String) data.get(1);
                    if (encryptionKey != null && !"0".equals(encryptionKey)) {
                        "1".equals(encryptionKey);
                    }
                }

                // find returns only the first "-e" match, and group 1 holds its digits, so
                // "AT+RELAY -e1 -e0" yields "1".
                MatchResult encryptionIndicatorMatch = new Regex("-e(\\d+)").find(resData, 0);
                if (encryptionIndicatorMatch != null) {
                    List data = encryptionIndicatorMatch.getGroupValues();
                    String keyValue = (String) data.get(1);
                    if (keyValue != null) {
                        if ("0".equals(keyValue)) {
                            requireActivity().runOnUiThread(new SecondaryActionRunnable(
                                    HDMIVideoFragment.this,
                                    13));
                        } else if ("1".equals(keyValue)) {
                            requireActivity().runOnUiThread(new UiTaskRunnable(HDMIVideoFragment.this,
                                    15));
                        }
                    }
                }
            }

            if (!StringsKt.isBlank(resData)) {
                // Both braces must appear somewhere in the line; a line without them skips JSON
                // parsing.
                if (StringsKt.contains(resData, "{", false) && StringsKt.contains(resData, "}", false)) {
                    // JSON part from the first "{" through the last "}"
                    String jsonText = SubstringHelper.substringThroughLast(resData, "}", 0, false, 6, 1,
                            StringsKt.indexOf(resData, "{", 0, false),
                            "this as java.lang.String\u2026ing(startIndex, endIndex)");

                    // Any parse failure, missing key or non-boolean value is swallowed and leaves
                    // isRelayConnected as it was.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonText);
                        CacheHelper helper = CacheHelper.INSTANCE;
                        // The nested object and its flag are looked up under key names supplied by
                        // CacheHelper.
                        if (jsonObject.has(helper.getAR8030_SYS_INFO())) {
                            JSONObject sysInfo = jsonObject.getJSONObject(helper.getAR8030_SYS_INFO());
                            if (sysInfo.has(helper.getRELAY_CONNECT())) {
                                // Only the flag changes; the relay panel itself is not redrawn
                                // from here.
                                isRelayConnected = sysInfo.getBoolean(helper.getRELAY_CONNECT());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

        }

        public void onConnectSuccess() {
        }

        public void onConnectFail(Throwable th) {
        }

        public void onDisconnect() {
        }
    };
}
