package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Asks for an SMS code after the image captcha; smsMode 1 is register, 2 is password reset.
 */
class SmsCodeRequest : BaseBean() {
    var captcha: String? = null
    var clientId: String? = null
    var telephone: String? = null
    /**
     * A String, so the mode goes as "1" or "2" rather than as a number.
     */
    var smsMode: String? = null
}
