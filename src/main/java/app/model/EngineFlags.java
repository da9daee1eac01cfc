/*
 * Two public flags that the engine search in TtsEngineInitListener reads to allow Chinese or
 * Korean speech.
 */
package app.model;

public class EngineFlags {
    public boolean allowsChinese;
    public boolean allowsOther;

    /**
     * engineName and chineseSupport are accepted but never stored.
     */
    public EngineFlags(String engineName, boolean allowsChinese, boolean chineseSupport ,boolean allowsOther) {
        this.allowsChinese = allowsChinese;
        this.allowsOther = allowsOther;
    }
}
