package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Id selects the expected type: 0 is a CompletionCallback, 1 is a d_2.b_2, 2 is a b_2.b_3, and any
 * other id is a c_2.b_2.
 */
public final class TargetCallbackB implements CompletionCallback {
    public final Object callback;
    public final int id;

    public TargetCallbackB(Object callback, int id) {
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
