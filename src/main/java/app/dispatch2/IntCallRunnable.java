package app.dispatch2;

import app.callback.LibrarySteps;
import android.widget.Toast;
import com.galbedex.tower.basekit.utils.common.LibKit;
import androidx.camera.view.CameraController;

import com.netease.lava.nertc.pstn.NERtcLinkSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;
import com.galbedex.tower.basekit.utils.common.ToastShow;

/**
 * Same selector pattern as DispatchRunnable, but with one object and one int. Any selector other
 * than 0 or 1 shows a toast, with target cast to the message text.
 */
public final class IntCallRunnable implements Runnable {

    // Selects which of the deferred calls run() performs.
    public final int type;

    public final Object target;

    public final int value;

    /**
     * Argument order is target, value, then the selector.
     */
    public IntCallRunnable(Object target, int value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // camerax's own step with the int it was posted with.
                LibrarySteps.call((CameraController) this.target, "lambda$new$1", this.value);
                break;
            case 1:
                NERtcLinkSinkWrapper.a((NERtcLinkEngineCallback) this.target, this.value);
                break;
            default:
                // The text as a system toast of the given length.
                Toast.makeText(LibKit.getContext(), (String) this.target, this.value).show();
                break;
        }
    }
}
