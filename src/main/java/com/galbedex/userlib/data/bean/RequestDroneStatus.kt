package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Drone position report of the activating user.
 */
class RequestDroneStatus : BaseBean() {
    var sn: String? = null
    var activateUserId: String? = null
    var registrationId: String? = null
    /**
     * Position values travel as text.
     */
    var height: String? = null
    var latitude: String? = null
    var longitude: String? = null
}
