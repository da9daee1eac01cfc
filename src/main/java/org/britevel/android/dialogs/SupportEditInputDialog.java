/*
 * Shows a text-input dialog whose OK path runs through onConfirm, because interceptPositiveButton
 * returns true. onConfirm trims the text and passes it to submitInput for validation. submitInput
 * rejects empty input with a toast, and rejects a name that matches an existing file's stripped
 * name unless it equals the default text. For the TTS tag it then saves the text to preferences,
 * and it finally calls onDialogYes. The tag chooses the layout and any extra behaviour: a password
 * field, a parameters-path label, or a voice-report editor whose play click restarts the
 * TtsManager engine so that onTtsReady speaks the current text.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;

import listeners.PasswordEditorListener;
import listeners.EngineSelectListener;
import app.tower.support.FileUtils;
import app.support.AppFileUtils;
import app.model.TtsManager;
import settings.AppSettings;
import app.util.prefs.PrefsHelper;

import java.util.Locale;

/**
 * 基本输入框对话框，输入无效时阻止提交
 */
public class SupportEditInputDialog extends BaseDialogFragment implements TtsManager.TtsCallback, View.OnClickListener{
    public EditText inputEdit;
    public TextView pathText; //显示文件目录

    public String defaultText;
    public String hintText;

    /**
     * When null, the duplicate-name check in submitInput is skipped entirely.
     */
    public String[] existingNames; //已存在的文件名列表，输入时判断是否重复


    static public final int DEFAULT_FLAG = 0x00;
    /**
     * Each dialog owns one TtsManager, and onClick shuts its engine down before starting it again,
     * so every click begins a fresh speech session.
     */
    public final TtsManager ttsHelper = new TtsManager();


    /*
     * 获取除去扩展名的省略后缀的文件名，检查是否重复
     */
    public final void submitInput(CharSequence input, boolean dismissAfterCheck) {
        // Empty input never reaches the listener; the toast shows the hint when there is one,
        // otherwise a generic empty-content message.
        if (TextUtils.isEmpty(input)) {
            if (TextUtils.isEmpty(hintText)) {
                ToastShow.INSTANCE.showLongMsg(getString(R.string.message_tip_content_is_empty));
            } else {
                ToastShow.INSTANCE.showLongMsg(hintText);
            }
            return;
        }

        // check 文件名称
        if (existingNames != null) {
            boolean canSave = true;
            for (String filename : existingNames) {
                String base = FileUtils.stripExtension(filename);
                // A name matching the default text is allowed, so keeping the current name on a
                // rename passes. For example, if base is "flight1" and the input is "flight1", the
                // input is rejected unless defaultText is also "flight1".
                if (input.equals(base) && !input.equals(defaultText)) {
                    canSave = false;
                    break;
                }
            }

            if (!canSave) {
                ToastShow.INSTANCE.showLongMsg(R.string.label_enter_filename_repeat);
                return;
            }
        }

        // The voice-report text is saved before the listener is called, so the listener can read
        // the new value from preferences.
        if ("Input_tts_dialog_tag".equals(tag)) {
            // 保存语音播报文本到设置
            PrefsHelper.putString(AppSettings.getInstance().prefs, "VOICE_REPORT_TEXT_KEY", input.toString());
        }

        if (listener != null) {
            listener.onDialogYes(this, tag, input.toString(), -1);
        }
        // onConfirm passes false for the password tag, so that dialog stays shown after a valid
        // submit; every other tag closes here.
        if (dismissAfterCheck) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        AlertDialog.Builder orgBuilder = new AlertDialog.Builder(getActivity()).setTitle(title);
        // The tag chooses the layout: password, voice report, or the plain input for everything
        // else.
        View view = getActivity().getLayoutInflater().inflate( "Input_Password".equals(tag) ? R.layout.dialog_edit_input_password_content
                : "Input_tts_dialog_tag".equals(tag) ? R.layout.dialog_edit_input_tts_content : R.layout.dialog_edit_input_content, null);
        if (view != null) {
            inputEdit = view.findViewById(R.id.dialog_edit_text_content);
            if(!TextUtils.isEmpty(hintText))
                inputEdit.setHint(hintText);
            if(!TextUtils.isEmpty(defaultText))
                inputEdit.setText(defaultText);

            pathText = view.findViewById(R.id.dialog_tv_path);
            if (pathText != null) {
                // The path label is hidden by default and shown only for the parameters-file and
                // tlog-rename tags, both of which display the parameters directory.
                pathText.setVisibility(View.GONE);
            }
            if ("Parameters filename".equals(tag) || "Rename tlog session".equals(tag)) {
                pathText.setVisibility(View.VISIBLE);
                String path = DirectoryPath.getParametersPath();
                pathText.setText("("+path+")");
            }
            if ("Input_Password".equals(tag)) {
                inputEdit.setOnEditorActionListener(new PasswordEditorListener(this));
            }

            if ("Input_tts_dialog_tag".equals(tag)) {
                //设置文本播报
                //init ui;
                String hintText = AppSettings.getInstance().prefs.getString("VOICE_REPORT_TEXT_KEY", "");
                inputEdit.setText(hintText);

                RadioGroup rg_preferred_voice_engine = view.findViewById(R.id.tts_preferred_engine_rg);
                RadioButton tts_preferred_engine_lang_chinese_rb = view.findViewById(R.id.tts_preferred_engine_lang_chinese_rb);
                RadioButton tts_preferred_engine_lang_english_rb = view.findViewById(R.id.tts_preferred_engine_lang_english_rb);
                RadioButton tts_preferred_engine_lang_korean_rb = view.findViewById(R.id.tts_preferred_engine_lang_korean_rb);

                Locale voice_locale = AppSettings.getInstance().getVoiceLocale();
                // Only Locale.CHINESE checks the Chinese button; any other locale checks English.
                // A Korean locale is first switched to Locale.US in settings, so the stored
                // setting matches the checked button.
                if (voice_locale == Locale.CHINESE) {
                    tts_preferred_engine_lang_chinese_rb.setChecked(true);
                } else {
                    if (voice_locale == Locale.KOREAN) {
                        AppSettings.getInstance().setVoiceLocale(Locale.US);
                    }
                    tts_preferred_engine_lang_english_rb.setChecked(true);
                }
                rg_preferred_voice_engine.setOnCheckedChangeListener(new EngineSelectListener(this));
            }
        }
        AlertDialog dialog = orgBuilder
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogNo(tag, false);
                        }
                    }
                })
                .create();
        return dialog;
    }

    public SupportEditInputDialog() {
        // With all arguments null, title, defaultText and hintText become "", existingNames stays
        // null, and no listener is set.
        this(null, null, null, null, null, null);
    }

    public SupportEditInputDialog(String tag, String title, String defaultText, String hintText, String[] existingNames, DialogResultListener listener) {
        this.tag = tag;
        this.title = (title == null) ? "" : title;
        this.defaultText = (defaultText == null) ? "" : defaultText;
        this.hintText = (hintText == null) ? "" : hintText;
        this.existingNames = existingNames;
        this.listener = listener;
    }

    /**
     * Fills in the filename title and hint, shows the dialog under tag, and returns it already
     * shown.
     */
    public static SupportEditInputDialog newInstance(FragmentActivity activity, String tag, String defaultText, String[] existingNames, DialogResultListener listener) {
        String title = activity.getString(R.string.label_enter_filename);
        String hintText = activity.getString(R.string.label_enter_filename_hint);

        SupportEditInputDialog dialog = new SupportEditInputDialog(tag,title, defaultText, hintText, existingNames, listener);
        dialog.show(activity.getSupportFragmentManager(), tag);

        return dialog;
    }

    @Override
    public boolean interceptPositiveButton() {
        return true;
    }

    @Override
    public int getBackgroundResource() {
        return R.drawable.bg_shape_transparent_20;
    }

    @Override
    public void onConfirm() {
        CharSequence text = inputEdit.getText();
        // Trimming means whitespace-only input becomes empty and is rejected by submitInput.
        CharSequence inputString = text != null ? text.toString().trim() : "";
        //执行保存
        if ("Input_Password".equals(tag)) {
            submitInput(inputString, false);
        } else {
            submitInput(inputString, true);
        }

    }

    /*
     ***** 语音播报对话框 **********
     */
    @Override
    public void onTtsReady(int result, TextToSpeech tts) {
        CharSequence text = inputEdit.getText();
        if (text != null) {
            // Speaks the text currently in the edit box, not the saved preference, so unsaved
            // edits can be heard before confirming.
            ttsHelper.speakText("语音播报", text.toString(), false, "SupportEditInputDialog");
        }
    }

    @Override
    public void onTtsFailed(int result, TextToSpeech tts) {
    }

    @Override
    public void onTtsError(int result, TextToSpeech tts) {
        // An engine error prompts the user to install a TTS engine, while onTtsFailed does
        // nothing.
        AppFileUtils.showTtsInstallDialog(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Each click restarts the engine with the current voice locale, so a language change made
        // through the radio group is used at once.
        Locale voiceLocale = AppSettings.getInstance().getVoiceLocale();
        ttsHelper.shutdownEngine();
        ttsHelper.initEngine(getActivity(), "语音播报", voiceLocale, true, this);
    }
}
