package com.galbedex.rcsdk.common.airlink

/** The air-link channel table (reply fields 1..4, as the AR8030 socket reply): channel count (curChan), auto channel on (isHasChanInfo), frequencies in kHz, and the channels' values (channelNumber). */
class ChanInfo(var curChan: Int, var isHasChanInfo: Boolean, var freq: LongArray, var channelNumber: IntArray)

/** Receiver output: its baud rate and output format. */
class ReceiverOptions {
    /**
     * UNKNOWN stands for a value not set.
     */
    var baudRate: ReceiverBaudRate = ReceiverBaudRate.UNKNOWN
    var mode: ReceiverOutMode = ReceiverOutMode.UNKNOWN
}

/** IP settings of the remote controller's network port. */
class NetworkConfig {
    /**
     * Empty strings until set; nothing here checks the address format.
     */
    var ip: String = ""
    var gateway: String = ""
    var mask: String = ""
}

/** SBUS values the receiver outputs for channels 1 to 16 when the link is lost (1500 is centre). */
class LostSBUSValues {
    /**
     * 0 marks a channel unset; 1500 is centre.
     */
    var chan1 = 0; var chan2 = 0; var chan3 = 0; var chan4 = 0
    var chan5 = 0; var chan6 = 0; var chan7 = 0; var chan8 = 0
    var chan9 = 0; var chan10 = 0; var chan11 = 0; var chan12 = 0
    var chan13 = 0; var chan14 = 0; var chan15 = 0; var chan16 = 0
}

/** Baud rates of the H30's two UARTs. */
class H30UartBaudRate {
    var uart0: H30UartBaudRateValue = H30UartBaudRateValue.UNKNOWN
    var uart1: H30UartBaudRateValue = H30UartBaudRateValue.UNKNOWN
}

/** H20 UART baud rate; the link takes and reports the constant's name. */
enum class H20UartBaudRate {
    /**
     * find goes by name, not order: "B115200" matches, while "115200" or "b115200" gives UNKNOWN.
     */
    UNKNOWN, B9600, B57600, B115200, B230400, B460800, B921600;

    companion object {
        /** The constant with that name, UNKNOWN when none has it. */
        @JvmStatic
        fun find(name: String): H20UartBaudRate = values().firstOrNull { it.name == name } ?: UNKNOWN
    }
}
