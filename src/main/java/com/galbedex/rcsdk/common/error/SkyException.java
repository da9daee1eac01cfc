package com.galbedex.rcsdk.common.error;

/**
 * Base of every SDK error: a numeric code (see ErrorCode; 0 when the caller gives none) and a
 * message. The subclasses fix the code.
 */
public class SkyException extends Exception {

    private final int code;

    public SkyException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * Wraps a cause; the message is the cause's text ("" when there is none).
     */
    public SkyException(int code, Throwable cause) {
        // String.valueOf uses the cause's toString, so the message holds its class name too, such
        // as "java.io.IOException: broken pipe".
        super(cause == null ? "" : String.valueOf(cause), cause);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return "SkyException(code=" + this.code + ", msg=" + getMessage() + ')';
    }
}
