/*
 * Watchdog action: marks the relay disconnected and hides every relay view through
 * setRelayState(-1).
 */
package org.britevel.android.fragments.video.galbedex

class ResetRelayTask(
     private val fragment: GalbedexC20VideoFragment
) : Runnable {
    override fun run() {
        this.fragment.relayConnected = false
        this.fragment.setRelayState(-1)
    }
}
