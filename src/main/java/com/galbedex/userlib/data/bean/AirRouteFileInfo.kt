package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * A row of the cloud route list: the route's id, the route itself, and where its file was saved once
 * downloaded.
 */
class AirRouteFileInfo : BaseBean() {
    var id: String? = null
    var cloudAirRoute: AirRoute? = null
    /**
     * Null until the route file is downloaded.
     */
    var downloadPath: String? = null
}
