package app.camera;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * Result of handing the C14 PRO camera the app's state (which video is left or right); nothing
 * waits on it, so the result is only logged.
 */
public final class AppStateMachineCallback implements CompletionCallback {
    @Override
    public void onResult(SkyException error) {
        // Only logged; a failure is neither retried nor reported to the user.
        LogUtils.test("sendAppStateMachine result: " + error);
    }
}
