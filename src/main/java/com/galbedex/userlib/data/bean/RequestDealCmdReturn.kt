package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Acknowledges a command pushed from the cloud; cmdRet 1 is done.
 */
class RequestDealCmdReturn : BaseBean() {
    var cmdId: String? = null
    /**
     * Sent as text, and "1" reports the command done.
     */
    var cmdRet: String? = null
}
