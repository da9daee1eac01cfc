package app.param;

import android.os.Handler;
import android.os.RemoteException;

import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_param_request_read;
import com.IxbeNex.common.msg_param_set;
import com.IxbeNex.common.msg_set_mode;
import com.galbedex.tower.basekit.utils.LogUtils;

import command.CommandCallback;
import logging.ErrorLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks sent MAVLink messages by key and posts each one to the handler; when it runs, ackCode at
 * that moment picks timeout, error or success.
 */
public class MessageTracker {

    public final ConcurrentHashMap<String, TrackedMessage> pendingMessages = new ConcurrentHashMap<>();

    public final Handler handler;

    public MessageTracker(Handler handler) {
        this.handler = handler;
    }

    public void track(MAVLinkMessage msg, CommandCallback listener) {
        TrackedMessage trackedMessage;
        int timout = 0;
        // Only these four message types are tracked; any other leaves trackedMessage null and the
        // listener is never called.
        if (msg instanceof msg_command_long) {
            int command = ((msg_command_long) msg).command;
            trackedMessage = new TrackedMessage(listener, "command_" + command, 0);
            // MAV_CMD_PREFLIGHT_CALIBRATION waits longer for its ack
            if (command == 241) {
                timout = 1;
            }
        } else if (msg instanceof msg_set_mode) {
            // Shares the "command_" prefix with command_long keys, so an equal number maps to the
            // same entry.
            trackedMessage = new TrackedMessage(listener, "command_" + msg.msgid, 0);
        } else if (msg instanceof msg_param_set) {
            msg_param_set paramSet = (msg_param_set) msg;
            // Keyed by the bare parameter name; the sent value is kept to compare with the value
            // echoed back.
            trackedMessage = new TrackedMessage(listener, paramSet.getParam_Id(), paramSet.param_value);
        } else if (msg instanceof msg_param_request_read) {
            trackedMessage = new TrackedMessage(listener, "request_" + ((msg_param_request_read) msg).getParam_Id(), 0);
        } else {
            trackedMessage = null;
        }

        if (trackedMessage != null) {
            LogUtils.INSTANCE.test("Tracker: send Message:" + trackedMessage);
            // A second message with the same key replaces the entry; the first runnable stays
            // posted but removes the key only while it still maps to its own entry.
            pendingMessages.put(trackedMessage.key, trackedMessage);
            // 4000 ms for command 241, 2000 ms for everything else.
            handler.postDelayed(trackedMessage, timout != 0 ? 4000 : 2000);
        }
    }

    public class TrackedMessage implements Runnable {

        public final CommandCallback listener;

        public final String key;

        public final float paramValue;

        /**
         * -1 means nothing was recorded before the delay ran, reported as a timeout.
         */
        public int ackCode = -1;

        public float newValue;

        public TrackedMessage(CommandCallback listener, String key, float paramValue) {
            this.listener = listener;
            this.key = key;
            this.paramValue = paramValue;
        }

        public void updateValue(final float value) {
            newValue = value;
            // Matches within 1e-6: sent 1.0, echoed 1.0 gives 0; echoed 2.0 gives 1012.
            ackCode = Math.abs(paramValue - value) < 1e-6 ? 0 : 1012;
        }

        @Override
        public String toString() {
            return "Tracker: Callback with ack " + ackCode +
                    ", key='" + key + '\'' +
                    ", paramValue=" + paramValue +
                    ", newValue:" + newValue;
        }

        @Override
        public void run() {
            // With no listener the entry is left in pendingMessages.
            if (listener == null) {
                return;
            }
            pendingMessages.remove(key, this);
            if (key.startsWith("SYSID_")) {
                LogUtils.INSTANCE.test("Tracker: Callback Message:" + this);
            } else {
                ErrorLogger.ROOT.d(this.toString());
            }
            // Listener calls can throw RemoteException; it is logged, not rethrown, so the handler
            // thread keeps running.
            try {
                if (ackCode == -1) {
                    listener.onTimeout(key);
                } else if (ackCode != 0) {
                    listener.onError(ackCode, key);
                } else {
                    listener.onSuccess(key);
                }
            } catch (RemoteException e) {
                ErrorLogger.ROOT.error(e, e.getMessage());
            }
        }
    }
}
