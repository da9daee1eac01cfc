package com.galbedex.tower.basekit.model

/** A local route was uploaded to the cloud: lists of cloud routes reload. */
class NotificationMissionFileSyncEvent
