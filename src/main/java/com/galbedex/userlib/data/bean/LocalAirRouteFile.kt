package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * A waypoint file on the device: its name without extension and its full path.
 */
class LocalAirRouteFile : BaseBean() {
    var fileName: String? = null
    /**
     * The full path, including the extension that fileName leaves out.
     */
    var fielPath: String? = null
}
