/*
 * Completion callback that discards every result, whether success or SkyException.
 */
package app.camera;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

public final class NoOpCallback implements CompletionCallback {
    @Override
    public void onResult(SkyException error) {
    }
}
