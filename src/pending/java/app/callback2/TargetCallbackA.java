package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.d_2;
import com.galbedex.rcsdk.i.a_2$a;

/**
 * Id 0 treats the object as a CompletionCallback, and any other id treats it as an a_2.
 */
public final class TargetCallbackA implements CompletionCallback {
    public final Object callback;
    public final int id;

    public TargetCallbackA(Object obj, int i) {
        this.id = i;
        this.callback = obj;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
        switch (this.id) {
            case 0:
                d_2.a((CompletionCallback) this.callback, it);
                break;
            default:
                a_2$a.b((com.galbedex.rcsdk.i.a_2) this.callback, it);
                break;
        }
    }
}
