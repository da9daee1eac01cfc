/*
 * Passes an SDK completion result on to a held CompletionCallback. Ids 0 to 3 forward it silently,
 * while any other id first logs it at error level and then forwards it.
 */
package app.callback2;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

public final class ColorBoardCallback implements CompletionCallback {
    public final Object callback;
    public final int id;

    public ColorBoardCallback(Object callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        switch (this.id) {
            case 0:
            case 1:
            case 2:
            case 3:
                // The SDK's posted result step (its renamed holder is not in the tree): the
                // result goes on to the callback it carries.
                if (this.callback != null) {
                    ((CompletionCallback) this.callback).onResult(skyException);
                }
                break;
            // Every id outside 0 to 3 lands here, including negatives. The result is logged before
            // it is handed on, and it is null on success. A null target skips only the forward,
            // not the log.
            default:
                CompletionCallback target = (CompletionCallback) this.callback;
                MyLogger.kLog().e("设置调色板结果：" + skyException);
                if (target != null) {
                    target.onResult(skyException);
                }
                break;
        }
    }
}
