package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Flight record report (take-off and landing) of the current user.
 */
class RequestRecord : BaseBean() {
    var sn: String? = null
    var currentUserId: String? = null
    var registrationId: String? = null
    var height: String? = null
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Marks the report as take-off or landing.
     */
    var status: String? = null
}
