package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Asks for an upload token for a file.
 */
class RequestFileInfo : BaseBean() {
    var fileName: String? = null
}
