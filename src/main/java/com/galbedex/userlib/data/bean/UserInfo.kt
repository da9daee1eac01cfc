/*
 * User profile record; only loginName and telephone are non-null, every other field may be absent.
 */
package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

data class UserInfo(val loginName: String, val telephone: String, val userName: String?,
                    val idCard: String?, val headImgUrl: String?,
                    val sex: String?, val birthday: String?) : BaseBean()
