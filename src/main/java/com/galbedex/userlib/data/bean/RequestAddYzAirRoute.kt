package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Adds a route file to the cloud.
 */
class RequestAddYzAirRoute : BaseBean() {
    var airRouteUrl: String? = null
    var name: String? = null
    var userId: String? = null
    var airRouteHash: String? = null
}
