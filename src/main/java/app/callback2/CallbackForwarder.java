package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Adapts a CompletionCallback for the SDK's two posted result steps (id 0 and any other id); both
 * hand the result on to it.
 */
public final class CallbackForwarder implements CompletionCallback {
    public final CompletionCallback callback;
    public final int id;

    public CallbackForwarder(CompletionCallback callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
        // Any id other than 0 takes the default branch.
        switch (this.id) {
            default:
                // The SDK's posted result step (its renamed holder is not in the tree): the
                // result goes on to the callback it carries.
                if (this.callback != null) {
                    ((CompletionCallback) this.callback).onResult(it);
                }
                break;
        }
    }
}
