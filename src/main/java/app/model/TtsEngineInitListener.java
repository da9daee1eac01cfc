/*
 * Completes the first stage of text-to-speech setup started by TtsManager.initEngine: when the
 * platform engine reports its init status, it picks a language and then either hands the
 * setLanguage result to TtsManager.checkLanguageData2 or switches to another installed engine. It
 * reads and replaces manager.tts directly, so the manager's engine field is state shared by both
 * classes. On a T12_T10 device it uses the engine's default language, falling back to the first
 * available language or US English; otherwise it tries the requested locale. If that locale is
 * unsupported, it restarts with the first installed engine allowed for the language and leaves the
 * second stage to TtsInitListener.
 */
package app.model;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.AppConnectCfg;

import logging.ErrorLogger;

public final class TtsEngineInitListener implements TextToSpeech.OnInitListener {
    /**
     * These values are captured at construction because onInit runs later, after the TextToSpeech
     * constructor has returned; manager is kept so that its tts is read at callback time.
     */
    public final TtsManager manager;
    public final String tag;
    public final boolean showToast;
    public final TtsManager.TtsCallback listener;
    public final Context context;
    public final Locale locale;

    public TtsEngineInitListener(TtsManager manager, String tag, boolean showToast, TtsManager.TtsCallback callback, Context context, Locale locale) {
        this.manager = manager;
        this.tag = tag;
        this.showToast = showToast;
        this.listener = callback;
        this.context = context;
        this.locale = locale;
    }

    @Override
    public final void onInit(int status) {
        TtsManager.TtsCallback callback = this.listener;
        Context context = this.context;
        // Local copy that the device branch reassigns, so checkLanguageData2 later receives the
        // language that was actually chosen.
        Locale locale = this.locale;
        int languageCheckResult;
        String checkTag;
        TextToSpeech textToSpeech = manager.tts;
        // Setup continues only if manager.tts is still set and the status is SUCCESS; anything
        // else falls through to the failure path at the end.
        if (textToSpeech != null && status == TextToSpeech.SUCCESS) {
            String defaultEngine = textToSpeech.getDefaultEngine();
            // An empty default engine name counts as unusable: the optional toast is shown and
            // error -12 is reported while manager.tts stays set.
            if (TextUtils.isEmpty(defaultEngine)) {
                LogUtils.INSTANCE.test(tag + ") onTTSOnInit TTS Default Engine is null.");
                if (showToast) {
                    ToastShow.INSTANCE.showLongMsg(R.string.warn_tts_accessibility);
                }
                callback.onTtsError(-12, manager.tts);
                return;
            }
            // On this device the requested locale is ignored in favour of a language the engine
            // itself offers.
            if (AppConnectCfg.INSTANCE.getDeviceEnum() == SelectDeviceEnum.T12_T10) {
                Locale defaultLanguage;
                Locale localeLanguage = manager.tts.getDefaultLanguage();
                // An unsupported engine default cannot be used as it stands.
                if (localeLanguage == null || manager.tts.isLanguageAvailable(localeLanguage) == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Locale uiLanguage = Locale.US;
                    try {
                        Set<Locale> languageSet = manager.tts.getAvailableLanguages();
                        // "true ^ isEmpty()" is simply "not empty". The set is copied to a list
                        // and element 0 is taken, so the choice follows the set's iteration order
                        // rather than any preference.
                        if (languageSet != null && (true ^ languageSet.isEmpty())) {
                            ArrayList<Locale> arrayList = new ArrayList<>(languageSet);
                            defaultLanguage = arrayList.get(0);
                        } else {
                            defaultLanguage = uiLanguage;
                        }
                    } catch (NullPointerException languageException) {
                        Object[] fmtArgs = new Object[0];
                        ErrorLogger.logger.error(languageException, "Unable to retrieve available languages.", fmtArgs);
                        defaultLanguage = uiLanguage;
                    }
                } else {
                    defaultLanguage = localeLanguage;
                }
                // The setLanguage result goes to checkLanguageData2, and locale is updated so that
                // its Chinese check uses the chosen language.
                languageCheckResult = manager.tts.setLanguage(defaultLanguage);
                checkTag = tag + ") 原Tower:";
                locale = defaultLanguage;
            } else {
                languageCheckResult = manager.tts.setLanguage(locale);
                LogUtils.INSTANCE.test(tag + ") 设置语言 33：" + locale.getLanguage() + ",supported :" + languageCheckResult);
                // Search the installed engines for one allowed to speak this locale.
                if (languageCheckResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Locale speakLocale = locale;
                    List<TextToSpeech.EngineInfo> engines = manager.tts.getEngines();
                    boolean findResult = false;
                    Iterator<TextToSpeech.EngineInfo> engineIterator = engines.iterator();
                    while (true) {
                        if (engineIterator.hasNext()) {
                            TextToSpeech.EngineInfo info = engineIterator.next();
                            boolean speakResult;
                            EngineFlags enginepermission;
                            // The engine's package name sorts it into one of three groups: the
                            // first seven names allow Chinese but not Korean, the two names in the
                            // second group allow neither, and every other name, including the one
                            // listed with default, allows both.
                            switch (info.name) {
                                case "com.baidu.duersdk.opensdk":
                                case "com.xiaomi.mibrain.speech":
                                case "com.iflytek.tts":
                                case "com.iflytek.speechcloud":
                                case "com.iflytek.speechsuite":
                                case "com.vivo.agent":
                                case "com.vivo.aiservice":
                                    enginepermission = new EngineFlags(info.name, true, true, false);
                                    break;
                                case "com.svox.pico":
                                case "com.svox.classic":
                                    enginepermission = new EngineFlags(info.name, false, true, false);
                                    break;
                                case "com.google.android.tts":
                                default:
                                    enginepermission = new EngineFlags(info.name, true, true, true);
                                
                            }
                            // The language code is tested by substring: "zh" follows
                            // allowsChinese, "ko" follows allowsOther, and "en" or any other code
                            // is always allowed. For example, a Korean locale rejects first-group
                            // engines and accepts a default-group engine.
                            String languageDesc = speakLocale.getLanguage();
                            if (languageDesc.contains("zh")) {
                                speakResult = enginepermission.allowsChinese;
                            } else if (languageDesc.contains("en")) {
                                speakResult = true;
                            } else if (languageDesc.contains("ko")) {
                                speakResult = enginepermission.allowsOther;
                            } else {
                                speakResult = true;
                            }
                            // A rejected engine whose name is in the first group or is the
                            // default-listed name sets findResult; this only changes which message
                            // is given once the loop ends.
                            if (!speakResult) {
                                boolean isSupport;
                                switch (info.name) {
                                    case "com.baidu.duersdk.opensdk":
                                    case "com.xiaomi.mibrain.speech":
                                    case "com.iflytek.tts":
                                    case "com.iflytek.speechcloud":
                                    case "com.iflytek.speechsuite":
                                    case "com.vivo.agent":
                                    case "com.vivo.aiservice":
                                    case "com.google.android.tts":
                                        isSupport = true;
                                        break;
                                    default:
                                        isSupport = false;
                                        break;
                                }
                                if (isSupport) {
                                    findResult = true;
                                }
                            } else {
                                // The first allowed engine wins: a new TextToSpeech bound to its
                                // name replaces manager.tts, and TtsInitListener, which carries
                                // the original status, finishes setup when it reports. Returning
                                // here ends the search.
                                TextToSpeech engine4 = new TextToSpeech(context, new TtsInitListener(manager,tag,speakLocale,context,showToast,callback,status),info.name);
                                manager.tts = engine4;

                                LogUtils.INSTANCE.test(tag + ") ################################################ 44 修改引擎 a. 初始化中.基本为null : " + info.name + ",mText2Speech =" + manager.tts);

                                return;
                            }
                        } else {
                            // No engine was allowed: the engine is shut down, so manager.tts is
                            // null from here on.
                            manager.shutdownEngine();
                            if (!findResult) {
                                // A Chinese locale with no first-group or default-listed engine
                                // among those rejected reports error -12.
                                String speakLanguageDesc = speakLocale.getLanguage();
                                if (speakLanguageDesc.contains("zh")) {
                                    LogUtils.INSTANCE.test(tag + ") 55 没有支持的引擎，提示 需要安装 讯飞语音引擎，可能播报中文");
                                    callback.onTtsError(-12, manager.tts);
                                    return;
                                }
                            }
                            // Every other outcome only logs and shows the optional toast; no
                            // callback is invoked on this path.
                            LogUtils.INSTANCE.test(tag + ") 66 没有支持的引擎，提示 需要安装 google 文字转语音引擎，可能播报韩文");
                            if (showToast) {
                                ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tts_install_content_google_tts);
                                return;
                            }
                            return;
                        }
                    }
                }
                // Reached only when setLanguage did not return LANG_NOT_SUPPORTED; other negative codes are
                // handled by checkLanguageData2.
                checkTag = tag + ") 99";
            }
            // Both language branches end here, with checkTag as the log prefix.
            manager.checkLanguageData2(languageCheckResult, context, checkTag, locale, showToast, callback);
            return;
        }
        LogUtils.INSTANCE.test(tag + ")onTTSOnInit TextToSpeech initialization failed. [status] =" + status);
        // tts is cleared before the callback, so onTtsError receives null along with code -10.
        manager.tts = null;
        callback.onTtsError(-10, manager.tts);
    }
}
