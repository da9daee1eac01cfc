/*
 * Holds one status message with its severity and a millisecond timestamp. The two-argument
 * constructor stamps the current wall-clock time, and the three-argument constructor replaces that
 * with a supplied time. No setters exist, so values are fixed after construction.
 */
package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/**
 * 状态信息文本
 */
public class StatusText {
    /**
     * These initialisers run before either constructor body, which then overwrites them. Passing a
     * null severity or text therefore stores null rather than UNKNOWN or "".
     */
    private Severity severity = Severity.UNKNOWN;
    private String text = "";
    private long time;

    public StatusText(Severity severity, String text) {
        this.severity = severity;
        this.text = text;
        this.time = System.currentTimeMillis();
    }

    public StatusText(Severity severity, String text, long time) {
        // Chaining first records System.currentTimeMillis, then the next line overwrites it. The
        // stored time is exactly the argument; for example, a time of 0 stays 0.
        this(severity, text);
        this.time = time;
    }

    /**
     * 获取 STATUSTEXT 消息的严重程度
     */
    public Severity getSeverity() {
        return severity;
    }

    /**
     * 获取 STATUSTEXT 消息的文本字符串
     */
    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "StatusText{" + "severity=" + severity + ", text='" + text + '\'' + ", time=" + time + '}';
    }
}
