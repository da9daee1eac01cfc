package com.galbedex.tower.basekit.model

/**
 * One entry of a remote controller's settings list ([RemoteControlSetting.config]); no file of the
 * tree reads an entry's fields, so it holds none.
 */
class RemoteControlSettingItem : BaseModel()
