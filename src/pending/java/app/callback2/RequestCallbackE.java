/*
 * Dispatches an SDK completion result to one of four static d_2 methods by id: g for 0, o for 1, t
 * for 2, and l for every other value. Each call receives the stored owner and request ahead of the
 * exception.
 */
package app.callback2;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.x;
import com.galbedex.rcsdk.connection.d_2;

public final class RequestCallbackE implements CompletionCallback {
    public final int id;
    public final x request;
    /**
     * Held with their real types, so a wrong argument fails at compile time rather than when the
     * result arrives.
     */
    public final d_2 owner;

    public RequestCallbackE(d_2 owner, x request, int i) {
        this.id = i;
        this.owner = owner;
        this.request = request;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        switch (this.id) {
            case 0:
                d_2.g(this.owner, this.request, skyException);
                break;
            case 1:
                d_2.o(this.owner, this.request, skyException);
                break;
            case 2:
                d_2.t(this.owner, this.request, skyException);
                break;
            default:
                d_2.l(this.owner, this.request, skyException);
                break;
        }
    }
}
