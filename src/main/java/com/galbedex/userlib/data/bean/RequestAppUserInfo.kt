package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * User info of the account.
 */
class RequestAppUserInfo : BaseBean() {
    var loginName: String? = null
}
