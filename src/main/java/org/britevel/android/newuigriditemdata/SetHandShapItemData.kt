/*
 * Serializable grid item holding a control-mode icon with its index, position, selection flag,
 * name and icon resource.
 */
package org.britevel.android.newuigriditemdata

import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import java.io.Serializable

data class SetHandShapItemData (
    var indexid:Int=0,
    var position:Int=0,
    var isselect:Boolean=false,
    var name:String?=null,
    var iconId:Int=0,
    var iconType: ControlMode = ControlMode.UNKNOWN
    ):Serializable{

}
