package com.galbedex.tower.basekit.model

/**
 * The user's info (name, head image) changed on the server; screens showing it reload it.
 */
class UpdateUserInfoEvent
