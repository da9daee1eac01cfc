/*
 * Routes one SDK completion result by the id fixed at construction. Ids 0 and 1 forward it
 * unchanged. Id 2 writes 0 to the getKeySkySetReTxCount air link key for a G12Connection and
 * chains a PipelineCallback. Every other id logs the result for a video fragment.
 */
package app.callback2;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.tower.basekit.utils.MyLogger;

import app.link.G12Connection;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class CallbackDispatcher implements CompletionCallback {
    /**
     * Typed as Object because each id casts it differently, so a wrong pairing throws
     * ClassCastException only when the result arrives.
     */
    public final Object callback;
    public final int id;

    public CallbackDispatcher(Object callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
        switch (this.id) {
            case 0:
            case 1:
                // The SDK's posted result steps (its renamed connection holder is not in the
                // tree): the result goes on to the callback they carry.
                if (this.callback != null) {
                    ((CompletionCallback) this.callback).onResult(it);
                }
                break;
            case 2:
                G12Connection connection = (G12Connection) this.callback;
                // The key is written whatever result arrived, and PipelineCallback id 2 then
                // connects the connection's pipeline.
                KeyManager.INSTANCE.set(AirLinkKey.INSTANCE.getKeySkySetReTxCount(), 0, new PipelineCallback(connection, 2));
                break;
            default:
                GalbedexC12VideoFragment fragment = (GalbedexC12VideoFragment) this.callback;
                MyLogger.kLog().d("设置目标结果:" + it);
                // Null means success, and only then is frameStatsDisabled cleared; on failure the
                // flag keeps its value.
                if (it == null) {
                    fragment.frameStatsDisabled = false;
                    break;
                }
                break;
        }
    }
}
