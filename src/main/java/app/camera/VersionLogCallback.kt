/*
 * Logs the camera version at error level with an empty tag and ignores any failure.
 */
package app.camera

import android.util.Log
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class VersionLogCallback : CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        Log.e("", "version:$s")
    }

    override fun onFailure(skyException: SkyException) = Unit
}
