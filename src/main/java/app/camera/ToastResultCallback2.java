/*
 * A shared, stateless completion callback that shows a success toast when the result has no
 * exception and a failure toast otherwise.
 */
package app.camera;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class ToastResultCallback2 implements CompletionCallback {
    /**
     * Holds no state, so this one instance can be handed to any number of commands at once.
     */
    public static final ToastResultCallback2 INSTANCE = new ToastResultCallback2();

    @Override
    public final void onResult(SkyException skyException) {
        ToastShow show;
        int i;
        if (skyException == null) {
            show = ToastShow.INSTANCE;
            i = R.string.message_tip_operation_succeed;
        } else {
            show = ToastShow.INSTANCE;
            i = R.string.message_tip_operation_failed;
        }
        show.showMsg(i);
    }
}
