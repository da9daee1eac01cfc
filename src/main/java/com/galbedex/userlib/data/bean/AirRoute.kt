/*
 * Holds one air route record: its URL, id, name, sn, user id and upload time, all as strings.
 */
package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

data class AirRoute(
    val airRouteUrl: String,
    val id: String,
    val name: String,
    val sn: String,
    val userId: String,
    val uploadTime: String
) : BaseBean()
