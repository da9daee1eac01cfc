package gesture

import org.britevel.android.fragments.video.topotek.TopotekControl
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment
import org.britevel.android.view.GestureDetectorView

/**
 * Steers a Topotek page's gimbal from the video's touch gestures (codes of GestureDetectorView): a
 * drag moves it, a pinch zooms, lifting the fingers stops both. The diagonals go out as the
 * Topotek speed commands; kind only tells which page built it.
 */
class GestureListener @JvmOverloads constructor(private val fragment: Any, private val kind: Int = 0) :
    GestureDetectorView.GestureListener {

    /**
     * degrees is not read: the gesture code alone picks the command. Codes not listed below send
     * nothing.
     */
    override fun onPtzGesture(gesture: Int, degrees: Float) {
        val control: TopotekControl = when (fragment) {
            is TopotekVideoFragment -> fragment.topotekControl
            is TopotekDoubleVideoFragment -> fragment.topotekControl
            else -> null
        } ?: return
        // Gestures 1 to 4 use the control's move commands. Gestures 5 to 8 send fixed frames as
        // UTF-8 bytes through send.
        when (gesture) {
            1 -> control.move(TopotekControl.PTZ.UP)
            2 -> control.move(TopotekControl.PTZ.DOWN)
            3 -> control.move(TopotekControl.PTZ.LEFT)
            4 -> control.move(TopotekControl.PTZ.RIGHT)
            5 -> control.send("#tpPG4wGSME2EC2F".toByteArray(Charsets.UTF_8))
            6 -> control.send("#tpPG4wGSME2140C".toByteArray(Charsets.UTF_8))
            7 -> control.send("#tpPG4wGSM1EEC2E".toByteArray(Charsets.UTF_8))
            8 -> control.send("#tpPG4wGSM141E0B".toByteArray(Charsets.UTF_8))
            GestureDetectorView.GESTURE_ZOOM_SPREAD -> control.zoom(TopotekControl.ZOOM.OUT)
            GestureDetectorView.GESTURE_ZOOM_CLOSE -> control.zoom(TopotekControl.ZOOM.IN)
            // Lifting the fingers stops both movement and zoom, because either may still be
            // running from the last gesture.
            GestureDetectorView.GESTURE_STOP -> {
                control.move(TopotekControl.PTZ.STOP)
                control.zoom(TopotekControl.ZOOM.STOP)
            }
        }
    }
}
