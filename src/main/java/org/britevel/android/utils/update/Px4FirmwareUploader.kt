package org.britevel.android.utils.update

/**
 * The flight controller's uploader as the update pages drive it (board type 1: the link passes
 * through the radio, whose RSSI reports are switched off around the upload).
 */
open class Px4FirmwareUploader : DefaultFirmwareUploader()
