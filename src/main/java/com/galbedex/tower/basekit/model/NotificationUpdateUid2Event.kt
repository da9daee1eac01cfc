package com.galbedex.tower.basekit.model

/**
 * The drone's identity arrived (UID2): vendor and product id and the 64-bit uid the serial number
 * is built from. isDroneSend is false when the app posts it itself to re-run the checks.
 */
class NotificationUpdateUid2Event(
    val isDroneSend: Boolean,
    val vendor_id: Int,
    val product_id: Int,
    val uid: Long
)
