package app.event

/**
 * A GGA sentence (NMEA position fix) for the RTK service: [isFlight] is true when it comes from
 * the drone, false when from the base station or receiver; [gga] is the sentence.
 */
class GgaEvent(val isFlight: Boolean, val gga: String?)
