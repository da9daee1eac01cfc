package listeners;

import android.widget.RadioGroup;

import com.galbedex.fly.R;

import java.util.Locale;

import org.britevel.android.dialogs.SupportEditInputDialog;
import settings.AppSettings;

/** The voice-report language picked in the text-to-speech dialog becomes the voice locale. */
public class EngineSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final SupportEditInputDialog dialog;

    public EngineSelectListener(SupportEditInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the voice locale unchanged.
        if (checkedId == R.id.tts_preferred_engine_lang_chinese_rb) {
            AppSettings.getInstance().setVoiceLocale(Locale.CHINESE);
        } else if (checkedId == R.id.tts_preferred_engine_lang_korean_rb) {
            AppSettings.getInstance().setVoiceLocale(Locale.KOREAN);
        } else if (checkedId == R.id.tts_preferred_engine_lang_english_rb) {
            // English uses Locale.US, with both language and country. Chinese and Korean are set
            // by language only. dialog is not read here.
            AppSettings.getInstance().setVoiceLocale(Locale.US);
        }
    }
}
