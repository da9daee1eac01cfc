package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Deletes cloud routes by id (comma-separated).
 */
class RequestDelYzAirRoute : BaseBean() {
    var ids: String? = null
}
