package com.galbedex.tower.basekit.model

/**
 * Asks the flight screen to show (true) or close (false) the drone activation prompt.
 */
class NotificationActivateDialog(val isShow: Boolean)
