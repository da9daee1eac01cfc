/*
 * Carries the state of one remote-control settings tile, keeping its icon resource and enum kind
 * together and Serializable so the tile can be stored or handed on intact.
 */
package org.britevel.android.newuigriditemdata

import org.britevel.android.newuienums.SetRemoteControlEnum
import java.io.Serializable

/**
 * Mutating position or isselect after insertion into a hash-based collection changes the hash.
 */
data class SetRemoteControlItemData(var indexid: Int = 0,
                                    var position: Int = 0,
                                    var isselect: Boolean = false,
                                    var name: String? = null,
                                    var iconId: Int = 0,
                                    var iconEnum: SetRemoteControlEnum = SetRemoteControlEnum.TYPE_UNKNOWNSETTINGS) : Serializable{
    /**
     * Yields an unselected tile with index, position and icon set to 0.
     */
    constructor() : this(0,0,false,null,0, SetRemoteControlEnum.TYPE_UNKNOWNSETTINGS)
}
