package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * App registration with the SMS code; the passwords are sent as MD5.
 */
class RegisterRequest : BaseBean() {
    var loginName: String? = null
    var telephone: String? = null
    var smsCode: String? = null
    var password: String? = null
    /**
     * The second entry of the password, also sent as MD5.
     */
    var comfirmPwd: String? = null
}
