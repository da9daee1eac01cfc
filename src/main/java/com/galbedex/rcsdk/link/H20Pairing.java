/*
 * Runs a two-stage pairing handshake over the AIRLINK_RC link and reports the outcome to an
 * AirLinkHandler. startPairing sends a match-key-on command and, after START_TIMEOUT_MS, a
 * match-key-off command that moves state to waiting for connection and arms a PAIR_TIMEOUT_MS
 * timeout. Incoming text arrives through onReceive, and while state.pairing is set each line goes
 * to handleResponse. handleResponse finishes with onSuccess when a ^DIPAN: or ^DIPANI: line
 * reports 1, and the timers, incoming lines and callbacks all share the state field.
 */
package com.galbedex.rcsdk.link;

import android.text.TextUtils;

import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.TaskScheduler;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.util.Logger2;

import java.util.TimerTask;

public class H20Pairing {

    /**
     * Receives onSuccess when pairing completes and onError when the connect wait times out.
     */
    public final AirLinkHandler keyCall;
    public static final long START_TIMEOUT_MS = 15000;
    public static final long PAIR_TIMEOUT_MS = 45000;
    public PairState state = PairState.NONE;
    public TimerTask startTimer;
    public TimerTask timeoutTimer;

    /**
     * The pairing flag routes incoming text in onReceive; waitingConnect gates handleResponse and
     * the timeout check.
     */
    public enum PairState {
        NONE(false, false),
        SUCCESS(false, false),
        H20P_START(true, false),
        H20P_WAIT_CONNECT(true, true);

        public final boolean pairing;
        public final boolean waitingConnect;

        PairState(boolean pairing, boolean waitingConnect) {
            this.pairing = pairing;
            this.waitingConnect = waitingConnect;
        }
    }


    public H20Pairing(AirLinkHandler keyCall) {
        this.keyCall = keyCall;
    }

    /**
     * Calling this again cancels a pending start timer; an already armed timeout is only replaced
     * when the new start timer fires.
     */
    public void startPairing() {
        state = PairState.H20P_START;
        sendBytes("AT^MATCH_KEY=1\r\n".getBytes());
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        startTimer = new TimerTask() {
            @Override
            public void run() {
                state = PairState.H20P_WAIT_CONNECT;
                sendBytes("AT^MATCH_KEY=0\r\n".getBytes());
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                timeoutTimer = new TimerTask() {
                    @Override
                    public void run() {
                        // Checked again when the timer fires because handleResponse may already
                        // have moved the state to SUCCESS.
                        if (state.waitingConnect) {
                            Logger2.getInstance().logDebug("H20对频超时");
                            state = PairState.NONE;
                            keyCall.onError(new SkyException(0, "ERROR"));
                        }
                    }
                };
                TaskScheduler.getInstance().schedule(timeoutTimer, PAIR_TIMEOUT_MS);
            }
        };
        TaskScheduler.getInstance().schedule(startTimer, START_TIMEOUT_MS);
    }

    public void onReceive(LinkType2 type, byte[] bytes, int len) {
        // Only the first len bytes are decoded, so any bytes beyond len in the array are ignored.
        byte[] resultBuffer = new byte[len];
        System.arraycopy(bytes, 0, resultBuffer, 0, len);
        String receiveMsg = new String(resultBuffer);
        String[] content = receiveMsg.split("\r\n");
        // Outside pairing, empty and OK lines are skipped, and a line containing beginning of
        // system or ending in NONE stops processing of the remaining lines.
        if (!state.pairing) {
            for (String c : content) {
                if (TextUtils.isEmpty(c)) {
                    continue;
                }
                if (c.equals("OK")) {
                    continue;
                }
                if (c.contains("beginning of system")) {
                    return;
                }
                if (c.endsWith("NONE")) {
                    return;
                }
                try {
                    parseLine(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (String c : content) {
                // Logs the whole message once per line, not just the line being handled.
                Logger2.getInstance().logDebug("对频:" + type + "," + receiveMsg);
                handleResponse(c);
            }
        }
    }

    public final void parseLine(String c) {

    }

    public final void handleResponse(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Replies arriving during the start stage are ignored; only the wait-connect stage can
        // succeed.
        if (!state.waitingConnect) {
            return;
        }
        if (msg.contains("^DIPAN:")) {
            // Example: "^DIPAN: 2,1" loses its spaces and prefix to become "2,1", so data[1] is
            // "1" and pairing succeeds; a missing second field or a non-number is caught and only
            // logged.
            String body = msg.replace(" ", "").replace("^DIPAN:", "").replace("^dipan:", "");
            try {
                String[] data = body.split(",");
                int result = Integer.parseInt(data[1]);
                if (result == 1) {
                    state = PairState.SUCCESS;
                    Logger2.getInstance().logDebug("H20对频成功");
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    keyCall.onSuccess();
                }
            } catch (Exception e) {
                Logger2.getInstance().logDebug("^DIPAN: 协议解析出错:" + e);
            }
        } else if (msg.contains("^DIPANI:")) {
            String body = msg.replace(" ", "").replace("^DIPANI:", "");
            try {
                String[] data = body.split(",");
                int result = Integer.parseInt(data[1]);
                if (result == 1) {
                    state = PairState.SUCCESS;
                    Logger2.getInstance().logDebug("H20对频成功");
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    keyCall.onSuccess();
                }
            } catch (Exception e) {
                Logger2.getInstance().logDebug("^DIPANI: 协议解析出错:" + e);
            }

        }
    }


    public final void sendBytes(byte[] bytes) {
        DeviceApi api = DeviceRegistry.instance.getDeviceApi();
        if (api == null) {
            return;
        }
        Logger2.getInstance().logDebug("对频: send " + new String(bytes));
        // Always sent on AIRLINK_RC, whatever link type the received data came from.
        api.sendData(LinkType2.AIRLINK_RC, bytes);
    }
}
