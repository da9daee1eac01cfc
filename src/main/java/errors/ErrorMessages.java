package errors;

import com.galbedex.tower.basekit.utils.common.LibKit;

/** The text shown for a failed file operation: the given message with the error code. */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getMessage(int code, int messageRes) {
        // A message resource reading Failed with code 5 gives "Failed (5)".
        return LibKit.INSTANCE.getContext().getString(messageRes) + " (" + code + ")";
    }
}
