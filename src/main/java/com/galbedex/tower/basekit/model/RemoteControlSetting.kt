/*
 * Holds an id, name, model, intro text and a mutable list of setting items, each nullable and null
 * by default.
 */
package com.galbedex.tower.basekit.model

data class RemoteControlSetting(
    var id: String? = null,
    var name: String? = null,
    var remote_control_model: String? = null,
    var intro: String? = null,
    var config: MutableList<RemoteControlSettingItem>? = null
) : BaseModel()
