/*
 * Synthesizes the text into an intermediate MP3 once the shared TtsManager reports readiness, then
 * relies on Mp3SynthListener to hand that file to the transcoder. onTtsReady installs the listener
 * before synthesis begins, deletes a stale file at the same path, and tags the request with the
 * utterance id the listener checks. Failures go to the callback: 5 when the engine is not ready or
 * reports an error (the error case also shows an install dialog), 4 for reasons -10 and -11, and
 * -1 for any other reason.
 */
package app.audio;

import android.speech.tts.TextToSpeech;

import androidx.fragment.app.FragmentActivity;

import app.model.TtsManager;
import app.support.AppFileUtils;
import app.tower.support.FileUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.io.File;

import org.britevel.android.enums.AudioQualityEnum;

import text.TextBuilder;
import textjoin.StringJoin;

/**
 * TTS文字转语音--》保存成MP3
 *
 */
public class TtsToMp3Task implements TtsManager.TtsCallback {
    public final AudioTranscoder engine;
    public final String text;
    public final String baseName;
    public final AudioQualityEnum quality;
    public final AudioTranscoder.TranscodeListener callback;
    public final FragmentActivity activity;

    /**
     * @param engine   音频转码器
     * @param text     文字
     * @param saveName 保存目标文件路径
     * @param quality  音质
     * @param callback TTS转录回调
     * @param activity 用于弹出TTS安装提示
     */
    public TtsToMp3Task(AudioTranscoder engine, String text, String saveName, AudioQualityEnum quality,
                 AudioTranscoder.TranscodeListener callback, FragmentActivity activity) {
        this.engine = engine;
        this.text = text;
        this.baseName = saveName;
        this.quality = quality;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onTtsReady(int code, TextToSpeech tts) {
        // For a saveName of "/x/out", the intermediate file is "/x/out.text.mp3".
        String mp3Path = baseName.concat(".text.mp3");
        if (engine.helper.isEngineReady()) {
            // The listener is set before synthesizeToFile so that the start, done and error events
            // of this request reach it.
            engine.helper.setProgressListener(new Mp3SynthListener(engine, mp3Path, baseName, quality, callback));
            FileUtils.deleteFile(new File(mp3Path));
            TtsManager ttsManager = engine.helper;
            // Clearing removes parameters left from earlier requests, so only the utterance id is
            // sent.
            ttsManager.speakParams.clear();
            ttsManager.speakParams.put("utteranceId", "decode_engine_utterance_id");
            TextToSpeech textToSpeech = ttsManager.tts;
            // If tts is null, no synthesis starts and this method reports nothing to the callback.
            if (textToSpeech != null) {
                textToSpeech.synthesizeToFile(text, ttsManager.speakParams, mp3Path);
            }
            LogUtils utils = LogUtils.INSTANCE;
            TextBuilder.appendAndLog(StringJoin.join("文字转语音 ->> 引擎:", "null", "  utteranceId:",
                    "decode_engine_utterance_id", ",保存路径:"), mp3Path, utils);
        } else {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tts_install_init_err);
            callback.onError(5, true);
        }
    }

    @Override
    public void onTtsFailed(int reason, TextToSpeech tts) {
        if (reason == -10 || reason == -11)
        {
            callback.onError(4, true);
        } else {
            callback.onError(-1, true);
        }
    }

    @Override
    public void onTtsError(int err, TextToSpeech tts) {
        AppFileUtils.showTtsInstallDialog(activity);
        callback.onError(5, true);
    }
}
