/*
 * Second-stage init callback used after TtsEngineInitListener switches engines. On success it sets
 * the saved locale on manager.tts and passes the result to TtsManager.checkLanguageData2; on
 * failure it shuts the engine down and reports -11.
 */
package app.model;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager manager;
    public final String tag;
    public final Locale locale;
    public final Context context;
    public final boolean showErrorToast;
    public final TtsManager.TtsCallback listener;
    /**
     * Status from the first engine's init, shown only in the error toast.
     */
    public final int initStatus;

    public TtsInitListener(TtsManager manager, String tag, Locale locale, Context context, boolean showErrorToast, TtsManager.TtsCallback callback, int initStatus) {
        this.manager = manager;
        this.tag = tag;
        this.locale = locale;
        this.context = context;
        this.showErrorToast = showErrorToast;
        this.listener = callback;
        this.initStatus = initStatus;
    }

    @Override
    public final void onInit(int initResult) {
        TtsManager.TtsCallback callback = this.listener;
        int status = this.initStatus;
        TextToSpeech textToSpeech = manager.tts;
        // Anything but SUCCESS, or a tts already cleared, counts as failure.
        if (textToSpeech == null || initResult != TextToSpeech.SUCCESS) {
            LogUtils.INSTANCE.test(tag + ") 44 修改引擎 e.语音引擎初始化异常 :" + initResult);

            if (showErrorToast) {
                ToastShow.INSTANCE.showLongMsg(context.getString(R.string.message_tip_tts_install_init_err) + ':' + status);
            }
            // shutdownEngine runs before the callback, so onTtsFailed receives a null tts.
            manager.shutdownEngine();
            callback.onTtsFailed(-11, manager.tts);
            return;
        }
        // textToSpeech is manager.tts as read when this callback fired, which is the engine
        // created for the switch.
        int language = textToSpeech.setLanguage(locale);
        LogUtils.INSTANCE.test(tag + ") 44 修改引擎 c.设置引擎语言：" + locale.getLanguage() + ",supported :" + language);
        manager.checkLanguageData2(language, context, tag + ") 44 修改引擎 d.", locale, showErrorToast, callback);
    }
}
