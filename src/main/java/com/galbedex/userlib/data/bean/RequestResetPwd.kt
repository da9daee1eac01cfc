package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Password reset with the allow key; the passwords are sent as MD5.
 */
class RequestResetPwd : BaseBean() {
    /**
     * All fields start null; nothing here checks that the two passwords match.
     */
    var telephone: String? = null
    var newPwd: String? = null
    var comfirmPwd: String? = null
    var allowKey: String? = null
}
