/*
 * Maps the raw reply, which may be null, to a ThermalSceneMode via ThermalSceneMode.find and hands
 * the result to the wrapped callback; errors pass through as received.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.ThermalSceneMode

internal class ThermalSceneModeParser(
    private val callback: CompletionCallbackWith<ThermalSceneMode>
) : CompletionCallbackWith<String> {

    override fun onSuccess(raw: String?) {
        // Whatever find returns, including for unmatched text, is delivered as success.
        callback.onSuccess( ThermalSceneMode.find(raw))
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
