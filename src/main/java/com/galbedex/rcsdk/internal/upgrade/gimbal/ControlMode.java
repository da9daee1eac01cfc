/*
 * Lists the steps of an AT-command exchange, each with a numeric code, the command text to send,
 * and two predicates that classify a text reply. By default any reply is accepted and none is an
 * error. Constants override isAckOk and isAckErr where a specific answer is expected. Codes are
 * not unique: VER and UPDATE_VER1 both use 1, and NO and UPDATE_WAIT have empty commands.
 */
package com.galbedex.rcsdk.internal.upgrade.gimbal;

import kotlin.text.StringsKt;


import java.util.regex.Pattern;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum ControlMode {

    NO(0, ""),
    /**
     * Both b0 and b1 replies pass, because every -b1 is rewritten to -b0 before the check against
     * 0.
     */
    VER(1, "AT+VER -?\r\n") {
        @Override
        public boolean isAckOk(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            String str = StringsKt.replace(txt, "-b1", "-b0", false);
            return isVersion(str, 0);
        }
    },
    UPDATE_VER1(1, "AT+VER -?\r\n") {
        @Override
        public boolean isAckOk(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            String str = StringsKt.replace(txt, "-b1", "-b0", false);
            return isVersion(str, 0);
        }
    },
    UPDATE_BOOT(2, "AT+VER -b1\r\n") {
        @Override
        public boolean isAckOk(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            // Only an exact match counts: the carriage return must be there and nothing may follow
            // it.
            return Intrinsics.areEqual(txt, "AT+KEY\r");
        }
    },
    UPDATE_KEY(3, "AT+VER -k123456\r\n") {
        @Override
        public boolean isAckOk(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            return Intrinsics.areEqual(txt, "AT+OK\r");
        }
    },
    UPDATE_WAIT(4, ""),
    /**
     * Here the flag decides the outcome: -b1 means success and -b0 means an error.
     */
    UPDATE_VER2(5, "AT+VER -?\r\n") {
        @Override
        public boolean isAckOk(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            return isVersion(txt, 1);
        }

        @Override
        public boolean isAckErr(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            return isVersion(txt, 0);
        }
    },
    UPDATE_SEND(6, "AT+UPDATA -f") {
        @Override
        public boolean isAckOk(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            // These are substring checks, so the reply may carry other text around the marker.
            return StringsKt.contains(txt, "AT+OK -n", false);
        }

        @Override
        public boolean isAckErr(String txt) {
            Intrinsics.checkNotNullParameter(txt, "txt");
            return StringsKt.contains(txt, "AT+ERR -n", false);
        }
    };

    private final int code;
    private final String cmd;

    ControlMode(int code, String cmd) {
        this.code = code;
        this.cmd = cmd;
    }

    ControlMode(int code, String cmd, DefaultConstructorMarker defaultConstructorMarker) {
        this(code, cmd);
    }

    public final String getCmd() {
        return this.cmd;
    }

    public final int getCode() {
        return this.code;
    }

    public boolean isAckOk(String txt) {
        Intrinsics.checkNotNullParameter(txt, "txt");
        return true;
    }

    public boolean isAckErr(String txt) {
        Intrinsics.checkNotNullParameter(txt, "txt");
        return false;
    }

    /**
     * Requires the AT+OK -b prefix, drops the first six characters (AT+OK and the space), removes
     * every carriage return, and then needs the whole rest to match. With b = 1, AT+OK -b1 -h2 -v3
     * followed by CR becomes -b1 -h2 -v3, which matches. A line feed is not removed and . does not
     * match it, so a reply ending in CR LF fails.
     */
    public final boolean isVersion(String txt, int b) {
        Intrinsics.checkNotNullParameter(txt, "txt");
        if (StringsKt.startsWith(txt, "AT+OK -b", false)) {
            Pattern compile = Pattern.compile("-b" + b + " -h(.*) -v(.*)");
            String tmp = txt.substring(6);
            Intrinsics.checkNotNullExpressionValue(tmp, "this as java.lang.String).substring(startIndex)");
            String str = StringsKt.replace(tmp, "\r", "", false);
            return compile.matcher(str).matches();
        }
        return false;
    }
}
