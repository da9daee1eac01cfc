package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Logout of the account.
 */
class RequestAppLogout : BaseBean() {
    var loginName: String? = null
}
