package com.galbedex.tower.basekit.model

/** A local route file was chosen to apply: whoever shows missions loads the file at [filePath]. */
class NotificationUpdateMissionFileEvent(val filePath: String?)
