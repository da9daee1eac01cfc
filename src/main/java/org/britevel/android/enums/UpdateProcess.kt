/*
 * Builds the command frames a firmware uploader sends to a bootloader, with one enum constant per
 * upload step. Each constant pairs a step number with the command byte its frame opens with. The
 * default getSendCMD yields only that byte and the end-of-command byte. The device-query steps add
 * a parameter byte, and the multi-byte program step wraps file data. A caller picks the constant
 * for the current step and calls getSendCMD on it.
 */
package org.britevel.android.enums

import com.galbedex.tower.basekit.utils.LogUtils
import java.lang.System.arraycopy

/**
 * Both properties are var, so assigning one changes it for every user of that constant.
 */
enum class UpdateProcess(var process: Int, var firstCode: Byte) {
    NONE(-1, StatusCode.NOP.code),
    SYNC(0, StatusCode.GET_SYNC.code),
    /**
     * The device-query steps share the GET_DEVICE code and differ only in the parameter byte from
     * the companion, giving a three-byte frame of code, parameter and EOC.
     */
    RESPONSE_BL_REV(1, StatusCode.GET_DEVICE.code) {
        override fun getSendCMD(type: Int, data: ByteArray?, seq: Int): ByteArray {
            val sendData = ByteArray(3)
            sendData[0] = firstCode
            sendData[1] = BL_REV.toByte()
            sendData[2] = StatusCode.EOC.code
            return sendData
        }
    },
    RESPONSE_BOARD_ID(2, StatusCode.GET_DEVICE.code) {
        override fun getSendCMD(type: Int, data: ByteArray?, seq: Int): ByteArray {
            val sendData = ByteArray(3)
            sendData[0] = firstCode
            sendData[1] = BOARD_ID.toByte()
            sendData[2] = StatusCode.EOC.code
            return sendData
        }
    },
    RESPONSE_BOARD_REV(3, StatusCode.GET_DEVICE.code) {
        override fun getSendCMD(type: Int, data: ByteArray?, seq: Int): ByteArray {
            val sendData = ByteArray(3)
            sendData[0] = firstCode
            sendData[1] = BOARD_REV.toByte()
            sendData[2] = StatusCode.EOC.code
            return sendData
        }
    },
    RESPONSE_FLASH_SIZE(4, StatusCode.GET_DEVICE.code) {
        override fun getSendCMD(type: Int, data: ByteArray?, seq: Int): ByteArray {
            val sendData = ByteArray(3)
            sendData[0] = firstCode
            sendData[1] = FLASH_SIZE.toByte()
            sendData[2] = StatusCode.EOC.code
            return sendData
        }
    },
    RESPONSE_CHIP(5, StatusCode.GET_CHIP.code),
    RESPONSE_CHIP_DES(6, StatusCode.GET_CHIP_DES.code),
    RESPONSE_CRC(7, StatusCode.GET_CRC.code),
    SYNC_ERASE(14, StatusCode.GET_SYNC.code),
    RESPONSE_ERASE(8, StatusCode.CHIP_ERASE.code),
    RESPONSE_PROG_MULTI(9, StatusCode.PROG_MULTI.code) {
        override fun getSendCMD(type: Int, data: ByteArray?, seq: Int): ByteArray {
            if (data != null) {
                LogUtils.test("UploaderFirmware SkyUploader 发送文件数据 type:$type 序号:$seq")
                if (type == 1) {
                    // Pads the payload with zero bytes up to a multiple of four. For example, 5
                    // bytes gives lastCount 3 and an 8-byte body, so the frame is 11 bytes: code,
                    // 8, the body, then EOC.
                    val lastCount: Int = if (data.size % 4 == 0) 0 else 4 - data.size % 4
                    val sendData = ByteArray(data.size + lastCount)
                    arraycopy(data, 0, sendData, 0, data.size)
                    val sendCMD = ByteArray(sendData.size + 3)
                    sendCMD[0] = firstCode
                    // The padded length is stored in one byte, so only its low eight bits are
                    // kept.
                    sendCMD[1] = sendData.size.toByte()
                    arraycopy(sendData, 0, sendCMD, 2, sendData.size)
                    sendCMD[sendCMD.size - 1] = StatusCode.EOC.code
                    return sendCMD
                } else {
                    // Frame layout is code, length low and high, sequence low and high, the data,
                    // a check byte, a zero byte, then EOC, which is why it is the data size plus
                    // eight.
                    val sendCMD = ByteArray(data.size + 8)

                    val content = ByteArray(data.size + 2)
                    arraycopy(data, 0, content, 2, data.size)

                    /* 序号 */
                    content[0] = (seq and 0x00ff).toByte()
                    content[1] = (seq and 0xff00 shr 8).toByte()

                    // The check is the XOR of the two sequence bytes and every data byte; the
                    // length bytes are not part of it.
                    var check: Byte = 0
                    for (element in content) {
                        check = (check.toInt() xor element.toInt()).toByte()
                    }
                    sendCMD[0] = firstCode
                    sendCMD[1] = (data.size and 0x00ff).toByte()
                    // The value is masked and then shifted, so a 300-byte payload (0x012C) gives
                    // 0x2C in the low byte and 0x01 in the high byte.
                    sendCMD[2] = (data.size and 0xff00 shr 8).toByte()
                    sendCMD[3] = (seq and 0x00ff).toByte()
                    sendCMD[4] = (seq and 0xff00 shr 8).toByte()
                    arraycopy(data, 0, sendCMD, 5, data.size)
                    sendCMD[sendCMD.size - 3] = (check.toInt() and 0x00ff).toByte()
                    sendCMD[sendCMD.size - 2] = 0x00
                    sendCMD[sendCMD.size - 1] = StatusCode.EOC.code
                    return sendCMD
                }
            }
            // Null data yields an empty frame rather than a header with no payload.
            return ByteArray(0)
        }
    },
    RESPONSE_CHIP_VERIFY(10, StatusCode.NOP.code),
    RESPONSE_GET_CRC2(13, StatusCode.GET_CRC.code),
    RESPONSE_REBOOT(12, StatusCode.REBOOT.code),
    RESPONSE_READ_MULTI(11, StatusCode.NOP.code),
    SYNC_CHECK_VERSION(14, StatusCode.GET_SYNC.code),
    RESPONSE_BOARD_ID_CHECK_VERSION(15, StatusCode.GET_DEVICE.code) {
        override fun getSendCMD(type: Int, data: ByteArray?, seq: Int): ByteArray {
            val sendData = ByteArray(3)
            sendData[0] = firstCode
            sendData[1] = BOARD_ID.toByte()
            sendData[2] = StatusCode.EOC.code
            return sendData
        }
    }

    ;

    /**
     * Steps without an override ignore type, data and seq and send a two-byte frame of their code
     * and EOC.
     */
    open fun getSendCMD(type: Int, data: ByteArray?, seq: Int = 0): ByteArray {
        val sendData = ByteArray(2)
        sendData[0] = firstCode
        sendData[1] = StatusCode.EOC.code
        return sendData
    }

    /**
     * The frame for data alone, as the PX4 flash and the step changes send it: the plain bootloader
     * framing (type 1), sequence 0.
     */
    fun getSendCMD(data: ByteArray?): ByteArray = getSendCMD(1, data, 0)

    /**
     * Parameter bytes for the GET_DEVICE queries; the device-query steps put one of these second
     * in their frames.
     */
    companion object {
        const val BL_REV: Byte = 1
        const val BOARD_ID: Byte = 2
        const val BOARD_REV: Byte = 3
        const val FLASH_SIZE: Byte = 4
        const val VEC_AREA: Byte = 5
    }
}
