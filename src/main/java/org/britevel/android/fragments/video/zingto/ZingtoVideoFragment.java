/*
 * Runs a camera-video screen: it opens a loopback SocketLink, turns map drags and video-control
 * events into seven-byte frames beginning 255, 1, and shows relay status from text replies.
 * Replies reach socketCallback through ConnectionManager, and every reply re-arms a five-second
 * timeoutTask on handler; if it expires, relayConnected is cleared and updateRelayState(-1) hides
 * the relay views. An "AT+OK" reply schedules RateReportTask while relayState is non-negative, an
 * "AT+RELAY" reply with -e0 or -e1 posts a UI runnable, and a JSON body updates relayConnected.
 * setupViews must run before onDestroy, because it sets connectionInfo, registers socketCallback
 * and starts the two poll threads that onDestroy unregisters and interrupts.
 */
package org.britevel.android.fragments.video.zingto;

import app.tower.support.AppPreferences;
import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.Charsets;
import strings.SubstringHelper;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.actions.DeviceDisconnectRunnable;
import app.media.actions.RetryRunnableF;
import command.CommandSender;
import connection.ConnectionParams;
import app.control.GestureController;
import app.link.SocketLink;
import app.media.listeners.DispatchClickListener;
import app.model.MapEventListener;
import app.model.TouchListener;
import app.model.ValueTriple;
import app.model.VideoControlListener;
import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import app.serial.link.InfoPollThread;
import app.serial.link.RelayPollThread;
import app.util.CommonUtils;
import app.video.zingto.ZingtoConnectDelegate;


import com.galbedex.fly.R;
import com.galbedex.fpvlibrary.socket.SocketConnection;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;


import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.video.CameraGestureView;
import org.json.JSONObject;

/**
 * Instance fields outlive onDestroyView, so the connectionInfo and poll threads built in one
 * setupViews call are reused if the view is built again.
 */
@SuppressLint("ClickableViewAccessibility")
public final class ZingtoVideoFragment extends EasyVideoFragment {

    /**
     * Shared by the watchdog and the rate report; when it is null, neither timeoutTask nor
     * rateReporter is ever posted.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();

    public CameraGestureView cameraGestureView;

    /**
     * Set from the JSON reply's relay-connect flag, and forced to false on timeout, at the start
     * of each setupViews call and in onDestroy.
     */
    public boolean relayConnected;

    /**
     * Key for ConnectionManager: AppUtil.connectionParams when set, otherwise a UDP key built from
     * the radio IP; onDestroy requires it to be non-null.
     */
    public ConnectionParams connectionInfo;

    /**
     * -1 means no relay state; the AT+OK branch schedules a rate report only when this is 0 or
     * above. updateRelayState writes it before touching any view.
     */
    public int relayState = -1;

    public LinearLayout relayAndAirplaneLayout;

    public LinearLayout allRelayAirplaneLayout;

    public ImageView relayAndAirplaneIcon;

    public ImageView airplaneReceiverIcon;

    public ImageView relayDisconnectIcon;

    /**
     * Created once from connectionInfo, started from setupViews only while still in the NEW state,
     * and interrupted in onDestroy.
     */
    public InfoPollThread readerThread;

    public RelayPollThread heartbeatThread;

    /**
     * Loopback link created in initOnStart and disconnected in releaseFpv.
     */
    public SocketLink socketClient;

    /**
     * Each control path copies this into a local and skips the send while it is null; every path
     * casts its link to SocketLink, so any other link type throws ClassCastException.
     */
    public CommandSender commandSender;

    /**
     * Pre-incremented before each send and reset to -1 after reaching 3, so the values sent run 1,
     * 2, 3, 0, 1, and so on.
     */
    public byte colorSwitchIndex = 0;

    public byte picInPicIndex = 0;

    /**
     * One shared instance, so removeCallbacks in onReadData cancels the report already pending
     * before a new one is posted.
     */
    public RateReportTask rateReporter = new RateReportTask();

    /**
     * Watchdog that fires 5000 ms after the latest resetTimeout call and marks the relay as
     * absent.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            relayConnected = false;
            updateRelayState(-1);
        }
    };

    /**
     * Registered for connectionInfo in setupViews and removed in onDestroy; of its callbacks, only
     * onReadData does any work.
     */
    public final ConnectionListener socketCallback = new ConnectionListener() {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(@Nullable Throwable e) {

        }

        @Override
        public void onReadData(@Nullable byte[] data) {

            // Re-armed before the null check, so even a callback with no data postpones the
            // timeout.
            resetTimeout();
            if (data == null) return;

            // 解析命令
            String response = StringsKt.trim((CharSequence) new String(data, Charsets.UTF_8)).toString();
            // The text is decoded as UTF-8, trimmed and matched case-insensitively. Each AT+OK
            // cancels the pending report, so the report is debounced: with replies every 200 ms
            // and a 1000 ms delay, it fires only 1000 ms after the last reply.
            if (StringsKt.startsWith(response, "AT+OK", true)) {
                if (relayState >= 0) {
                    if (handler != null) {
                        handler.removeCallbacks(rateReporter);
                        handler.postDelayed(rateReporter, CacheHelper.INSTANCE.isOverTimeRateValue());
                    }
                }
            }
            // These checks are not exclusive, so one reply can match AT+RELAY and still go through
            // the JSON step below.
            if (StringsKt.startsWith(response, "AT+RELAY", true)) {
                // 解析是否有中继设备
                MatchResult airMatcher = new Regex("-a(\\d+)").find(response, 0);
                // find returns the first "-a" followed by digits; group 1 holds only the digits.
                if (airMatcher != null) {
                    String air = airMatcher.getGroupValues().get(1);
                    // the flag is read but not used
                    if (air != null && !"0".equals(air)) {
                        "1".equals(air);
                    }
                }

                // &命令,ui提示视频重连
                MatchResult exCmdMatcher = new Regex("-e(\\d+)").find(response, 0);
                // For example, "AT+RELAY -a1 -e0" yields "0" and posts DeviceDisconnectRunnable,
                // while -e1 posts RetryRunnableF; any other digits do nothing. requireActivity
                // throws IllegalStateException if a reply arrives while the fragment is detached.
                if (exCmdMatcher != null) {
                    String exCmd = exCmdMatcher.getGroupValues().get(1);
                    if (exCmd != null) {
                        if ("0".equals(exCmd)) {
                            requireActivity().runOnUiThread(new DeviceDisconnectRunnable(ZingtoVideoFragment.this, 19));
                        } else if ("1".equals(exCmd)) {
                            requireActivity().runOnUiThread(new RetryRunnableF(ZingtoVideoFragment.this, 19));
                        }
                    }
                }
            }
            // 获取中继信息
            if (!StringsKt.isBlank(response)
                    && StringsKt.contains(response, "{", false)
                    && StringsKt.contains(response, "}", false)) {

                // startIndex is the first '{'. The helper is given it and '}' to cut out the JSON
                // body, so text before the first brace is dropped.
                int startIndex = StringsKt.indexOf(response, "{", 0, false);
                String mainBody = SubstringHelper.substringThroughLast(response, "}", 0, false, 6, 1, startIndex,
                        "this as java.lang.String\u2026ing(startIndex, endIndex)");
                // Any parse error or missing key is swallowed, leaving relayConnected unchanged.
                // The key names come from CacheHelper.
                try {
                    JSONObject rootObject = new JSONObject(mainBody);
                    if (rootObject.has(CacheHelper.INSTANCE.getAR8030_SYS_INFO())) {
                        JSONObject sysInfoObj = rootObject.getJSONObject(CacheHelper.INSTANCE.getAR8030_SYS_INFO());
                        if (sysInfoObj.has(CacheHelper.INSTANCE.getRELAY_CONNECT())) {
                            relayConnected = sysInfoObj.getBoolean(CacheHelper.INSTANCE.getRELAY_CONNECT());
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onDisconnect() {

        }
    };

    /**
     * The base method runs first. The delegate is set before connect so that ZingtoConnectDelegate
     * sees events from the very first one. getByName does no lookup for a numeric literal, so
     * UnknownHostException is not expected here; if it occurs, sneakyThrow rethrows it.
     */
    @Override
    public void initOnStart(@Nullable Bundle savedInstanceState) {
        try {
            super.initOnStart(savedInstanceState);
            SocketLink socketClient;
            socketClient = new SocketLink(13551,
                    InetAddress.getByName("127.0.0.1"), 13552);
            this.socketClient =
                    socketClient;
            socketClient.delegate = new ZingtoConnectDelegate(this);
            socketClient.connect(null);
        } catch (UnknownHostException e) {
            // rethrown unchanged, without wrapping
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the UI state and links in order: map listener, click listeners, the video-control
     * handler, the relay views, the connection key and listener, the poll threads, and finally the
     * watchdog.
     */
    @Override
    public void setupViews(@Nullable View view) {
        super.setupViews(view);
        cameraGestureView = view.findViewById(R.id.cameraGestureView);

        // Without a presenter, no map listener is attached, so drags send no gimbal frames and the
        // gesture view is never drawn or reset.
        if (this.presenter != null) {
            this.presenter.onMapAttached(new MapEventListener() {
                @Override
                public void onMapReady() {
                    CameraGestureView gestureView = cameraGestureView;
                    if (gestureView != null) {
                        gestureView.reset();
                    }
                }

                @Override
                public void onMapClosed() {
                    CameraGestureView gestureView = cameraGestureView;
                    if (gestureView != null) {
                        gestureView.reset();
                    }
                }

                @Override
                public void onItemFocused(@NonNull ValueTriple item) {
                }

                // Besides resetting the gesture view, this writes a frame whose five trailing
                // bytes are all zero straight to the socket, without going through sender.send.
                @Override
                public void onMapRefresh() {
                    CameraGestureView gestureView = cameraGestureView;
                    if (gestureView != null) {
                        gestureView.reset();
                    }
                    CommandSender sender = commandSender;
                    if (sender != null) {
                        byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0,(byte) 0, (byte) 0, (byte) 0};
                        SocketLink socket = (SocketLink) sender.link;
                        SocketConnection conn = socket != null ? socket.socket : null;
                        if (conn != null) {
                            conn.sendData(controlCmd);
                        }
                    }
                    CommandSender sender3 = commandSender;
                    if (sender3 != null) {
                        byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0,(byte) 0, (byte) 0, (byte) 0};
                        SocketLink socket = (SocketLink) sender3.link;
                        SocketConnection conn = socket != null ? socket.socket : null;
                        if (conn != null) {
                            conn.sendData(controlCmd);
                        }
                    }
                }

                @Override
                public void onViewportChanged(int x, int y) {
                    Log.d("goMoveing",""+x + "----|" + y);
                }

                @Override
                public void onItemSelected(@NonNull ValueTriple end) {
                }

                // Each move event draws the drag, then sends one horizontal frame and one vertical
                // frame. Both are computed from the total offset since start, not from the
                // previous event.
                @Override
                public void onItemMoved(@NonNull ValueTriple start, @NonNull ValueTriple current) {

                    CameraGestureView gestureView = cameraGestureView;
                    if (gestureView != null) {
                        gestureView.drawMove(start.x, start.y, current.x, current.y);
                    }
                    // 横向移动处理
                    if (current.x - start.x > 0) {
                        // The offset is scaled by 512/1920 and capped at 255. For example, dx =
                        // 480 gives 128, and dx = 1000 gives 266.7, which is capped to 255 and
                        // sent as byte 0xFF.
                        float angle = (current.x - start.x) * 512 / 1920.0f;
                        if (angle > 255) {
                            angle = 255;
                        }
                        CommandSender sender = commandSender;
                        if (sender != null) {
                            // The value goes in byte 4 and the direction code in byte 3. The frame
                            // goes through sender.send and also straight to the socket whenever
                            // one exists.
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 2, (byte) ((int) angle), (byte) 0, (byte) 0};
                            sender.send(controlCmd);
                            SocketLink socket = (SocketLink) sender.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                    } else {
                        // The else branch also catches a zero offset, so a purely vertical drag
                        // still sends this frame with byte 3 = 4 and value 0.
                        float angle2 = (start.x - current.x) * 512 / 1920.0f;
                        if (angle2 > 255) {
                            angle2 = 255;
                        }
                        CommandSender sender = commandSender;
                        if (sender != null) {
                            byte[] controlCmd = {(byte) 255, (byte) 1, (byte) 0, (byte) 4, (byte) ((int) angle2), (byte) 0, (byte) 0};
                            sender.send(controlCmd);
                            SocketLink socket = (SocketLink) sender.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                    }
                    // 垂直移动
                    if (current.y - start.y > 0) {
                        // The vertical scale is 512/1200; for example, dy = 300 gives 128. This
                        // value goes in byte 5, not byte 4.
                        float angle3 = (current.y - start.y) * 512 / 1200.0f;
                        if (angle3 > 255) {
                            angle3 = 255;
                        }
                        CommandSender sender = commandSender;
                        if (sender != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 16,(byte) 0, (byte) ((int) angle3), (byte) 0};
                            sender.send(controlCmd);
                            SocketLink socket = (SocketLink) sender.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                    } else {
                        // As with the horizontal case, a zero vertical offset takes this branch
                        // and sends byte 3 = 8 with value 0.
                        float angle4 = (start.y - current.y) * 512 / 1200.0f;
                        if (angle4 > 255) {
                            angle4 = 255;
                        }
                        CommandSender sender = commandSender;
                        if (sender != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 8,(byte) 0, (byte) ((int) angle4), (byte) 0};
                            sender.send(controlCmd);
                            SocketLink socket = (SocketLink) sender.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                    }
                }

                @Override
                public void onItemRemoved(@NonNull ValueTriple item) {
                }

                @Override
                public void onMapCleared() {
                    CameraGestureView gestureView = cameraGestureView;
                    if (gestureView != null) {
                        gestureView.reset();
                    }
                }
            });
        }

        bindClickListeners(view);

        // Maps each VideoControlEnum to a fixed frame. Zoom, move, photo and record frames are
        // written only straight to the socket, while the color and picture-in-picture frames also
        // go through sender.send.
        videoController = new VideoControlListener() {
            @Override
            public void onVideoControl(@NonNull VideoControlEnum event, @Nullable Object data, @Nullable Object extra) {
                switch (event) {
                    case ZOOM_IN:
                        CommandSender commandSender1 = commandSender;
                        if (commandSender1 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0x20, (byte) 4, (byte) 0, (byte) 0x25};
                            SocketLink socket = (SocketLink) commandSender1.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        CommandSender sender2 = commandSender;
                        if (sender2 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0x20, (byte) 4, (byte) 0, (byte) 0x25};
                            SocketLink socket = (SocketLink) sender2.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    case ZOOM_OUT:
                        CommandSender sender3 = commandSender;
                        if (sender3 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0x40, (byte) 4, (byte) 0, (byte) 0x45};
                            SocketLink socket = (SocketLink) sender3.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        CommandSender sender4 = commandSender;
                        if (sender4 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0x40, (byte) 4, (byte) 0, (byte) 0x45};
                            SocketLink socket = (SocketLink) sender4.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    case ZOOM_STOP:
                        CommandSender commandSender2 = commandSender;
                        if (commandSender2 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0x60, (byte) 0, (byte) 0, (byte) 0x61};
                            SocketLink socket = (SocketLink) commandSender2.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        CommandSender sender5 = commandSender;
                        if (sender5 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0,(byte) 0x60, (byte) 0, (byte) 0, (byte) 0x61};
                            SocketLink socket = (SocketLink) sender5.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    case COLOR_SWITCH:
                        // The counter is incremented before the frame is built. Starting from 0,
                        // the first press sends 1; after 3 is sent the counter becomes -1, so the
                        // next press sends 0.
                        byte index = ++colorSwitchIndex;
                        CommandSender sender1 = commandSender;
                        if (sender1 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 21,(byte) 0, index, (byte) 0, (byte) 0};
                            sender1.send(controlCmd);
                            SocketLink socket = (SocketLink) sender1.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        if (colorSwitchIndex >= 3) {
                            colorSwitchIndex = -1;
                        }
                        break;
                    case PIC_IN_PIC:
                        // Same cycle as the color counter, but the value goes into a frame whose
                        // third byte is 0x14.
                        byte index1 = ++picInPicIndex;
                        CommandSender picSender = commandSender;
                        if (picSender != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0x14,(byte) 0, index1, (byte) 0, (byte) 0};
                            picSender.send(controlCmd);
                            SocketLink socket = (SocketLink) picSender.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        if (picInPicIndex >= 3) {
                            picInPicIndex = -1;
                        }
                        break;
                    case MOVE_MID:
                        CommandSender commandSender3 = ZingtoVideoFragment.this.commandSender;
                        if (commandSender3 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0x13,(byte) 3, (byte) 0, (byte) 0, (byte) 0x17};
                            SocketLink socket = (SocketLink) commandSender3.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    case MOVE_DOWN:
                        CommandSender commandSender4 = ZingtoVideoFragment.this.commandSender;
                        if (commandSender4 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0x13,(byte) 2, (byte) 0, (byte) 0, (byte) 0x16};
                            SocketLink socket = (SocketLink) commandSender4.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    case CAMERA_PHOTO:
                        CommandSender commandSender6 = commandSender;
                        if (commandSender6 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0x12,(byte) 0, (byte) 0, (byte) 0, (byte) 0x13};
                            SocketLink socket = (SocketLink) commandSender6.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    case CAMERA_RECORD_START:
                        CommandSender commandSender7 = commandSender;
                        if (commandSender7 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0x12,(byte) 1, (byte) 0, (byte) 0, (byte) 0x14};
                            SocketLink socket = (SocketLink) commandSender7.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    case CAMERA_RECORD_STOP:
                        CommandSender commandSender8 = commandSender;
                        if (commandSender8 != null) {
                            byte[] controlCmd = {(byte) 255,(byte) 1,(byte) 0x12,(byte) 2, (byte) 0, (byte) 0, (byte) 0x15};
                            SocketLink socket = (SocketLink) commandSender8.link;
                            SocketConnection conn = socket != null ? socket.socket : null;
                            if (conn != null) {
                                conn.sendData(controlCmd);
                            }
                        }
                        break;
                    // Any other event is ignored.
                    default:
                        break;
                }
            }
        };

        // The layout's color-switch row is hidden unless shown here.
        View colorSwitchLL = view.findViewById(R.id.topotek_ColorSwitch_ll);
        if (colorSwitchLL != null) {
            colorSwitchLL.setVisibility(View.VISIBLE);
        }

        // Cleared before the relay views are looked up and reset to the -1 state, so a rebuilt
        // view starts with no relay shown.
        relayConnected = false;
        allRelayAirplaneLayout = view.findViewById(R.id.ly_401d_all_relay_airplane);
        relayAndAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane);
        airplaneReceiverIcon = view.findViewById(R.id.ige_401d_airplane_receiver);
        relayDisconnectIcon = view.findViewById(R.id.ige_401d_relay_disconnect);
        relayAndAirplaneIcon = view.findViewById(R.id.ige_401d_relay_and_airplane);
        ImageView imageView = relayAndAirplaneIcon;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_arrow_right_disconnect);
        }
        ImageView imageView2 = relayDisconnectIcon;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = allRelayAirplaneLayout;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new DispatchClickListener(ZingtoVideoFragment.this, 17));
        }
        updateRelayState(-1);

        // The shared params are preferred; the fallback builds a UDP key for ports 12582 and 12580
        // using the radio IP from AppPreferences.
        connectionInfo = AppUtil.connectionParams;
        if (connectionInfo == null) {
            connectionInfo = ConnectionManager.INSTANCE.createUdpKey(12582, AppPreferences.getInstance().getRadioIp(), 12580);
        }

        if (connectionInfo != null) {
            // Skipped if no key could be made, but the thread setup below then throws
            // NullPointerException from requireNonNull.
            ConnectionManager.INSTANCE.addListener(connectionInfo, socketCallback);
        }

        // Threads are created only once, and a Thread may be started only once. Each thread is
        // therefore started only while it has not been started yet.
        if (readerThread == null) {
            readerThread = new InfoPollThread(Objects.requireNonNull(connectionInfo));
        }
        Thread readerThread1 = readerThread;
        if (readerThread1 != null && readerThread1.getState() == Thread.State.NEW) {
            readerThread1.start();
        }
        if (heartbeatThread == null) {
            heartbeatThread = new RelayPollThread(Objects.requireNonNull(connectionInfo));
        }
        Thread heartbeatThread1 = heartbeatThread;
        if (heartbeatThread1 != null && heartbeatThread1.getState() == Thread.State.NEW) {
            heartbeatThread1.start();
        }

        // Arms the watchdog so the relay views stay hidden unless a reply arrives within 5000 ms.
        resetTimeout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache whenever the view hierarchy is torn down.
        clearViewCache();
    }


    public Map<Integer, View> viewCache = new LinkedHashMap();

    @NonNull
    @Override
    public TouchListener createPresenter() {
        // Supplies the gesture presenter whose onMapAttached hook is used in setupViews.
        return new GestureController();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_zingto;
    }

    @Override
    public void releaseFpv() {
        // Runs the base release first, then closes the loopback link if initOnStart created one.
        super.releaseFpv();
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        relayConnected = false;
        // Requires setupViews to have set connectionInfo; otherwise this throws
        // NullPointerException after super.onDestroy has already run.
        ConnectionManager.INSTANCE.removeListener(Objects.requireNonNull(connectionInfo), socketCallback);
        Thread thread = readerThread;
        if (thread != null) {
            thread.interrupt();
        }
        Thread thread2 = heartbeatThread;
        if (thread2 != null) {
            thread2.interrupt();
        }
    }

    /**
     * Stores the state, then sets the views. -1 hides both layouts. 0 shows both with the connect
     * arrow. 1 shows both with the disconnect arrow. 2 shows only the outer layout plus
     * relayDisconnectIcon. Any other value changes relayState but no view. airplaneReceiverIcon is
     * hidden in every handled state.
     */
    public final void updateRelayState(int state) {
        relayState = state;
        if (state == -1) {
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
            ImageView relayDisconnectIcon2 = relayDisconnectIcon;
            if (relayDisconnectIcon2 != null) {
                relayDisconnectIcon2.setVisibility(View.GONE);
            }
        } else if (state == 0) {
            LinearLayout linearLayout3 = allRelayAirplaneLayout;
            if (linearLayout3 != null) {
                linearLayout3.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout4 = relayAndAirplaneLayout;
            if (linearLayout4 != null) {
                linearLayout4.setVisibility(View.VISIBLE);
            }
            ImageView imageView3 = relayAndAirplaneIcon;
            if (imageView3 != null) {
                imageView3.setImageResource(R.drawable.icon_arrow_right_connect);
            }
            ImageView imageView4 = airplaneReceiverIcon;
            if (imageView4 != null) {
                imageView4.setVisibility(View.GONE);
            }
            ImageView relayDisconnectIcon3 = relayDisconnectIcon;
            if (relayDisconnectIcon3 != null) {
                relayDisconnectIcon3.setVisibility(View.GONE);
            }
        } else if (state == 1) {
            LinearLayout linearLayout5 = allRelayAirplaneLayout;
            if (linearLayout5 != null) {
                linearLayout5.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout6 = relayAndAirplaneLayout;
            if (linearLayout6 != null) {
                linearLayout6.setVisibility(View.VISIBLE);
            }
            ImageView imageView5 = relayAndAirplaneIcon;
            if (imageView5 != null) {
                imageView5.setImageResource(R.drawable.icon_arrow_right_disconnect);
            }
            ImageView imageView6 = airplaneReceiverIcon;
            if (imageView6 != null) {
                imageView6.setVisibility(View.GONE);
            }
            ImageView relayDisconnectIcon4 = relayDisconnectIcon;
            if (relayDisconnectIcon4 != null) {
                relayDisconnectIcon4.setVisibility(View.GONE);
            }
        } else if (state == 2) {
            LinearLayout linearLayout7 = allRelayAirplaneLayout;
            if (linearLayout7 != null) {
                linearLayout7.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout8 = relayAndAirplaneLayout;
            if (linearLayout8 != null) {
                linearLayout8.setVisibility(View.GONE);
            }
            ImageView imageView7 = relayAndAirplaneIcon;
            if (imageView7 != null) {
                imageView7.setImageResource(R.drawable.icon_arrow_right_disconnect);
            }
            ImageView imageView8 = airplaneReceiverIcon;
            if (imageView8 != null) {
                imageView8.setVisibility(View.GONE);
            }
            ImageView relayDisconnectIcon5 = relayDisconnectIcon;
            if (relayDisconnectIcon5 != null) {
                relayDisconnectIcon5.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removing before posting keeps at most one timeoutTask pending, so each call pushes the
     * deadline to 5000 ms from now.
     */
    public final void resetTimeout() {
        if (handler != null) {
    handler.removeCallbacks(timeoutTask);
    handler.postDelayed(timeoutTask, 5000);
        }
    }

    /**
     * Because of erasure, the cast to T is not checked at run time, so a checked exception leaves
     * a method that does not declare it. The RuntimeException return type lets callers write
     * "throw sneakyThrow(e)" so the compiler treats that path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
