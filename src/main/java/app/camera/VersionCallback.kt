/*
 * Receives the camera version queried on connect, writes the returned string to the error log and
 * ignores failures.
 */
package app.camera

import android.util.Log
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class VersionCallback : CompletionCallbackWith<String> {


    override fun onSuccess(data: String?) {
        val version = data
        Log.e("", "version:$version")
    }

    override fun onFailure(error: SkyException?) {
    }
}
