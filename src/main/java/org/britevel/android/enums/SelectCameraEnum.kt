package org.britevel.android.enums

import app.tower.support.AppPreferences
import com.galbedex.fly.R

/**
 * The camera a video slot shows. type: below 0 not supported, 0 hidden, 1 the FPV stream only,
 * 2 and up a camera with its own video page. Only the custom entries take a path from the user;
 * the others use their own: the RTSP stream (stream) on the camera address the user sets (pref_camera_ip),
 * or empty when the camera's page finds the stream itself.
 */
enum class SelectCameraEnum(val type: Int, val labelResId: Int, private val stream: String) {
    NOT_SUPPORT(-1, R.string.camera_not_support, ""),
    HIDE(0, R.string.camera_hide, ""),
    ONLY_FPV(1, R.string.camera_only_fpv, ""),
    NORMAL_NPV3(2, R.string.camera_normal_npv3, "stream=0"),
    NORMAL_CUSTOM_1(3, R.string.camera_normal_custom_1, ""),
    NORMAL_CUSTOM_2(4, R.string.camera_normal_custom_2, ""),
    GALBEDEX_C01(5, R.string.camera_galbedex_c01, ""),
    GALBEDEX_C10(6, R.string.camera_galbedex_c10, "stream=0"),
    GALBEDEX_C11VL(7, R.string.camera_galbedex_c11vl, ""),
    GALBEDEX_C12VL(8, R.string.camera_galbedex_c12vl, ""),
    GALBEDEX_C12IR(9, R.string.camera_galbedex_c12ir, ""),
    GALBEDEX_C13VL(10, R.string.camera_galbedex_c13vl, ""),
    GALBEDEX_C13IR(11, R.string.camera_galbedex_c13ir, ""),
    GALBEDEX_C14VL(12, R.string.camera_galbedex_c14vl, ""),
    GALBEDEX_C14IR(13, R.string.camera_galbedex_c14ir, ""),
    GALBEDEX_C14PROVL(14, R.string.camera_galbedex_c14provl, ""),
    GALBEDEX_C14PROIR(15, R.string.camera_galbedex_c14proir, ""),
    GALBEDEX_C20(16, R.string.camera_galbedex_c20, "main"),
    TOPOTEK(17, R.string.camera_topotek, ""),
    TOPOTEK_DOUBLE(18, R.string.camera_topotek_double, ""),
    TOPOTEK_THREE(19, R.string.camera_topotek_three, ""),
    X30(20, R.string.camera_x30, ""),
    ZINGTO(21, R.string.camera_zingto, ""),
    HDMI(22, R.string.camera_hdmi, ""),
    ASIA(23, R.string.camera_asia, "");

    val defaultPath: String
        get() = if (stream.isEmpty()) "" else "rtsp://" + AppPreferences.getInstance().cameraIp + ":554/" + stream

    /** True when the user may set the stream path (the custom entries). */
    fun isModify(): Boolean = this == NORMAL_CUSTOM_1 || this == NORMAL_CUSTOM_2

    /** The user's path for a custom entry when one is set, else the entry's own path. */
    fun getCameraPath(customPath: String?): String =
        if (isModify() && !customPath.isNullOrBlank()) customPath.trim() else defaultPath

    companion object {
        @JvmStatic
        fun fromType(type: Int): SelectCameraEnum = entries.firstOrNull { it.type == type } ?: NOT_SUPPORT
    }
}
