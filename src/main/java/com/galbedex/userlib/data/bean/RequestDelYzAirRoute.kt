package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Deletes cloud routes by id.
 */
class RequestDelYzAirRoute : BaseBean() {
    /**
     * Several routes can be deleted in one request.
     */
    var ids: MutableList<String>? = null
}
