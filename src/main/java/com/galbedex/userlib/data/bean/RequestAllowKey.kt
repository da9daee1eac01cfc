package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Asks for the key that allows a password reset, proven by the SMS code.
 */
class RequestAllowKey : BaseBean() {
    var telephone: String? = null
    var smsCode: String? = null
}
