package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Changes the user name or the head image.
 */
class RequestModifyUserInfo : BaseBean() {
    var userName: String? = null
    var headImg: String? = null
}
