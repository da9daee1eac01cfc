/*
 * Holds the selected camera, the cameras a device allows and an optional custom video path, and
 * derives from them the path to use and the choices to offer. The path and the custom flag are
 * delegated to the selected SelectCameraEnum, so they follow any reassignment of cameraEnum or
 * customVideoPath. Equality and hashing compare the supportCamera array by content, and the
 * companion builds two preset configurations.
 */
package org.britevel.android.model

import com.galbedex.fpvlibrary.bean.BaseBean

import org.britevel.android.enums.SelectCameraEnum

data class CameraCfg(
    var cameraEnum : SelectCameraEnum,
    val supportCamera: Array<SelectCameraEnum>,
    var customVideoPath: String?
): BaseBean() {


    fun getValidCameraPath() : String{
        return cameraEnum.getCameraPath(customVideoPath)
    }

    val isCustomVideoPath: Boolean
        get() {
            return cameraEnum.isModify()
        }

    /**
     * Walks the SelectCameraEnum entries in declaration order and keeps each one found in
     * supportCamera, so the result follows enum order, not array order; a value listed twice in
     * supportCamera is added twice.
     */
    val supportChangeCameraList: Array<SelectCameraEnum>
        get() {
            val temList: MutableList<SelectCameraEnum> = ArrayList()
            for (currentCamera in SelectCameraEnum.entries.toTypedArray()) {
                for (selectCamera in supportCamera) {
                    if (selectCamera == currentCamera) {
                        temList.add(currentCamera)
                    }
                }
            }
            return temList.toTypedArray()
        }

    /**
     * The new instance shares the same supportCamera array rather than a copy of it.
     */
    override fun copy(): CameraCfg {
        return CameraCfg(cameraEnum, supportCamera, customVideoPath)
    }

    override fun toString(): String {
        return "CameraCfg{" +
                "cameraEnum=" + cameraEnum +
                ", supportCamera=" + supportCamera +
                ", customVideoPath=" + customVideoPath +
                '}'
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val cameraCfg = o as CameraCfg

        if (cameraEnum !== cameraCfg.cameraEnum) return false
        if (!supportCamera.contentEquals(cameraCfg.supportCamera)) return false
        if (if (customVideoPath != null) customVideoPath != cameraCfg.customVideoPath else cameraCfg.customVideoPath != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cameraEnum.hashCode()
        // contentHashCode matches the contentEquals used in equals, so configurations that compare
        // equal also hash alike.
        result = 31 * result + supportCamera.contentHashCode()
        result = 31 * result + (customVideoPath?.hashCode() ?: 0)
        return result
    }

    companion object {

        fun createUnsupported(): CameraCfg {
            return CameraCfg(
                SelectCameraEnum.NOT_SUPPORT,
                arrayOf(),
                ""
            )
        }

        fun createFpvOnly(): CameraCfg {
            return CameraCfg(
                SelectCameraEnum.ONLY_FPV,
                arrayOf(SelectCameraEnum.HIDE, SelectCameraEnum.ONLY_FPV),
                ""
            )
        }
    }
}
