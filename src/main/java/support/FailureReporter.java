package support;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.ErrorException;

/** Reports to a callback that its own success handling threw: the call ends as an error. */
public final class FailureReporter {
    private FailureReporter() {
    }

    public static void reportException(CompletionCallback callback) {
        // A null callback means nobody is waiting, so nothing is reported.
        if (callback != null) {
            callback.onResult(new ErrorException());
        }
    }
}
