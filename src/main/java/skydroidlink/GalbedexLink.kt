package skydroidlink

import org.britevel.android.fragments.video.galbedex.GalbedexControl

/**
 * The gimbal camera's control on the 4G video page: the #TP command set of GalbedexControl, opened
 * over TCP to the camera on the 2.4G link; while the data goes over the sky (MQTT) link the page
 * asks the aircraft through VideoSwitch instead.
 */
open class GalbedexLink : GalbedexControl()
