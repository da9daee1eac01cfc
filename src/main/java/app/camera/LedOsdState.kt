package app.camera

/**
 * The camera light and OSD switches a Galbedex camera control keeps between connects: [state] 1
 * means the light is on (sent to the payload), [isOn] the AT link's light switch, [enableOsd]
 * whether the camera shows its OSD.
 */
class LedOsdState {
    var isOn = false
    var state = 0
    @JvmField
    var enableOsd = false
}
