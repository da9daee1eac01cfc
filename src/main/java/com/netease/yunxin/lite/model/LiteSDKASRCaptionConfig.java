/*
 * Holds caption recognition and translation settings as public fields that native code reads back
 * through the getters marked CalledByNative. Both arrays default to empty rather than null, and
 * srcLanguage defaults to AUTO.
 */
package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;

import java.util.Arrays;

public class LiteSDKASRCaptionConfig {

    // 声音识别语言
    public String srcLanguage = "AUTO";


    // 声音识别语言类型集合
    public String[] srcLanguageArr = new String[0];

    // 需要机器翻译成目标语言类型集合
    public String[] dstLanguageArr = new String[0];


    // 翻译成的目标语言同声声音识别语言是否需要翻译
    public boolean needTranslateSameLanguage = false;

    /**
     * Returns the array itself, not a copy, so native code sees whatever array the caller last
     * assigned, including null.
     */
    @CalledByNative
    public String[] getDstLanguageArr() {
        return dstLanguageArr;
    }

    @CalledByNative
    public boolean getNeedTranslateSameLanguage() {
        return needTranslateSameLanguage;
    }

    @CalledByNative
    public String getSrcLanguage() {
        return srcLanguage;
    }

    @CalledByNative
    public String[] getSrcLanguageArr() {
        return srcLanguageArr;
    }

    @Override
    public String toString() {
        // Shows srcLanguage, the target language list and the same-language flag. The source
        // language array is not printed.
        return "LiteSDKASRCaptionConfig{" +
                "srcLanguage='" + srcLanguage + '\'' +
                ", dstLanguage=" + Arrays.toString(dstLanguageArr) + '\'' +
                ", needTranslateSameLanguage=" + needTranslateSameLanguage +
                '}';
    }

}
