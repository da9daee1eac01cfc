/*
 * Owns the shared TextToSpeech instance that both init listeners read and replace, and reports
 * setup outcomes through TtsCallback. initEngine creates the engine; TtsEngineInitListener and
 * TtsInitListener then finish in checkLanguageData2, which either shuts the engine down and
 * reports failure or reports ready with code 10. speakText and setProgressListener act only while
 * tts is set. Codes passed to the callbacks: -10 init failed, -11 switched engine failed, -12 no
 * usable engine or an unsupported Chinese locale, -13 language unusable, 10 ready.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.HashMap;
import java.util.Locale;

public final class TtsManager {
    /**
     * Null before initEngine and after shutdownEngine or a failed init; the init listeners replace
     * it.
     */
    public TextToSpeech tts;
    /**
     * Reused by each speakText call and cleared before it is filled.
     */
    public final HashMap<String, String> speakParams = new HashMap<>();

    public interface TtsCallback {
        void onTtsFailed(int i, TextToSpeech textToSpeech);
        void onTtsReady(int i, TextToSpeech textToSpeech);
        void onTtsError(int i, TextToSpeech textToSpeech);
    }

    /**
     * languageResult is a setLanguage result: -1 is missing data and -2 is not supported. Codes of 0 and above
     * mean the engine is ready.
     */
    public final void checkLanguageData2(int languageResult, Context context, String tag, Locale locale, boolean showToast, TtsCallback callback) {
        Locale language;
        // Every negative result shuts the engine down first, so the callbacks that follow receive
        // a null tts.
        if (languageResult < 0) {
            shutdownEngine();
            if (languageResult == TextToSpeech.LANG_MISSING_DATA) {
                // FLAG_ACTIVITY_NEW_TASK lets the install screen be started from a context that is
                // not an Activity.
                context.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                LogUtils.INSTANCE.test(tag + ") checkLanguageData(" + languageResult + ") TTS the language data is missing. ");
                if (showToast) {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tts_err_missing_data);
                }
            } else {
                String language2 = locale.getLanguage();
                // For a Chinese locale only onTtsError -12 is sent and onTtsFailed is skipped;
                // every other negative result, missing data included, ends in onTtsFailed -13.
                if (language2.contains("zh")) {
                    LogUtils.INSTANCE.test(tag + ") checkLanguageData(" + languageResult + ") TTS the language is not supported，提示 需要安装 讯飞语音引擎，可能播报中文");
                    callback.onTtsError(-12, tts);
                    return;
                }

                LogUtils.INSTANCE.test(tag + ") checkLanguageData(" + languageResult + ") TTS the language is not supported. ");
                if (showToast) {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tts_install_content_google_tts);
                }
            }
            callback.onTtsFailed(-13, tts);
            return;
        } else {
            // The current language is read null-safely, for logging only.
            LogUtils.INSTANCE.test(tag + ") checkLanguageData(" + languageResult + ") 语言支持 :" + ((tts == null || (language = tts.getLanguage()) == null) ? null : language.getLanguage()));
            callback.onTtsReady(10, tts);
        }
    }

    public final void initEngine(Context context, String tag, Locale locale, boolean showToast, TtsCallback callback) {
        // A null locale falls back to the JVM default.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // The system locale is read only for the log line.
        Locale systemLocale = context.getResources().getConfiguration().locale;
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(") 开始初始化tts引擎中 11...设置语言:");
        sb.append(locale.getLanguage());
        sb.append(",系统语言,");
        sb.append(systemLocale);
        sb.append(",系统语言,");
        sb.append(Locale.getDefault());

        LogUtils.INSTANCE.test(sb.toString());
        // tts is assigned as soon as the constructor returns; the listener later reads it back
        // through this manager.
        tts = new TextToSpeech(context, new TtsEngineInitListener(this, tag, showToast, callback,context,locale));
    }

    /**
     * True as soon as initEngine has run, even before the engine reports its init status.
     */
    public final boolean isEngineReady() {
        return tts != null;
    }

    public final void shutdownEngine() {
        // Stops and then shuts down the current engine and clears the field; with tts already null
        // it only clears it again.
        TextToSpeech tts2 = tts;
        if (tts2 != null) {
            tts2.stop();
        }
        if (tts != null) {
            tts.shutdown();
        }
        tts = null;
    }

    /**
     * The listener is attached only to the engine present now; an engine created later by a switch
     * or a new initEngine does not get it.
     */
    public final void setProgressListener(UtteranceProgressListener utteranceProgressListener) {
        if (tts != null) {
            tts.setOnUtteranceProgressListener(utteranceProgressListener);
        }
        LogUtils.INSTANCE.test("监听 话语进度 ->> 引擎:" + "null" + "  listener:" + utteranceProgressListener.getClass().getCanonicalName());
    }

    /**
     * enqueue chooses QUEUE_ADD over QUEUE_FLUSH; a non-null utteranceId is passed under the
     * "utteranceId" key so progress callbacks can identify the utterance.
     */
    public final void speakText(String tag, String text, boolean enqueue, String utteranceId) {
        if (tts != null) {
            speakParams.clear();
            if (utteranceId != null) {
                speakParams.put("utteranceId", utteranceId);
            }
            tts.speak(text, enqueue ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, speakParams);
            LogUtils.INSTANCE.test(tag + "->> 引擎:" + "null" + "  utteranceId:" + utteranceId + ",播报:" + text);
        }
    }
}
