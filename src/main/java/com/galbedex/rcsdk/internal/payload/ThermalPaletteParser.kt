/*
 * Passes the raw reply, possibly null, straight to ThermalPalette.find and delivers whatever it
 * returns to the wrapped callback; failures are forwarded unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.ThermalPalette

internal class ThermalPaletteParser(
    private val callback: CompletionCallbackWith<ThermalPalette>
) : CompletionCallbackWith<String> {

    override fun onSuccess(raw: String?) {
        // No parsing or exception handling happens here, because find does all the matching.
        callback.onSuccess( ThermalPalette.find(raw))
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
