/*
 * Carries an SDK completion result to a static method chosen by id, passing the two stored objects
 * ahead of it. Ids 0 to 2 go to d_2 methods with a d_2 and an x, and any other id goes to
 * C10ProCamera.b with a camera and a CompletionCallback.
 */
package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.C10ProCamera;
import com.galbedex.rcsdk.async.x;
import com.galbedex.rcsdk.connection.d_2;

public final class ParamCallbackA implements CompletionCallback {
    public final int id;
    /**
     * Typed as Object because their classes depend on id, so a mismatch fails with
     * ClassCastException when the result arrives rather than at construction.
     */
    public final Object first;
    public final Object second;

    public ParamCallbackA(Object obj, Object obj2, int i) {
        this.id = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        switch (this.id) {
            case 0:
                d_2.k((d_2) this.first, (x) this.second, skyException);
                break;
            case 1:
                d_2.f((d_2) this.first, (x) this.second, skyException);
                break;
            case 2:
                d_2.r((d_2) this.first, (x) this.second, skyException);
                break;
            default:
                C10ProCamera.b((C10ProCamera) this.first, (CompletionCallback) this.second, skyException);
                break;
        }
    }
}
