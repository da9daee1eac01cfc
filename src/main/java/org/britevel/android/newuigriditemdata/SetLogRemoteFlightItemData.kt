/*
 * Serializable grid item for a log, remote or flight setting, holding index, position, selection
 * flag, name, icon resource and type.
 */
package org.britevel.android.newuigriditemdata

import java.io.Serializable
import org.britevel.android.newuienums.SetLogRemoteFlightEnum

data class SetLogRemoteFlightItemData (
    var indexid:Int=0,
    var position:Int=0,
    var isselect:Boolean=false,
    var name:String?=null,
    var iconId:Int=0,
    var iconEnum: SetLogRemoteFlightEnum = SetLogRemoteFlightEnum.TYPE_UNKNOWNSETTINGS
    ):Serializable{

}
