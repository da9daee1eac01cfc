package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Drone activation: serial number, name, push registration id and position.
 */
class RequestDroneActivate : BaseBean() {
    var sn: String? = null
    var name: String? = null
    var registrationId: String? = null
    /**
     * Position values travel as text.
     */
    var height: String? = null
    var latitude: String? = null
    var longitude: String? = null
}
