/*
 * Parses a version reply into major.minor.patch for onVersion, falls back to the unmodified text,
 * and retries failed queries on a timer. Each failure raises the attempts counter. That counter is
 * shared by reference with every retry, because each retry is built from this instance. The first
 * 40 failures schedule a retry and the 41st reports null.
 */
package app.task

import app.ui.dispatch.UiActionRunnable
import app.media.actions.RetryRunnableF
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith
import com.galbedex.yunlala.uavsdk.common.error.SkyError
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexVersion
import kotlin.jvm.internal.Ref

class VersionQueryCallbackV2(
    val onVersion: (String?) -> Unit,
    val attempts: Ref.IntRef
) : CompletionCallbackWith<GalbedexVersion> {

    override fun onSuccess(galbedexVersion: GalbedexVersion) {
        // Report "major.minor.patch" from a "V..." token, else the raw version string
        val tokens = galbedexVersion.version.split(" ")
        var handled = false

        for (token in tokens) {
            if (token.startsWith("V")) {
                val parts = token.replace("V", "").split(".")
                var major = 0
                var minor = 0
                var patch = 0
                // A token with fewer than three dot-separated parts, or with a non-numeric part,
                // throws here. The exception is swallowed and the next V token is tried, so "V1.2
                // V4.5.6" reports "4.5.6".
                try {
                    major = parts[0].toInt()
                    minor = parts[1].toInt()
                    patch = parts[2].replace("-dev", "").toInt()
                    handled = true
                    onVersion.invoke("$major.$minor.$patch")
                    break
                } catch (e: Exception) {
                }
            }
        }

        if (!handled) {
            onVersion.invoke(galbedexVersion.version)
        }
    }

    override fun onFailure(skyError: SkyError) {
        // Retry sooner after a timeout than after other errors; give up after 40 attempts
        attempts.element++
        if (attempts.element <= 40) {
            if (skyError == SkyError.RESPONSE_TIMEOUT) {
                val handler = LibKit.handler ?: return
                handler.postDelayed(UiActionRunnable(this, 18), 500L)
            } else {
                val handler = LibKit.handler ?: return
                handler.postDelayed(RetryRunnableF(this, 11), 3500L)
            }
        } else {
            onVersion.invoke(null)
        }
    }
}
