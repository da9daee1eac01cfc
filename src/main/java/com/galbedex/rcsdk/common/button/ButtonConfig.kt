/*
 * Pairs a button index with the action it triggers and the mode used to handle it.
 */
package com.galbedex.rcsdk.common.button

data class ButtonConfig(
    val button: Int,
    val action: ButtonAction,
    val handleButtonMode: HandleButtonMode
)
