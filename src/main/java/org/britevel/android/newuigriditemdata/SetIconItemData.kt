/*
 * Serializable grid item for a settings icon, keeping index, position, selection state, name, icon
 * resource and its enum.
 */
package org.britevel.android.newuigriditemdata

import java.io.Serializable
import org.britevel.android.newuienums.SetIconEnum

data class SetIconItemData (
    var indexid:Int=0,
    var position:Int=0,
    var isselect:Boolean=false,
    var name:String?=null,
    var iconId:Int=0,
    var iconEnum: SetIconEnum = SetIconEnum.ICON_UNKNOWNSETTINGS
    ):Serializable{

}
