/*
 * Holds the state of one battery entry in a selectable grid, and can be passed along as a
 * Serializable.
 */
package org.britevel.android.ui.adapter.griditemdata

import java.io.Serializable

data class SelectBatteryItemData (
    var indexid: Int = 0,           //列表中的id
    var position: Int = 0,
    var isselect: Boolean = false,  //选中的话 为true
    var name: String = "",          //电池名字
    var volt: Float = 0f            //当前的电压
) : Serializable
