package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * A row of the cloud route list: the route's id and the route itself.
 */
class AirRouteFileInfo : BaseBean() {
    var id: String? = null
    var cloudAirRoute: AirRoute? = null
}
