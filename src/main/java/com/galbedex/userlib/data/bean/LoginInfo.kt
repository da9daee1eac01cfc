/*
 * Holds a login's id, names, superAdmin flag and access token; userName is the only nullable
 * field.
 */
package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

data class LoginInfo(
    val id: String,
    val userName: String?,
    val loginName: String,
    val superAdmin: Boolean,
    val accessToken: String
) : BaseBean()
