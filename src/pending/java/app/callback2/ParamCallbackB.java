/*
 * Sends an SDK completion result on to a static method picked by id, with the two objects stored
 * at construction placed in front of it. Ids 0 to 3 call d_2 methods with a d_2 and an x. Any
 * other id, negatives included, calls a_2.a with an a_2 and a CompletionCallback.
 */
package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.x;
import com.galbedex.rcsdk.connection.d_2;

public final class ParamCallbackB implements CompletionCallback {
    public final int id;
    /**
     * The constructor's order is first, second, then id, and the casts in onResult must match the
     * classes that id expects.
     */
    public final Object first;
    public final Object second;

    public ParamCallbackB(Object obj, Object obj2, int i) {
        this.id = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        switch (this.id) {
            case 0:
                d_2.v((d_2) this.first, (x) this.second, skyException);
                break;
            case 1:
                d_2.i((d_2) this.first, (x) this.second, skyException);
                break;
            case 2:
                d_2.A((d_2) this.first, (x) this.second, skyException);
                break;
            case 3:
                d_2.w((d_2) this.first, (x) this.second, skyException);
                break;
            default:
                com.galbedex.rcsdk.i.a_2.a((com.galbedex.rcsdk.i.a_2) this.first, (CompletionCallback) this.second, skyException);
                break;
        }
    }
}
