/*
 * Forwards an SDK completion result to one of two static d_2 methods, m for id 0 and b for any
 * other id. The d_2 owner and x request stored at construction are passed along with it.
 */
package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.x;
import com.galbedex.rcsdk.connection.d_2;

public final class RequestCallbackA implements CompletionCallback {
    public final int id;
    public final x request;
    /**
     * Unlike the ParamCallback classes, owner and request are typed here, so the id alone picks
     * the target and no casts are needed.
     */
    public final d_2 owner;

    public RequestCallbackA(d_2 owner, x request, int i) {
        this.id = i;
        this.owner = owner;
        this.request = request;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        switch (this.id) {
            case 0:
                d_2.m(this.owner, this.request, skyException);
                break;
            default:
                d_2.b(this.owner, this.request, skyException);
                break;
        }
    }
}
