package com.galbedex.tower.basekit.model

/**
 * A command pushed from the cloud (LOCK, UNLOCK, RETURN, NFZ_ENABLE_FLY_LOCK,
 * NFZ_DISABLED_FLY_LOCK) with the id it is acknowledged under.
 */
class CMDEvent(val cmd: String?, val cmdId: String?)
