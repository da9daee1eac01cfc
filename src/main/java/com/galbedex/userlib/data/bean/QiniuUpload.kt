/*
 * Carries a fileName and a fileHash, both nullable, on top of HttpResultBase.
 */
package com.galbedex.userlib.data.bean

import com.galbedex.tower.basekit.model.HttpResultBase

data class QiniuUpload(
    val fileName: String?,
    val fileHash: String?
) : HttpResultBase()
