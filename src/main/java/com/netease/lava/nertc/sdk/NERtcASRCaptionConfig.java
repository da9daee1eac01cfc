/*
 * Holds caption settings for speech recognition and translation as public fields, with no
 * validation.
 */
package com.netease.lava.nertc.sdk;

import java.util.Arrays;

public class NERtcASRCaptionConfig {

  /**
   * 识别语言。
   */
  public String srcLanguage;

  /**
   * 目标翻译语言。已废弃，请使用 dstLanguageArr 设置多个目标语言。
   */
  @Deprecated
  public String dstLanguage;

  /**
   * 目标语言列表，可设置一个或多个目标语言。
   */
  public String[] dstLanguageArr;

  /**
   * 目标语言与原始语言一致时是否仍返回翻译结果。默认为 false。
   */
  public boolean needTranslateSameLanguage;

  /**
   * 原始语言列表。
   */
  public String[] srcLanguageArr;

  /**
   * Prints srcLanguage, dstLanguage, dstLanguageArr and needTranslateSameLanguage. Arrays.toString
   * shows the array's elements, or null when the array is unset.
   */
  @Override
  public String toString() {
    return "NERtcASRCaptionConfig{" +
            "srcLanguage='" + srcLanguage + '\'' +
            ", dstLanguage='" + dstLanguage + '\'' +
            ", dstLanguageArr=" + Arrays.toString(dstLanguageArr) + '\'' +
            ", needTranslateSameLanguage=" + needTranslateSameLanguage +
            '}';
  }
}
