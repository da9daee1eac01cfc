/*
 * Drives a video screen that talks over two links: a loopback UDP link, through which the actions
 * of videoController send byte frames, and a ConnectionManager link whose text replies reach
 * dataListener. initOnStart opens the loopback link, and the CommandSender created when it
 * connects carries every frame and the recording flag. setupViews then wires the buttons, the
 * camera settings popup and the relay area, registers dataListener and starts the two polling
 * threads. Every reply restarts a 5-second reset timer that returns the relay area to its hidden
 * state, and relayState, set by updateRelayState, also decides whether an AT+OK reply reschedules
 * the rate task. onDestroy removes the listener and interrupts the threads, and releaseFpv
 * disconnects the loopback link.
 */
package org.britevel.android.fragments.video.asia;

import app.tower.support.AppPreferences;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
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
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.DensityUtil;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;


import app.media.actions.RetryRunnableF;
import app.dispatch.DispatchRunnable;
import app.callback.CallbackDispatcher;
import app.click.ActionClickListener;
import ui.clicks.NameClickListener;
import app.click2.ClickHandler;
import adapter.TrackingClickListener;
import adapter.DeveloperClickListener;

import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.utils.AppUtil;
import org.json.JSONObject;

import connection.ConnectionParams;

import command.CommandSender;
import com.galbedex.tower.basekit.model.ConnectDelegate;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

import app.util.CommonUtils;

import app.link.SocketLink;

import app.model.TouchListener;
import app.model.VideoControlListener;


public final class AsiaVideoFragment extends EasyVideoFragment {

    /**
     * Set from the relay-connect flag in JSON replies, and cleared by resetTask, setupViews and
     * onDestroy.
     */
    public boolean relayConnected;
    public LinearLayout allRelayAirplaneLayout;
    public LinearLayout relayAndAirplaneLayout;
    public ImageView relayAndAirplaneIcon;
    public ImageView airplaneReceiverIcon;
    public ImageView relayDisconnectIcon;
    public ImageView alignTestView;
    /**
     * Endpoint used both for the ConnectionManager listener and for the two polling threads. It
     * comes from AppUtil.connectionParams, or setupViews builds it from the radio IP in
     * AppPreferences.
     */
    public ConnectionParams cameraAddress;
    public InfoPollThread readerThread;
    public RelayPollThread writerThread;
    /**
     * Loopback link, opened in initOnStart and disconnected in releaseFpv.
     */
    public SocketLink udpClient;
    /**
     * Stays null until the loopback link reports a connection. Every control action checks it
     * first and is dropped while it is null.
     */
    public CommandSender commandSender;
    public Map<Integer, View> viewCache;
    public AppConnectCfg appConnectCfg = AppConnectCfg.INSTANCE;
    /**
     * Shared by the reset timer and the rate task, and every use is null-checked first.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();
    /**
     * Last value passed to updateRelayState. -1 means the relay area is hidden, and only values of
     * 0 or more let an AT+OK reply reschedule timeoutTask.
     */
    public int relayState = -1;
    /**
     * Each AT+OK reply removes it and posts it again, so it runs only once those replies stop for
     * the configured delay.
     */
    public RateReportTask timeoutTask = new RateReportTask();
    /**
     * Runs only when no data has arrived for 5 seconds (see restartTimeoutTimer). It then drops
     * the relay flag and hides the relay area.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            relayConnected = false;
            updateRelayState(-1);
        }
    };
    /**
     * Cycles through 1 to 4 and is advanced by each picture-in-picture action before its frame is
     * built.
     */
    public int pipMode = 1;

    public AsiaVideoFragment() {
        viewCache = new LinkedHashMap<>();
    }

    @Override
    public void initOnStart(Bundle savedInstanceState) {
        // InetAddress.getByName can throw a checked exception, which is rethrown unchanged through
        // sneakyThrow.
        try {
            super.initOnStart(savedInstanceState);
            udpClient = new SocketLink(13551, InetAddress.getByName("127.0.0.1"), 13552);
            // Each (re)connect binds a new command sender to the link, as the Zingto page does.
            udpClient.delegate = new ConnectDelegate() {
                @Override
                public void onDataConnect() {
                    commandSender = new CommandSender(udpClient);
                }

                @Override
                public void onDataReceived(byte[] data, int offset, int length) {
                }

                @Override
                public void onDataClose() {
                }
            };
            // The delegate is attached before connect, so it is already in place when the link
            // connects.
            udpClient.connect(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Integer screenWidth;
    public Integer screenHeight;
    public TrackView trackView;

    public TextView stopView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());
        bindClickListeners(view);


        // Each command is a fixed-size frame sent through the command sender
        videoController = new VideoControlListener() {
            @Override
            public void onVideoControl(VideoControlEnum commandEnum, Object i, Object j) {
                // Every frame below sets the same values in bytes 0, 1, 3, 4 and 54 to 56, and
                // every byte it does not set stays 0. Byte 2 is three less than the array length
                // in each case: 82 gives 79, 72 gives 69, 70 gives 67 and 67 gives 64.
                switch (commandEnum) {
                    // MOVE_DOWN and MOVE_MID send the same 82-byte frame, and the two differ only
                    // in byte 67 (17 against 1).
                    case MOVE_DOWN:
                        if (commandSender != null) {
                            byte[] bytes = new byte[82];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 79;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            bytes[65] = 96;
                            bytes[66] = 13;
                            bytes[67] = 17;
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    case MOVE_MID:
                        if (commandSender != null) {
                            byte[] bytes = new byte[82];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 79;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            bytes[65] = 96;
                            bytes[66] = 13;
                            bytes[67] = 1;
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    // Unlike the other frames, this one is 72 bytes long and sets bytes 65 to 69.
                    case COLOR_SWITCH:
                        if (commandSender != null) {
                            byte[] bytes = new byte[72];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 69;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            bytes[65] = 114;
                            bytes[66] = 3;
                            bytes[67] = 1;
                            bytes[68] = 3;
                            bytes[69] = 1;
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    case PIC_IN_PIC:
                        // The counter advances even when no sender exists yet, so presses made
                        // before the link connects still move the mode on. Starting from 1, the
                        // first press gives 2, and after 4 the next press wraps back to 1.
                        if (++pipMode > 4) {
                            pipMode = 1;
                        }
                        if (commandSender != null) {
                            int mode = pipMode;
                            byte[] bytes = new byte[70];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 67;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            bytes[65] = 112;
                            bytes[66] = 1;
                            // Modes 1 and 2 put 2 in byte 67, and modes 3 and 4 put 1, so from the
                            // start value the presses send 2, 1, 1, 2 and then repeat. Any other
                            // value also gives 2.
                            if (mode != 1 && mode != 2) {
                                if (mode != 3 && mode != 4) {
                                    bytes[67] = 2;
                                } else {
                                    bytes[67] = 1;
                                }
                            } else {
                                bytes[67] = 2;
                            }
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    // Uses the same 70-byte layout as picture-in-picture, but with 113 in byte 65
                    // and 17 in byte 67.
                    case CAMERA_PHOTO:
                        if (commandSender != null) {
                            byte[] bytes = new byte[70];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 67;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            bytes[65] = 113;
                            bytes[66] = 1;
                            bytes[67] = 17;
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    // Recording builds no frame here. It only passes a flag to the command sender.
                    case CAMERA_RECORD_START:
                        if (commandSender != null) {
                            commandSender.setRecording(true);
                        }
                        break;
                    case CAMERA_RECORD_STOP:
                        if (commandSender != null) {
                            commandSender.setRecording(false);
                        }
                        break;
                    // The three zoom frames share one 67-byte layout and differ only in bytes 63
                    // and 64. ZOOM_STOP leaves both bytes at 0.
                    case ZOOM_OUT:
                        if (commandSender != null) {
                            byte[] bytes = new byte[67];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 64;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            bytes[63] = 16;
                            bytes[64] = 39;
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    case ZOOM_IN:
                        if (commandSender != null) {
                            byte[] bytes = new byte[67];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 64;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            bytes[63] = -16;
                            bytes[64] = -40;
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    case ZOOM_STOP:
                        if (commandSender != null) {
                            byte[] bytes = new byte[67];
                            bytes[0] = -85;
                            bytes[1] = 14;
                            bytes[2] = 64;
                            bytes[3] = 1;
                            bytes[4] = 50;
                            bytes[54] = -75;
                            bytes[55] = 64;
                            bytes[56] = 8;
                            commandSender.sendCommand(bytes);
                        }
                        break;
                    // Any other command is ignored.
                    default:
                        break;
                }
            }
        };


        stopView = view.findViewById(R.id.tv_stop);
        if (stopView != null) {
            // Stop ends the target selection: the track overlay and the stop button hide.
            stopView.setOnClickListener(v -> {
                // The lambda reads the trackView field when it is clicked, so it still reaches the
                // overlay even though the field is assigned further down.
                if (this.trackView != null) this.trackView.setVisibility(View.GONE);
                stopView.setVisibility(View.GONE);
            });
        }


        View colorView = view.findViewById(R.id.topotek_ColorSwitch_ll);
        if (colorView != null) {
            colorView.setVisibility(View.VISIBLE);
        }


        // This local trackView is the button row, and it hides the field of the same name. That is
        // why the click code below has to write this.trackView to reach the overlay.
        View trackView = view.findViewById(R.id.topotek_track_ll);
        if (trackView != null) {
            trackView.setVisibility(View.VISIBLE);
            // The track button shows the overlay to pick a target on, and the stop button.
            trackView.setOnClickListener(v -> {
                if (this.trackView != null) this.trackView.setVisibility(View.VISIBLE);
                if (stopView != null) stopView.setVisibility(View.VISIBLE);
            });
        }
        this.trackView = view.findViewById(R.id.trackView);
        if (this.trackView != null) {
            // The overlay reports to a CallbackDispatcher built around this fragment.
            this.trackView.setDelegate(new CallbackDispatcher(this));
        }


        // The popup is created here, so the null checks on camerasPopup below always pass.
        camerasPopup = new PopupWindowSetCamersUI(requireContext());
        // In the popup, only the auxiliary-line row and the bit-rate row are shown, and the other
        // rows are hidden. Their click listeners are still attached below.
        TextView mTvCameraAuxiliaryLineSetting = camerasPopup.getMTvCameraAuxiliaryLineSetting();
        if (mTvCameraAuxiliaryLineSetting != null) {
            mTvCameraAuxiliaryLineSetting.setVisibility(View.VISIBLE);
        }
        TextView mTvFpvPanTiltControl = camerasPopup == null ? null : camerasPopup.getMTvFpvPanTiltControl();
        if (mTvFpvPanTiltControl != null) {
            mTvFpvPanTiltControl.setVisibility(View.GONE);
        }
        TextView mTvFpvSpeed = camerasPopup == null ? null : camerasPopup.getMTvFpvSpeed();
        if (mTvFpvSpeed != null) {
            mTvFpvSpeed.setVisibility(View.GONE);
        }
        TextView mTvFpvPanTiltDayNightMode = camerasPopup == null ? null : camerasPopup.getMTvFpvPanTiltDayNightMode();
        if (mTvFpvPanTiltDayNightMode != null) {
            mTvFpvPanTiltDayNightMode.setVisibility(View.GONE);
        }
        TextView mTvCameraSwitch = camerasPopup == null ? null : camerasPopup.getMTvCameraSwitch();
        if (mTvCameraSwitch != null) {
            mTvCameraSwitch.setVisibility(View.GONE);
        }
        TextView mTvRTMP = camerasPopup == null ? null : camerasPopup.getMTvRTMP();
        if (mTvRTMP != null) {
            mTvRTMP.setVisibility(View.GONE);
        }
        TextView mTvGraphicDataTransmissionBitRate = camerasPopup == null ? null : camerasPopup.getMTvGraphicDataTransmissionBitRate();
        if (mTvGraphicDataTransmissionBitRate != null) {
            mTvGraphicDataTransmissionBitRate.setVisibility(View.VISIBLE);
        }

        if (camerasPopup != null) {
            TextView mTvCameraAuxiliaryLineSetting1 = camerasPopup.getMTvCameraAuxiliaryLineSetting();
            if (mTvCameraAuxiliaryLineSetting1 != null) {
                mTvCameraAuxiliaryLineSetting1.setOnClickListener(new ActionClickListener(this, 10));
            }
        }
        if (camerasPopup != null) {
            TextView mTvFpvPanTiltControl1 = camerasPopup.getMTvFpvPanTiltControl();
            if (mTvFpvPanTiltControl1 != null) {
                mTvFpvPanTiltControl1.setOnClickListener(new NameClickListener(this, 6));
            }
        }
        if (camerasPopup != null) {
            TextView mTvFpvSpeed1 = camerasPopup.getMTvFpvSpeed();
            if (mTvFpvSpeed1 != null) {
                mTvFpvSpeed1.setOnClickListener(new ClickHandler(this, 10));
            }
        }
        if (camerasPopup != null) {
            TextView mTvFpvPanTiltDayNightMode1 = camerasPopup.getMTvFpvPanTiltDayNightMode();
            if (mTvFpvPanTiltDayNightMode1 != null) {
                mTvFpvPanTiltDayNightMode1.setOnClickListener(TrackingClickListener.ASIA_ACTION);
            }
        }
        if (camerasPopup != null) {
            TextView mTvCameraSwitch2 = camerasPopup.getMTvCameraSwitch();
            if (mTvCameraSwitch2 != null) {
                mTvCameraSwitch2.setOnClickListener(v -> { });
            }
        }
        if (camerasPopup != null) {
            TextView mTvRTMP1 = camerasPopup.getMTvRTMP();
            if (mTvRTMP1 != null) {
                mTvRTMP1.setOnClickListener(v -> showStreamSettings());
            }
        }
        if (camerasPopup != null) {
            TextView mTvGraphicDataTransmissionBitRate2 = camerasPopup.getMTvGraphicDataTransmissionBitRate();
            if (mTvGraphicDataTransmissionBitRate2 != null) {
                mTvGraphicDataTransmissionBitRate2.setOnClickListener(DeveloperClickListener.ASIA_SAVE);
            }
        }

        this.alignTestView = view.findViewById(R.id.newui_align_test);
        ImageView fabActionNewUiAdjust = view.findViewById(R.id.newui_fab_action_adjust);
        if (fabActionNewUiAdjust != null) {
            // The popup opens anchored to alignTestView, which is looked up just above.
            fabActionNewUiAdjust.setOnClickListener(v -> camerasPopup.showPopupAt(alignTestView));
        }


        // relay and airplane param
        relayConnected = false;
        allRelayAirplaneLayout = view.findViewById(R.id.ly_401d_all_relay_airplane);
        relayAndAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane);
        airplaneReceiverIcon = view.findViewById(R.id.ige_401d_airplane_receiver);
        relayDisconnectIcon = view.findViewById(R.id.ige_401d_relay_disconnect);
        relayAndAirplaneIcon = view.findViewById(R.id.ige_401d_relay_and_airplane);
        if (relayAndAirplaneIcon != null) {
            relayAndAirplaneIcon.setImageResource(R.drawable.icon_arrow_right_disconnect);
        }
        if (relayDisconnectIcon != null) {
            relayDisconnectIcon.setVisibility(View.GONE);
        }
        if (allRelayAirplaneLayout != null) {
            // Tapping the relay area opens the mode dialog and hands it this fragment.
            allRelayAirplaneLayout.setOnClickListener(v -> G401DSwitchModeControlDialog.showDialog(getActivity(), this));
        }
        // The relay area starts hidden, with relayState at -1, until a state arrives.
        updateRelayState(-1);


        this.cameraAddress = AppUtil.connectionParams;
        if (cameraAddress == null) {
            this.cameraAddress = new ConnectionParams(12582, AppPreferences.getInstance().getRadioIp(), 12580);
        }
        // This check always passes, because the fallback above builds cameraAddress whenever it is
        // missing.
        if (cameraAddress != null) {
            ConnectionManager.INSTANCE.addListener(this.cameraAddress, this.dataListener);
        }
        // Threads are created only if missing and started only while still new, so a later
        // setupViews does not start them again.
        if (readerThread == null) {
            ConnectionParams params = this.cameraAddress;
            // The address is known to be non-null here, so the checks only assert it.
            Intrinsics.checkNotNull(params);
            this.readerThread = new InfoPollThread(params);
        }
        if (readerThread != null && readerThread.getState() == Thread.State.NEW) {
            readerThread.start();
        }
        if (writerThread == null) {
            ConnectionParams params = this.cameraAddress;
            Intrinsics.checkNotNull(params);
            this.writerThread = new RelayPollThread(params);
        }
        if (writerThread != null && writerThread.getState() == Thread.State.NEW) {
            writerThread.start();
        }
        // The timer is started here, so if no data ever arrives, resetTask runs after 5 seconds.
        restartTimeoutTimer();
    }

    /**
     * Registered with ConnectionManager in setupViews and removed in onDestroy.
     */
    public final ConnectionListener dataListener = new ConnectionListener() {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onReadData(byte[] data) {
            // The timer is restarted before the null check, so even a callback with null data
            // counts as activity.
            restartTimeoutTimer();
            if (data == null) {
                return;
            }
            String text = new String(data, Charsets.UTF_8);
            // All the prefix tests below run on the trimmed text and ignore case.
            String reply = StringsKt.trim((CharSequence) text).toString();
            if (StringsKt.startsWith(reply, "AT+OK", true) && relayState >= 0 && handler != null) {
                handler.removeCallbacks(timeoutTask);
                Handler handler2 = handler;
                Intrinsics.checkNotNull(handler2);
                // The delay comes from CacheHelper, and removing the task first keeps only one of
                // it pending.
                handler2.postDelayed(timeoutTask, CacheHelper.INSTANCE.isOverTimeRateValue());
            }
            if (StringsKt.startsWith(reply, "AT+RELAY", true)) {
                MatchResult check = new Regex("-a(\\d+)").find(reply, 0);
                if (check != null) {
                    String aValue = check.getGroupValues().get(1);
                    if (aValue != null && !"0".equals(aValue)) {
                        "1".equals(aValue);
                    }
                }
                // Only the first -e match counts. For a reply "AT+RELAY -e1" the group is "1", so
                // DispatchRunnable(this, 17) is posted to the UI thread. A reply with -e0 posts
                // RetryRunnableF(this, 13) instead, and any other digits do nothing.
                MatchResult check2 = new Regex("-e(\\d+)").find(reply, 0);
                if (check2 != null) {
                    String eValue = check2.getGroupValues().get(1);
                    if (eValue != null) {
                        if ("0".equals(eValue)) {
                            requireActivity().runOnUiThread(new RetryRunnableF(AsiaVideoFragment.this, 13));
                        } else if ("1".equals(eValue)) {
                            requireActivity().runOnUiThread(new DispatchRunnable(AsiaVideoFragment.this, 17));
                        }
                    }
                }
            }
            // Any reply that is not blank is also checked for a JSON object, whether or not it
            // matched one of the AT prefixes above.
            if (!StringsKt.isBlank(reply)) {
                // Takes the text from the first "{" up to the last "}", so a nested object is
                // kept whole.
                if (StringsKt.contains(reply, "{", false) && StringsKt.contains(reply, "}", false)) {
                    String substring = reply.substring(StringsKt.indexOf(reply, "{", 0, false),
                            reply.lastIndexOf("}") + 1);
                    try {
                        JSONObject jsonObject = new JSONObject(substring);
                        CacheHelper cacheHelper = CacheHelper.INSTANCE;
                        // The object is read only when it holds a nested object under the sys-info
                        // key and that object holds the relay-connect key. Otherwise
                        // relayConnected keeps its value.
                        if (jsonObject.has(cacheHelper.getAR8030_SYS_INFO())) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject(cacheHelper.getAR8030_SYS_INFO());
                            if (jsonObject2.has(cacheHelper.getRELAY_CONNECT())) {
                                relayConnected = jsonObject2.getBoolean(cacheHelper.getRELAY_CONNECT());
                            }
                        }

                    } catch (Exception unused) {
                    }
                }
            }
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnectFail(Throwable th) {
        }
    };


    public void clearFindViewByIdCache() {
        viewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_asia;
    }

    /**
     * A state of -1 hides both layouts and the disconnect icon. A state of 0 shows both layouts
     * with the connect arrow. A state of 1 shows both layouts with the disconnect arrow. A state
     * of 2 shows only the outer layout and shows the disconnect icon. The airplane receiver icon
     * is hidden in every one of these cases.
     */
    public final void updateRelayState(int i) {
        // The state is stored first, so any other value is still kept even though it changes no
        // view.
        relayState = i;
        if (i == -1) {
            LinearLayout linearLayout = allRelayAirplaneLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
            LinearLayout linearLayout2 = relayAndAirplaneLayout;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.GONE);
            }
            ImageView imageView = relayAndAirplaneIcon;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_arrow_right_disconnect);
            }
            ImageView imageView2 = airplaneReceiverIcon;
            if (imageView2 != null) {
                imageView2.setVisibility(View.GONE);
            }
            ImageView imageView3 = relayDisconnectIcon;
            // When the disconnect icon is missing from the layout, only that last step is skipped,
            // and the steps before it have already run.
            if ((imageView3 != null ? 1 : 0) == 0) {
                return;
            }
            imageView3.setVisibility(View.GONE);
        } else if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return;
                }
                LinearLayout linearLayout3 = allRelayAirplaneLayout;
                if (linearLayout3 != null) {
                    linearLayout3.setVisibility(View.VISIBLE);
                }
                LinearLayout linearLayout4 = relayAndAirplaneLayout;
                if (linearLayout4 != null) {
                    linearLayout4.setVisibility(View.GONE);
                }
                ImageView imageView4 = relayAndAirplaneIcon;
                if (imageView4 != null) {
                    imageView4.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }
                ImageView imageView5 = airplaneReceiverIcon;
                if (imageView5 != null) {
                    imageView5.setVisibility(View.GONE);
                }
                ImageView imageView6 = relayDisconnectIcon;
                if ((imageView6 != null ? 1 : 0) == 0) {
                    return;
                }
                imageView6.setVisibility(View.VISIBLE);
            } else {
                LinearLayout linearLayout5 = allRelayAirplaneLayout;
                if (linearLayout5 != null) {
                    linearLayout5.setVisibility(View.VISIBLE);
                }
                LinearLayout linearLayout6 = relayAndAirplaneLayout;
                if (linearLayout6 != null) {
                    linearLayout6.setVisibility(View.VISIBLE);
                }
                ImageView imageView7 = relayAndAirplaneIcon;
                if (imageView7 != null) {
                    imageView7.setImageResource(R.drawable.icon_arrow_right_disconnect);
                }
                ImageView imageView8 = airplaneReceiverIcon;
                if (imageView8 != null) {
                    imageView8.setVisibility(View.GONE);
                }

                ImageView imageView9 = relayDisconnectIcon;
                if ((imageView9 != null ? 1 : 0) == 0) {
                    return;
                }
                imageView9.setVisibility(View.GONE);
            }
        } else {
            LinearLayout linearLayout7 = allRelayAirplaneLayout;
            if (linearLayout7 != null) {
                linearLayout7.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout8 = relayAndAirplaneLayout;
            if (linearLayout8 != null) {
                linearLayout8.setVisibility(View.VISIBLE);
            }
            ImageView imageView10 = relayAndAirplaneIcon;
            if (imageView10 != null) {
                imageView10.setImageResource(R.drawable.icon_arrow_right_connect);
            }
            ImageView imageView11 = airplaneReceiverIcon;
            if (imageView11 != null) {
                imageView11.setVisibility(View.GONE);
            }
            ImageView imageView12 = relayDisconnectIcon;
            if ((imageView12 != null ? 1 : 0) == 0) {
                return;
            }
            imageView12.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    /**
     * Removing the pending task first keeps at most one reset queued, and each call moves the
     * deadline to 5000 ms from now. For example, data at 0 s and again at 3 s moves the reset to 8
     * s, unless more data arrives before then.
     */
    public final void restartTimeoutTimer() {
        if (handler != null) {
            Handler handler2 = handler;
            Intrinsics.checkNotNull(handler2);
            handler2.removeCallbacks(resetTask);
            Handler handler3 = handler;
            Intrinsics.checkNotNull(handler3);
            handler3.postDelayed(resetTask, 5000L);
        }
    }


    @Override
    public void releaseFpv() {
        // Only the loopback command link is closed here. The ConnectionManager listener and the
        // threads are left until onDestroy.
        super.releaseFpv();
        if (udpClient != null) {
            udpClient.disconnect();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        relayConnected = false;
        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        ConnectionParams connectionParams = cameraAddress;
        // cameraAddress must have been set by setupViews before onDestroy runs, because
        // checkNotNull throws on null.
        Intrinsics.checkNotNull(connectionParams);
        connectionManager.removeListener(connectionParams, dataListener);
        if (readerThread != null) {
            // The threads are interrupted but not joined or cleared, so their references stay in
            // the fields.
            readerThread.interrupt();
        }
        if (writerThread != null) {
            writerThread.interrupt();
        }
    }

    @Override
    public TouchListener createPresenter() {
        // This fragment supplies no presenter.
        return null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unwrapped.
        // The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
