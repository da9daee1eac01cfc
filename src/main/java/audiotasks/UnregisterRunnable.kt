package audiotasks

import app.rtk.AudioSender

/**
 * Posted by the video fragment a short while after it stops the audio sender: it unregisters the
 * device the audio was written to, so a late packet of the stopped sender goes nowhere.
 */
object UnregisterRunnable : Runnable {
    /**
     * One shared object, so removeCallbacks with it cancels what was posted.
     */
    override fun run() {
        AudioSender.dataSink = null
    }
}
