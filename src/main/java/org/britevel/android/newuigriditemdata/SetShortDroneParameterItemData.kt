/*
 * Models a selectable item in the short drone-parameter grid, binding a name and icon id to a
 * SetShortDroneParameterEnum value, and is Serializable for transfer.
 */
package org.britevel.android.newuigriditemdata

import org.britevel.android.newuienums.SetShortDroneParameterEnum
import java.io.Serializable

/**
 * The enum default ensures iconEnum is never null, unlike name.
 */
data class SetShortDroneParameterItemData(var indexid: Int = 0,
                                     var position: Int = 0,
                                     var isselect: Boolean = false,
                                     var name: String? = null,
                                     var iconId: Int = 0,
                                     var iconEnum: SetShortDroneParameterEnum = SetShortDroneParameterEnum.TYPE_UNKNOWNSETTINGS) : Serializable{
    /**
     * Mirrors the defaults: index 0, position 0, unselected, null name, unknown setting type.
     */
    constructor() : this(0,0,false,null,0, SetShortDroneParameterEnum.TYPE_UNKNOWNSETTINGS)
}
