package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.d_2;

/**
 * Adapts a CompletionCallback to one of two d_2 handlers. Id 0 picks one, and any other id picks
 * the other.
 */
public final class CallbackForwarder implements CompletionCallback {
    public final CompletionCallback callback;
    public final int id;

    public CallbackForwarder(CompletionCallback callback, int i) {
        this.id = i;
        this.callback = callback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
        // Any id other than 0 takes the default branch.
        switch (this.id) {
            case 0:
                d_2.e(this.callback, it);
                break;
            default:
                d_2.b(this.callback, it);
                break;
        }
    }
}
