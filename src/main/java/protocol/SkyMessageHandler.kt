package protocol

import com.galbedex.tower.basekit.utils.LogUtils

/**
 * Takes the cloud link's frames that are not MAVLink (msgId != 1: the drone's heartbeat text, the
 * serial-number check answers and the server's commands, see HangarNetworkLink). The ground station's
 * links act on none of them (the hangar link has its own parser), so each is only logged.
 */
class SkyMessageHandler private constructor() {

    fun handle(msgId: Int, payload: ByteArray) {
        LogUtils.test("sky message $msgId, ${payload.size} bytes")
    }

    companion object {
        private val instance = SkyMessageHandler()

        fun getInstance(): SkyMessageHandler = instance
    }
}
