/*
 * Handles text-to-speech engine setup for an activity. When the engine is ready, it registers
 * TTSHelper.speakReceiver with TTSHelper's local broadcast manager for the
 * ACTION_SPEAK_DISCONNECT_MESSAGE action. On an engine error it calls
 * AppFileUtils.showTtsInstallDialog with the activity, and onTtsFailed does nothing.
 */
package app.rtk;

import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.TtsManager;
import app.support.AppFileUtils;

import org.britevel.android.helpers.TTSHelper;

/**
 * 语音引擎回调
 */
public final class TtsInitListener implements TtsManager.TtsCallback {

    public final FragmentActivity activity;

    public TtsInitListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTtsReady(int scene, TextToSpeech textToSpeech) {
        // 注册断开连接播报的广播
        LocalBroadcastManager broadcastManager = TTSHelper.broadcastManager;
        // If TTSHelper has no broadcast manager at this point, nothing is registered and the
        // receiver gets none of those broadcasts.
        if (broadcastManager != null) {
            broadcastManager.registerReceiver(
                    TTSHelper.speakReceiver,
                    new IntentFilter("ACTION_SPEAK_DISCONNECT_MESSAGE")
            );
        }
    }

    @Override
    public void onTtsError(int error, TextToSpeech textToSpeech) {
        AppFileUtils.showTtsInstallDialog(activity);
    }

    @Override
    public void onTtsFailed(int error, TextToSpeech textToSpeech) {
    }
}
