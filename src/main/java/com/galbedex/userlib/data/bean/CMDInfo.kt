package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * A command pushed from the cloud (the push message's extras): its text and its id.
 */
class CMDInfo : BaseBean() {
    var cmdContent: String? = null
    /**
     * The id to send back in RequestDealCmdReturn.
     */
    var cmdId: String? = null
}
