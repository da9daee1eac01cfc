package messages;

/**
 * The text resource for a calibration failure or direction code. The tree holds no table of those
 * codes' texts, so every code gets the caller's fallback text.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static int getMessageRes(int code, int fallbackRes) {
        return fallbackRes;
    }
}
