/*
 * Sends each crash log entry to two places. A joined level, tag and message line goes to the local
 * log, and the message plus the error suffix goes to the Bugly log at the matching level.
 */
package app.support;

import util.CollectionUtils;
import app.util.common.CommonUtils;
import app.util.log.MessageLogUtils;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 将崩溃日志转发到本地日志与 Bugly。
 */
public class CrashLogForwarder implements LogUtils.CrashReportListener {

    @Override
    public void onCrashLog(String level, String tag, String message, String error) {
        // The suffix is empty when there is no error text, so the message is forwarded alone.
        String suffix = (error == null) ? "" : MessageLogUtils.concatStrings("----:", error);
        CommonUtils.appendAndLog(new StringBuilder(CollectionUtils.concat(level, "----", tag, "----", message)), "---", suffix, LogUtils.INSTANCE);

        if ("E".equals(level)) {
            BuglyLog.e(tag, message + suffix);
        } else if ("I".equals(level)) {
            BuglyLog.i(tag, message + suffix);
        } else if ("D".equals(level)) {
            BuglyLog.d(tag, message + suffix);
        } else {
            BuglyLog.v(tag, message + suffix);
        }
    }
}
