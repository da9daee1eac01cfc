package org.britevel.android.model

import com.galbedex.tower.basekit.utils.common.LibKit

import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.enums.SelectDeviceEnum
import java.io.Serializable

/**
 * A snapshot of the connection set-up (AppConnectCfg.copy()): the ground device, the flight
 * controller type (apmType 0 = open-source firmware) and the two video slots. The settings pages
 * edit a snapshot and hand it to AppConnectCfg.setSelectConnectCfgAndSave to keep it.
 */
class SelectConnectCfg(
    @JvmField var deviceEnum: SelectDeviceEnum,
    @JvmField var apmType: Int,
    @JvmField var cameraCfg1: CameraCfg,
    @JvmField var cameraCfg2: CameraCfg
) : Serializable {

    /**
     * deviceEnum and apmType are plain values; each slot's CameraCfg is copied rather than shared
     * with the original.
     */
    fun copy(): SelectConnectCfg = SelectConnectCfg(deviceEnum, apmType, cameraCfg1.copy(), cameraCfg2.copy())

    /** The first video slot's camera by its label (the device page's camera label shows it). */
    fun getCameraName(): String = LibKit.getContext().getString(cameraCfg1.cameraEnum.labelResId)

    companion object {
        /**
         * The first-run set-up for a device: open-source firmware, the first slot on the device's
         * FPV stream and the second hidden; each slot may be switched to any camera with a page of
         * its own (and the first also back to the FPV stream).
         */
        @JvmStatic
        fun getCfgByDevice(deviceEnum: SelectDeviceEnum): SelectConnectCfg {
            // Only entries with type 2 or above are offered to the slots, in enum order.
            val cameras = SelectCameraEnum.entries.filter { it.type >= 2 }
            // HIDE comes first, then ONLY_FPV for the first slot only, then the cameras; the
            // second slot cannot pick the FPV stream.
            val first = arrayOf(SelectCameraEnum.HIDE, SelectCameraEnum.ONLY_FPV) + cameras
            val second = arrayOf(SelectCameraEnum.HIDE) + cameras
            // apmType 0 is the open-source firmware; the first slot starts on the FPV stream and
            // the second hidden.
            return SelectConnectCfg(
                deviceEnum, 0,
                CameraCfg(SelectCameraEnum.ONLY_FPV, first, ""),
                CameraCfg(SelectCameraEnum.HIDE, second, "")
            )
        }
    }
}
