/*
 * Immutable pairing of an isChange flag with an Int durationMs.
 */
package com.galbedex.rcsdk.common.airlink

data class SetFrameChangeDuration(val isChange: Boolean, val durationMs: Int)
