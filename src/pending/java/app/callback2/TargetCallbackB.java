package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.d_2;

/**
 * Id selects the expected type: 0 is a CompletionCallback, 1 is a d_2.b_2, 2 is a b_2.b_3, and any
 * other id is a c_2.b_2.
 */
public final class TargetCallbackB implements CompletionCallback {
    public final Object callback;
    public final int id;

    public TargetCallbackB(Object obj, int i) {
        this.id = i;
        this.callback = obj;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
        switch (this.id) {
            case 0:
                d_2.f((CompletionCallback) this.callback, it);
                break;
            case 1:
                d_2.b_2.c((d_2.b_2) this.callback, it);
                break;
            case 2:
                com.galbedex.rcsdk.i.b_2.b_3.a((com.galbedex.rcsdk.i.b_2.b_3) this.callback, it);
                break;
            default:
                com.galbedex.rcsdk.i.c_2.b_2.a((com.galbedex.rcsdk.i.c_2.b_2) this.callback, it);
                break;
        }
    }
}
