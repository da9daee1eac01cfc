/*
 * Resource lookup for calibration codes; getMessageRes returns fallbackRes whatever the code, with
 * no state.
 */
package messages;

/**
 * The text resource for a calibration failure or direction code: every code gets the caller's
 * fallback text.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static int getMessageRes(int code, int fallbackRes) {
        return fallbackRes;
    }
}
