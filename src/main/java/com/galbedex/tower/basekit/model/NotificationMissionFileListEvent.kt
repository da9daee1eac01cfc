package com.galbedex.tower.basekit.model

/** A mission was saved to a file: lists of mission files reload. */
class NotificationMissionFileListEvent
