package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Renames a cloud route.
 */
class RequestEditYzAirRoute : BaseBean() {
    var id: String? = null
    var userId: String? = null
    /**
     * The new name of the route.
     */
    var name: String? = null
}
