/*
 * Holds one app update record (version, titles, download address and a force-update flag) as a
 * mutable data class extending OnlineInfo.
 */
package org.britevel.android.utils.common

import com.galbedex.tower.basekit.model.OnlineInfo

data class AppVersionInfo(
    var appName: String? = null,
    var versionCode: Int? = null,
    var versionName: String? = null,
    var updateTitle: String? = null,
    var updateTitleEn: String? = null,
    var forceUpdate: Boolean = false,  //strong Upgrade
    var appCode: String? = null,
    var updateApkUrl: String? = null,
): OnlineInfo()
