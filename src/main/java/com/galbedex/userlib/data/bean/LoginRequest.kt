package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * App login: the account name and the MD5 of the password.
 */
class LoginRequest : BaseBean() {
    var loginName: String? = null
    var password: String? = null
}
