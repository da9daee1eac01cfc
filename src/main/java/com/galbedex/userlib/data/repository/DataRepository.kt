/*
 * A process-wide singleton that holds login, user and drone state for the app. Some properties are
 * delegated to Preference with a key and a default, while the rest are plain fields of the object.
 * The save methods are thin setters that write through those same properties, so a save to a
 * delegated property goes through Preference. getWaypointFileList builds route-file entries from
 * the waypoint directory listing.
 */
package com.galbedex.userlib.data.repository

import app.tower.support.FileUtils
import com.galbedex.tower.basekit.utils.common.Preference
import com.galbedex.tower.basekit.utils.file.DirectoryPath
import com.galbedex.tower.basekit.utils.file.FileList
import com.galbedex.userlib.data.bean.DroneInfo
import com.galbedex.userlib.data.bean.LocalAirRouteFile
import com.galbedex.userlib.data.bean.LoginInfo
import com.galbedex.userlib.data.bean.UserInfo
import java.io.File

object DataRepository {
    var loginName by Preference("login_name", "")
    var password by Preference("password", "")
    var isLogin = false
    var sn: String = ""
    var snBackup: String = ""
    var droneName: String = ""
    var manufactorId: Int = -1

    /**
     * 飞机是否激活
     */
    var isActivation: Boolean = false

    /**
     * 坐标点文件地址
     */
    fun getWaypointFileList(): ArrayList<LocalAirRouteFile> {
        // FileList may return null; the loop is then skipped and an empty list is returned, never
        // null.
        val fileList: Array<String>? = FileList.getWaypointFileList()
        val airRouteFileList: ArrayList<LocalAirRouteFile> = arrayListOf()
        val rootPath2 = DirectoryPath.getWaypointsPath()
        if (fileList != null) {
            for (name in fileList) {
                // fileName is the listed name passed through stripExtension, while fielPath keeps
                // the full name. For example, "r1.x" under root D gives the path "D/r1.x" with the
                // Android separator.
                val fileNameTemp: String = FileUtils.stripExtension(name)
                airRouteFileList.add(
                    LocalAirRouteFile().apply {
                        fileName = fileNameTemp
                        fielPath = "$rootPath2${File.separator}$name"
                    }
                )
            }
        }
        return airRouteFileList
    }

    var token by Preference("token", "")

    var loginInfo by Preference<LoginInfo?>("login_info", null)
    var userInfo by Preference<UserInfo?>("user_info", null)

    /**
     * Unlike loginInfo and userInfo, droneInfo defaults to a fresh DroneInfo rather than null.
     */
    var droneInfo by Preference<DroneInfo?>("drone_info", DroneInfo())


    var uid2: ShortArray? = null

    var isOffline = false

    var isLock = false

    var registrationId = ""

    fun loginName(name: String) {
        this.loginName = name
    }

    fun saveUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    fun saveDroneInfo(droneInfo: DroneInfo?) {
        // A null argument is replaced by a new DroneInfo, so the stored value keeps the non-null
        // default used by the property.
        if (droneInfo == null) {
            this.droneInfo = DroneInfo()
        } else {
            this.droneInfo = droneInfo
        }
    }

    fun savePassWord(pwdMd5: String) {
        // The string is stored exactly as given; no hashing happens here.
        this.password = pwdMd5
    }

    fun saveLogin(isLogin: Boolean) {
        this.isLogin = isLogin
    }

    fun saveLoginInfo(loginInfo: LoginInfo?) {
        this.loginInfo = loginInfo
    }

    fun saveToKen(t: String) {
        this.token = t
    }

    fun saveDroneSn(s: String) {
        // Only sn is written; snBackup and droneName keep their values.
        this.sn = s
    }

    fun saveRegistrationId(id: String) {
        this.registrationId = id
    }

}
