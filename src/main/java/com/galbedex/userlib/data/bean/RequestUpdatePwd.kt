package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Password change of the logged-in user; the passwords are sent as MD5.
 */
class RequestUpdatePwd : BaseBean() {
    /**
     * All fields start null; nothing here checks that newPwd equals comfirmPwd.
     */
    var loginName: String? = null
    var password: String? = null
    var newPwd: String? = null
    var comfirmPwd: String? = null
}
