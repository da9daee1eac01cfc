/*
 * Routes spoken messages through a local broadcast: the send methods post an
 * ACTION_SPEAK_DISCONNECT_MESSAGE intent carrying the text, and the shared static receiver passes
 * that text to the single TtsManager. broadcastManager is never assigned in this class, so nothing
 * is sent until other code sets it. The receiver speaks only after it has been registered with
 * that manager.
 */
package org.britevel.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

import app.model.TtsManager;

import kotlin.jvm.internal.Intrinsics;

public final class TTSHelper {
    public static final TTSHelper instance = new TTSHelper();

    public static LocalBroadcastManager broadcastManager;

    public static final TtsManager speaker = new TtsManager();

    public static final BroadcastReceiver speakReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // Intents with another action are ignored, and messages that arrive before the engine
            // is ready are dropped rather than queued.
            if (speaker.isEngineReady() && Intrinsics.areEqual("ACTION_SPEAK_DISCONNECT_MESSAGE", intent.getAction())) {
                String message = intent.getStringExtra("extra_message_to_speak_disconnect");
                if (message != null) {
                    speaker.speakText("TTSHelper", message, false, null);
                }
            }
        }
    };

    /**
     * Send an intent to speak the provided message.
     *
     * @param message Message to speak
     */
    public final void speak(String message) {
        sendSpeakBroadcast(message, true);
    }

    /**
     * Every caller here passes always as true, which skips the empty-text check, so an empty
     * string is still broadcast.
     */
    public final void sendSpeakBroadcast(String msg, boolean always) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (always || !TextUtils.isEmpty(msg)) {
            LocalBroadcastManager lbm = broadcastManager;
            // A null manager turns the call into a silent no-op.
            if (lbm != null) {
                lbm.sendBroadcast(new Intent("ACTION_SPEAK_DISCONNECT_MESSAGE")
                        .putExtra("extra_message_to_speak_disconnect", msg));
            }
        }
    }

    public final void speakMessage(TTSMessageEnum message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // The string resource is resolved through the context held by LibKit, not a context
        // supplied by the caller.
        String msg = LibKit.INSTANCE.getContext().getString(message.getMessageRes());
        Intrinsics.checkNotNullExpressionValue(msg, "LibKit.getContext().getString(message.messageRes)");
        speak(msg);
    }

    public final void showAndSpeak(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Shows a long toast first, then sends the same broadcast as speak.
        ToastShow.INSTANCE.showLongMsg(msg);
        sendSpeakBroadcast(msg, true);
    }
}
