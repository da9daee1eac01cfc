/*
 * Describes one grid cell in the more-settings menu: its index, position, selection flag, label,
 * icon id and setting type, all Serializable for transfer.
 */
package org.britevel.android.newuigriditemdata

import org.britevel.android.newuienums.SetMoreSettingsEnum
import java.io.Serializable

/**
 * Equality covers all six properties, so two cells differing only in position are unequal.
 */
data class SetMoreSettingsItemData(var indexid: Int = 0,
                                      var position: Int = 0,
                                      var isselect: Boolean = false,
                                      var name: String? = null,
                                      var iconId: Int = 0,
                                      var iconEnum: SetMoreSettingsEnum = SetMoreSettingsEnum.TYPE_UNKNOWNSETTINGS) : Serializable{
    /**
     * Creates a blank cell of type TYPE_UNKNOWNSETTINGS with zero ids and no name.
     */
    constructor() : this(0,0,false,null,0, SetMoreSettingsEnum.TYPE_UNKNOWNSETTINGS)
}
