/*
 * Holds a drone's height, position, name, registration, sn and activation fields, every one of
 * them a string.
 */
package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * Every parameter defaults to an empty string, so the class can be built with no arguments.
 */
data class DroneInfo(
    val height: String = "",
    val latitude: String = "",
    val longitude: String = "",
    val name: String = "",
    val activateUserId: String = "",
    val registrationId: String = "",
    val sn: String = "",
    val activateDate: String = "",
    val activateEndDate: String = "",
    val status: String = ""
) : BaseBean()
