package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Id 0 treats the object as a CompletionCallback, and any other id treats it as an a_2.
 */
public final class TargetCallbackA implements CompletionCallback {
    public final Object callback;
    public final int id;

    public TargetCallbackA(Object callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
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
