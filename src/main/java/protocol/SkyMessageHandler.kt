package protocol

import almerel.AlmeRelRouter
import com.galbedex.tower.basekit.utils.LogUtils

/**
 * Takes the cloud link's frames that are not MAVLink (msgId != 1: the drone's heartbeat text, the
 * serial-number check answers and the server's commands, see HangarNetworkLink). Each is logged and
 * handed to almerel.AlmeRelRouter's listeners (the 4G gimbal control waits there for msgId 26).
 */
class SkyMessageHandler private constructor() {

    fun handle(msgId: Int, payload: ByteArray) {
        // Only the id and size are logged, not the payload.
        LogUtils.test("sky message $msgId, ${payload.size} bytes")
        // Passed on unchanged; what each id means is left to the router's listeners.
        AlmeRelRouter.companion.instance.dispatch(msgId, payload)
    }

    companion object {
        /**
         * The one instance, made when the companion is first loaded.
         */
        private val instance = SkyMessageHandler()

        fun getInstance(): SkyMessageHandler = instance
    }
}
