/*
 * Receives progress events from text-to-speech synthesis into a file and, when the request tagged
 * "decode_engine_utterance_id" finishes, passes the generated MP3 to the transcoder's start method
 * with the target name, quality and callback. Each of the three handlers logs the paths through
 * AudioTranscoder.log. An error on that utterance shows a toast and reports code 6 to the
 * callback.
 */
package app.audio;

import android.speech.tts.UtteranceProgressListener;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.enums.AudioQualityEnum;

/**
 * TTS文字转语音--》保存成MP3  监听
 */
public class Mp3SynthListener extends UtteranceProgressListener {
    public final AudioTranscoder engine;
    /**
     * Holds the path of the intermediate MP3 written by the synthesis, not the spoken text;
     * TtsToMp3Task passes baseName plus ".text.mp3" here.
     */
    public final String text;
    public final String baseName;
    public final AudioQualityEnum quality;
    public final AudioTranscoder.TranscodeListener callback;

    /**
     * 监听构造参数
     *
     * @param engine   音频转码器
     * @param text     文字转语音生成的MP3文件路径
     * @param baseName 保存目标文件路径
     * @param quality  音质
     * @param callback TTS转录回调
     */
    public Mp3SynthListener(AudioTranscoder engine, String text, String baseName, AudioQualityEnum quality,
                     AudioTranscoder.TranscodeListener callback) {
        this.engine = engine;
        this.text = text;
        this.baseName = baseName;
        this.quality = quality;
        this.callback = callback;
    }

    @Override
    public void onStart(String utteranceId) {
        AudioTranscoder.log(engine, "c", "话语进度 文字转MP3---开始:文件路径:"
                + text + "，目标文件:" + baseName);
    }

    @Override
    public void onDone(String utteranceId) {
        AudioTranscoder.log(engine, "c", "话语进度 文字转MP3---保存成功:文件路径:"
                + text + "，目标文件:" + baseName);
        //合成完成时开始转码
        if ("decode_engine_utterance_id".equals(utteranceId)) {
            // Only the utterance id that TtsToMp3Task puts in the speak params starts transcoding;
            // events for other ids are only logged.
            engine.start(text, baseName, quality, callback);
        }
    }

    @Override
    public void onError(String utteranceId) {
        AudioTranscoder.log(engine, "c", "话语进度 文字转MP3---保存失败:输出流异常，文件路径:"
                + text + "，目标文件:" + baseName);
        if ("decode_engine_utterance_id".equals(utteranceId)) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tts_install_to_mp3_err);
            // Code 6 marks a failed synthesis to file, distinct from 5, which TtsToMp3Task reports
            // when the engine is not ready.
            callback.onError(6, true);
        }
    }
}
