/*
 * Maps an Int zoom index reply to a ZoomForLens and hands it to the wrapped callback, while
 * failures pass through unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.ZoomForLens

internal class ZoomLensParser(
    private val callback: CompletionCallbackWith<ZoomForLens>
) : CompletionCallbackWith<Int> {

    override fun onSuccess(zoomIndex: Int?) {
        // A null index or one outside 0 to 255, such as -1 or 300, gives UNKNOWN, and otherwise 0
        // to 69 is wide, so 69 is wide and 70 through 255 telephoto.
        if (zoomIndex == null || zoomIndex !in 0..255) {
            callback.onSuccess(ZoomForLens.UNKNOWN)
        } else if (zoomIndex in 0..<70) {
            callback.onSuccess(ZoomForLens.WIDE_LENS)
        } else {
            callback.onSuccess(ZoomForLens.TELEPHOTO_LENS)
        }
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
