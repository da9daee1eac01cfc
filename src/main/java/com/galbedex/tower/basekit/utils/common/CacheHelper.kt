/*
 * A process-wide singleton that holds connection state, telemetry, UI flags and keyed preference
 * properties (each given a key and a default through the Preference delegate) so that any screen
 * can read or change them. Callers write values from a connected controller into it: the version
 * string goes through initFirmwareVersion, and boardId and firmwareType are set directly. Derived
 * checks such as isBoat, isSupportOnlineUpdate and getServiceBoardId combine those values with the
 * shared appConfig, paraConfig and sysidConfig objects. doDisconnect puts the connection-bound
 * fields back to their declared defaults and leaves the preference properties alone. addWarnLogs
 * keeps a bounded in-memory log and posts an EventBus event after each append.
 */
package com.galbedex.tower.basekit.utils.common

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.tower.basekit.model.AppConfig
import com.galbedex.tower.basekit.model.BoardIdEnum
import com.galbedex.tower.basekit.model.DownloadLogCfg
import com.galbedex.tower.basekit.model.ParaConfig
import com.galbedex.tower.basekit.model.ServoChannelConfig
import com.galbedex.tower.basekit.model.SysidConfig
import com.galbedex.tower.basekit.model.WarnLogChangeEvent
import com.galbedex.tower.basekit.utils.AppUtils
import com.galbedex.tower.basekit.utils.BaseDirectoryPath
import org.greenrobot.eventbus.EventBus
import java.util.BitSet

object CacheHelper {
    /**
     * Compared in isNoActivation against "inside" and "CERES3"; any other value, including the
     * empty default, leaves that check to paraConfig.
     */
    var flavor = ""

    var userMapPos: Int by Preference("user_map_pos", 0)
    var gpsRTKType: Int by Preference("gps_rtk_type", 0)

    var firmwareVersion: String = ""

    /**
     * Takes the text between the first "V" and the first "-dev". For example, "Fw V4.3.2-dev"
     * gives vIndex 3 and dev 9, so substring(4, 9) is "4.3.2". An exact match on the listed rover
     * beta string is mapped to "1.0.1" instead. Null comes back when the input is empty, has no
     * "V", has no "-dev", or has "-dev" before the "V". "V-dev" gives an empty string.
     */
    fun getFirmwareVersion(fcVersion: String): String? {
        var firmwareVersion : String? = null
        if (!TextUtils.isEmpty(fcVersion) && fcVersion.contains("V")) {
            val vIndex = fcVersion.indexOf("V")
            val dev = fcVersion.indexOf("-dev")
            if (fcVersion.contains("GalbedexRover V1.0.1 23/03/16_beta")) {
                firmwareVersion = "1.0.1"
            } else if (vIndex != -1 && dev != -1 && dev - vIndex >= 1) {
                firmwareVersion = fcVersion.substring(vIndex + 1, dev)
            }
        }
        return firmwareVersion
    }

    /**
     * Keeps the raw string in firmwareVersion and the parsed result in localVersion, and returns
     * the parsed result, so callers get null when the string doesn't parse.
     */
    fun initFirmwareVersion(verStr: String): String? {
        firmwareVersion = verStr
        localVersion = getFirmwareVersion(verStr)
        return localVersion
    }

    /**
     * Null until initFirmwareVersion parses a version, and null again after doDisconnect.
     */
    var localVersion: String? = null

    // Falls back to "1.0.0" when an upgrade is forced and no version is known
    val localVersionPlus: String?
        get() = localVersion ?: if (isForceUpgrade) {
            "1.0.0"
        } else {
            null
        }

    /**
     * This field and the next three are restored to these same defaults by doDisconnect.
     */
    var uid2: ShortArray? = null

    var emergencyStatus = -1

    var throttle = 10

    var boardId = 0L

    //飞控的固件类型
    var firmwareType = -1

    var mAircraftLat = 0.0
    var mAircraftLng = 0.0
    var mAircraftYaw = 0.0
    var mAircraftHeight = 0.0

    var mGPSAccuracy = 0f
    var mGPSLat = 0.0
    var mGPSLon = 0.0
    var mGPSAlt = 0.0
    var mGPSHeading = 0f

    var readH12SignalCnt = 0

    var enableArmCreateTLOG = false

    var testIndex = 0L
    /**
     * The counter goes up before it is formatted, so the first call returns "0001.". Values of
     * five or more digits are printed in full, not cut short.
     */
    fun addTestIndex(): String {
        testIndex++
        return "%04d.".format(testIndex)
    }

    /*****地图*****/
    var isStopNFZ = false
    var isMeasureDistance = false

    /**
     * Returns the new state, so the caller can update its UI from one call.
     */
    fun toggleMeasureDistance(): Boolean {
        isMeasureDistance = !isMeasureDistance
        return isMeasureDistance
    }

    var mIsFlagStop = 0

    var isWidgetsMore2 = false

    //是否获取自主飞行编辑的目标信息  true:获取数据  false:不获取数据
    var mIsGetRang = false

    //是否获取自主飞行中的编辑的目标信息  true:获取数据  false:不获取数据
    var mIsGetRecord = false

    //是否显示自主飞行中的编辑的目标信息  true:显示  false:不显示
    var mIsShowRang = false

    var isJustConnectedDrone = false
    var isActivation = false

    var showTestData = false

    /**
     * Log.DEBUG, Log.ASSERT and any unknown level all fall through to the " Debug: " label.
     * Trimming runs before the append: at 101 entries the first 51 are removed, 50 remain, and the
     * new entry makes 51, so the list never goes past 101. The event is posted last so that
     * subscribers see the entry just added.
     */
    fun addWarnLogs(logType: Int, message: String) {
        val log = when (logType) {
            Log.INFO -> {
                " Info: "
            }

            Log.WARN -> {
                " Warning: "
            }

            Log.ERROR -> {
                " Error: "
            }

            Log.VERBOSE -> {
                " Notice: "
            }

            else -> {
                " Debug: "
            }
        }
        if (warnLogs.size > 100) {
            warnLogs.subList(0, warnLogs.size - 50).clear()
        }
        warnLogs.add(AppUtils.getLogMessageWithTime(log + message))

        EventBus.getDefault().post(WarnLogChangeEvent())
    }

    /**
     * Only addWarnLogs trims this list, so entries added directly through the list are not
     * bounded.
     */
    val warnLogs = ArrayList<String>()

    /**
     * Only connection-bound fields are reset here. Preference-backed values, aircraft and GPS
     * positions, and isForceUpgrade keep their values across a disconnect.
     */
    fun doDisconnect() {
        uid2 = null
        emergencyStatus = -1
        throttle = 10
        firmwareVersion = ""
        localVersion = null
        boardId = 0
        firmwareType = -1
        readH12SignalCnt = 0
        info4GSkyDataLink = false
        info4GSkyDataServer = false
        info4GSkyDataSbus = false
        info4GSkyVideoLink = false
        info4GSkyVideoServer = false
        info4GVersion = ""
        isBleDownloadLog = false
        paraConfig.doDisconnect()
    }

    fun enableGoDownload(): Boolean {
        return isEnableTestDownload
    }

    /**
     * Both conditions must hold: frameClass must equal 2 and the firmware must report rover or
     * boat.
     */
    fun isBoat() = paraConfig.frameClass.valueInt == 2
            && appConfig.isRoverOrBoatFirmware

    fun isNoActivation() = (flavor == "inside" || flavor == "CERES3" || paraConfig.isNoActivation)

    fun isRoverSpecial() = paraConfig.servo1Function.valueInt == 73 && appConfig.isRoverOrBoatFirmware

    var isBleDownloadLog = false

    var showDetectionTarget = false

    /**
     * Does a linear search over BoardIdEnum. When no entry's boardId matches, for example a
     * cleared boardId of 0 with no matching entry, it returns BoardIdEnum.UNKNOWN.
     */
    fun getBoardIdEnum(): BoardIdEnum {
        for (bie in BoardIdEnum.values()) {
            if (bie.boardId == boardId) {
                return bie
            }
        }
        return BoardIdEnum.UNKNOWN
    }

    //开发者逻辑
    //是否打开fetch按键
    var isOpenFetch by Preference("enable_fetch", false)

    //用来保存相关功能开关
    var developerTestBit by Preference("developer_test_bit",BitSet(16))//位图
    var showParaName = true

    /**
     * The stored switch alone isn't enough: paraConfig.skyButEn must also read 1.
     */
    val enableFetch: Boolean
        get() = isOpenFetch && paraConfig.skyButEn.valueInt == 1

    /**
     * Maps enableFetch to 1 or 0 for callers that need an index.
     */
    fun getEnableFetchIndex() = if (enableFetch) 1 else 0

    var apkLocalPath by Preference("KEY_OF_SP_APK_PATH","")

    /**
     * Builds the path only while the stored value is empty, so a path already saved is kept. The
     * file name comes from the app's label under BaseDirectoryPath.getApkLocalName. If
     * applicationInfo is null, the !! operator throws NullPointerException.
     */
    fun initApkLocalPath() {
        if(apkLocalPath.isEmpty()){
            val context = LibKit.getContext()
            val packageManager = context.packageManager
            val packInfo =
                packageManager.getPackageInfo(context.packageName, 0)
            val applicationInfo = packInfo.applicationInfo
            val applicationName =
                applicationInfo!!.loadLabel(packageManager).toString()
            apkLocalPath = "${BaseDirectoryPath.getApkLocalName(context)}/${applicationName}.apk"
        }
    }

    var baseStationInfoStr by Preference("base_station_info","")

    var mArmStatus12918 = -1
    var mRemoteEventID12900 = 12900
    var mRemoteEventID12901 = 12901
    var mRemoteEventID12903 = 12903
    var mRemoteEventID12904 = 12904
    var mRemoteEventID12905 = 12905
    var mRemoteEventID12918 = 12918
    var mRemoteEventID12919 = 12919

    //关于图传比特率
    var isshowdeveloperTestBit by Preference("graphic_data_transmission_bit_rate", false)

    /**
     * Read by localVersionPlus, setEnableWrite and isSupportOnlineUpdate. doDisconnect does not
     * clear it.
     */
    var isForceUpgrade = false

    var isCurrentRateValue: Int = 5 //图传比特率值
    var isOverTimeRateValue: Long = 2000//图传开启定时器

    var isOverTimeDVStrRate: Long = 60000 //遥控器比特率
    /**
     * Flips bit 1 of developerTestBit together with isshowdeveloperTestBit, showTestData and the
     * visibility of mtestTv, so all four stay in step. A new BitSet is built and assigned because
     * changing the returned set in place would not call the delegate's setter, and the change
     * would not be stored.
     */
    fun mIsShowDeveloperTestBitSave() {
        if (!isshowdeveloperTestBit) {
            val testBit = BitSet().also {
                it.or(developerTestBit)
                it[1] = true
            }
            isshowdeveloperTestBit = true
            showTestData = true
            developerTestBit = testBit
            mtestTv?.visibility = View.VISIBLE
        } else {
            val testBit = BitSet().also {
                it.or(developerTestBit)
                it[1] = false
            }
            isshowdeveloperTestBit = false
            showTestData = false
            developerTestBit = testBit
            mtestTv?.visibility = View.GONE
        }
    }

    /**
     * Shown or hidden by mIsShowDeveloperTestBitSave; while it is null, only the flags change.
     */
    var mtestTv: TextView? = null

    var mStrTagGalbedexPlane = "StrGalbedexPlane"

    var mStrGoogleMap = "GOOGLE_MAP"

    var mStrGoogleChinaMap = "GOOGLE_MAP_CHINA"

    var mStrGoogleBaiduMap = "BAIDU_MAP"

    /**
     * These three config objects are shared by every derived check here; doDisconnect resets only
     * paraConfig.
     */
    val appConfig = AppConfig()
    val sysidConfig = SysidConfig()
    val paraConfig = ParaConfig()

    var rtspPath: String by Preference("rtsp_path", "")

    var rtmpPath: String by Preference("rtmp_path", "")

    var livePath: Boolean by Preference("live_path", false)

    var ubx_auto_config: Boolean by Preference("ubx_auto_config", false)
    var ubx_m8p_130plus: Boolean by Preference("ubx_m8p_130plus", false)
    var ubx_show_save_btn: Boolean by Preference("ubx_show_save_btn", false)

    /**
     * Needs gpsRTKType to be exactly 3 and the stored ubx_show_save_btn switch to be on.
     */
    fun showUbxSaveBtn() = gpsRTKType == 3 && ubx_show_save_btn

    fun saveLivePath(path: Boolean) {
        livePath = path
    }

    fun saveRTMPPath(path: String) {
        rtmpPath = path
    }


    fun saveRTSPPath(path: String) {
        rtspPath = path
    }

    /**
     * Defaults are mode code 1 and gear 4. getSpeedMode turns the code back into a GimbalMoveMode.
     */
    private var fpvSpeedMode: Int by Preference("FPV_SPEED_MODE", 1)
    private var fpvSpeedGear: Int by Preference("FPV_SPEED_GEAR", 4)

    fun getSpeedMode(): GimbalMoveMode {
        return GimbalMoveMode.valueOf(fpvSpeedMode)
    }

    fun setSpeedMode(mode: GimbalMoveMode): GimbalMoveMode {
        fpvSpeedMode = mode.code
        return mode
    }

    /**
     * The cap is 3 for uniform speed and 6 for accelerate. The stored gear is limited to that cap
     * and raised to at least 1, and the result is doubled when isGimbalMove is false. For example,
     * in accelerate mode a stored 4 gives 4 for the gimbal and 8 otherwise. In uniform mode a
     * stored 0 becomes 1 for the gimbal and 2 otherwise.
     */
    fun getSpeedGear(isGimbalMove: Boolean): Int {
        var speedGear = when (getSpeedMode()) {
            GimbalMoveMode.UNIFORM_SPEED -> 3
            GimbalMoveMode.ACCELERATE_SPEED -> 6
        }
        val minSpeedGear = 1
        return when (isGimbalMove) {
            true -> {
                if (fpvSpeedGear <= speedGear) {
                    speedGear = fpvSpeedGear
                }
                if (speedGear < minSpeedGear) {
                    speedGear = minSpeedGear
                }
                speedGear
            }

            false -> {
                if (fpvSpeedGear <= speedGear) {
                    speedGear = fpvSpeedGear
                }
                if (speedGear < minSpeedGear) {
                    speedGear = minSpeedGear
                }
                speedGear *= 2
                speedGear
            }
        }
    }

    /**
     * Stores the value as given; limits are applied only when getSpeedGear reads it.
     */
    fun setSpeedGear(i: Int) {
        fpvSpeedGear = i
    }

    /**
     * Can only switch sysidConfig.enable on, never off. It needs auto-save off, update-save on and
     * no forced upgrade.
     */
    fun setEnableWrite() {
        if (sysidConfig.isAutoSaveSn == false &&
            appConfig.isUpdateSaveSn &&
            !isForceUpgrade
        ) {
            sysidConfig.enable = true
        }
    }

    var downloadLogCfg = DownloadLogCfg.UART
    var timeout: Int by Preference("timeout", 2)
    var isJustWriteParameters = false

    var AR8030_SYS_INFO = "AR8030_SYS_INFO"
    var RELAY_CONNECT = "RELAY_CONNECT"
    var RELAY_AP_LDCP_ERR = "RELAY_AP_LDCP_ERR"
    var RELAY_AP_LDCP_NUM = "RELAY_AP_LDCP_NUM"
    var RELAY_AP_SNR = "RELAY_AP_SNR"
    var RELAY_AP_GAIN_A = "RELAY_AP_GAIN_A"
    var RELAY_AP_GAIN_B = "RELAY_AP_GAIN_B"
    var RELAY_AP_TX_MCS = "RELAY_AP_TX_MCS"
    var RELAY_AP_TX_POWER = "RELAY_AP_TX_POWER"
    var RELAY_AP_TX_CHAN = "RELAY_AP_TX_CHAN"
    var RELAY_AP_TX_FREQ_KHZ = "RELAY_AP_TX_FREQ_KHZ"
    var RELAY_DEV_LDCP_ERR = "RELAY_DEV_LDCP_ERR"
    var RELAY_DEV_LDCP_NUM = "RELAY_DEV_LDCP_NUM"
    var RELAY_DEV_SNR = "RELAY_DEV_SNR"
    var RELAY_DEV_GAIN_A = "RELAY_DEV_GAIN_A"
    var RELAY_DEV_GAIN_B = "RELAY_DEV_GAIN_B"
    var RELAY_DEV_TX_MCS = "RELAY_DEV_TX_MCS"
    var RELAY_DEV_TX_POWER = "RELAY_DEV_TX_POWER"
    var RELAY_DEV_TX_CHAN = "RELAY_DEV_TX_CHAN"
    var RELAY_DEV_TX_FREQ_KHZ = "RELAY_DEV_TX_FREQ_KHZ"
    var Quality = "Quality"

    /**
     * These IDs are plain mutable values, and several are equal: IDRemoteControlSettings,
     * IDRemoteControlLog and IDFirstPages are all 0, and IDLongWheelbaseSettings equals
     * IDSetLongDroneParameterCounts at 16. They can't tell entries apart by value alone.
     */
    var IDUnknownSettings = -1
    var IDFlightControlSettings = 1
    var IDCameraSwitchSettings = 2
    var IDRTKSettings = 3
    var IDLogDownloadSettings = 4
    var IDMoreSettings = 5
    var IDRemoteControlSettings = 0
    var IDRemoteControlLog = 0
    var IDFirstPages = 0
    var IDIconCounts = 6

    //遥控器遥控器参数调节次级页面组件前2项
    var IDRudderSettings = 1
    var IDRemoteControlParameterAdjustmentSettings = 2
    var IDSecondPages = 1
    var IDSetRemoteControlCounts = 2

    var IDShortFlightControlCalibration = 1
    var IDShortFlightParameters = 2
    var IDShortAuxiliarySettings = 3
    var IDShortFlightControlUpgrade = 4
    var IDShortWarrantyStatus = 5
    var IDShortRemoteID = 6
    var IDShortSensitivity = 7
    var IDShortFlightControliInspection = 0
    var IDBatterySettings = 0
    var IDSetShortDroneParameterCounts = 6

    var IDLongFlightControlCalibration = 1
    var IDLongFlightParameters = 2
    var IDLongAuxiliarySettings = 3
    var IDRackType = 4
    var IDTheNoseOfTheAircraftIsFacing = 5
    var IDGPSSettings = 6
    var IDLaserSettings = 7
    var IDOtherSettings = 8
    var IDAllParameters = 9
    var IDLongFlightControlUpgrade = 10
    var IDLongWarrantyStatus = 11
    var IDLongRemoteID = 12
    var IDLongResetParam = 13
    var IDLongSensitivity = 14
    var IDLongFormatParam = 15
    var IDLongFlightControliInspection = 0
    var IDHandSettings = 0
    var IDLongWheelbaseSettings = 16
    var IDSetLongDroneParameterCounts = 16
    var IDBasicSettings = 17
    var IDDefaultSetLongDroneParameterCounts = 16

    //手势个数
    var IDSetHandShapCounts = 4
    var IDJP = 1
    var IDUSA_R = 2
    var IDJP_R = 3

    //更多设置个数
    var IDSetMoreSettingsCounts = 5
    var IDPhotoSettings = 1
    var IDGeneralSettings = 2
    var IDShowSettings = 3
    var IDAbout = 4

    //定义遥控日志个数
    var IDSetLogRemoteFlightCounts = 2
    var IDFlightControlLog = 1
    var IDUSA = 0

    var fpvShowSight: Boolean by Preference("fpv_show_sight", false)
    var fpvShowSupportLine: Boolean by Preference("fpv_show_support_line", false)
    var fpvEnableTracker: Boolean by Preference("FPV_ENABLE_TRACKER", false)

    var fpvJoystickType: Int by Preference("FPV_ENABLE_JOYSTICK", 0)

    var fpvEnableGesture: Boolean by Preference("FPV_ENABLE_GESTURE", false)

    var fpvEnableRc: Boolean by Preference("FPV_ENABLE_RC", true)

    var fpvCenteringRoller: Boolean by Preference("FPV_CENTERING_ROLLER", true)

    var fpvLeftControlYaw: Boolean by Preference("FPV_LEFT_CONTROL_YAW", true)
    var fpvButtonConfigJsonKey: String by Preference("BUTTON_CONFIG_JSON", "")

    var mutilbelowobstacleavoidanceTextView: TextView? = null
    var mutilaheadobstacleavoidanceTextView: TextView? = null
    var mutilshowobstacleavoidanceFragment: FrameLayout? = null

    //俯视锁定飞行
    var mutilailocklnglatTextView: TextView? = null
    var mutilshowailocklnglatFragment: FrameLayout? = null

    var isFlyLock: Boolean = false

    //实际的禁飞区编号
    var enableFlyAreaId: Int by Preference("enable_fly_area_id", 0)
    var enableFlyLock: Boolean by Preference("enable_fly_lock", true)
    /**
     * All six 4G link fields are cleared by doDisconnect.
     */
    var info4GSkyVideoLink = false
    var info4GSkyVideoServer = false                  //图传获取当前连接的服务器
    var info4GSkyDataLink = false
    var info4GSkyDataServer = false                 //遥控器获取当前连接的服务器
    var info4GSkyDataSbus = false
    var info4GVersion = ""

    var servoCfg = ServoChannelConfig()

    var YLL_SN = ""
    /**
     * Computed once from the initial empty YLL_SN. Assigning YLL_SN later does not update this
     * array.
     */
    var YLL_SN_BYTEARRAY = YLL_SN.toByteArray()
    var YLL_4GToken = ""
    var YLL_PhoneConnect = false
    var YLL_4GPair = false

    var latencyFor4G = 0L
    var signalLevelFor4G = 0
    var notifySuccessCount = 0
    var isLock = false

    var isEnableTestDownload = false

    var isTetheredDroneTLog = false

    var takeoffTimer = 0L

    var resetDefaultStep = 0
    var showResetDefault = false

    var isMotorTestFragment = false

    var NeedUser = false

    var isOldCompassCal = false

    var stateC14PRO = false

    var appCode: String? = null
    var flightLogPath: String? = null
    var isMX680 = false
    var isShowSmallIcon = false
    var mLeftOrRightVideo = 0

    /**
     * Rover or boat firmware needs firmwareType 3, and other firmware needs 1 or 2. isForceUpgrade
     * overrides both, so after doDisconnect sets -1 this returns true only when an upgrade is
     * forced.
     */
    fun isSupportOnlineUpdate() = (if (CacheHelper.appConfig.isRoverOrBoatFirmware) {
        CacheHelper.firmwareType == 3
    } else {
        CacheHelper.firmwareType == 1 || CacheHelper.firmwareType == 2
    } || isForceUpgrade)

    /**
     * True if any control input is on. fpvEnableRc defaults to true, so this is true until the
     * user turns that off.
     */
    fun isShowTripodCtrl() = fpvJoystickType > 0
            || fpvEnableGesture
            || fpvEnableRc
            || fpvEnableTracker

    /**
     * Membership test over a fixed set of six device types; every other DeviceType returns false.
     */
    fun isSupport4GRC(d: DeviceType): Boolean = d == DeviceType.H12
            || d == DeviceType.H12Pro
            || d == DeviceType.G12
            || d == DeviceType.G20
            || d == DeviceType.G30
            || d == DeviceType.TC3

    /**
     * Defaults to the current boardId. A rover or boat suffix takes precedence, so 1040123 gives
     * "1040123_Rover" on that firmware. Otherwise 1040123 with sysidConfig.model1 equal to 680
     * gives "1040123_MX680", and any other id comes back unchanged.
     */
    fun getServiceBoardId(id: String = CacheHelper.boardId.toString()): String {
        return when {
            CacheHelper.appConfig.isRoverOrBoatFirmware -> id + "_Rover"
            id == "1040123" && CacheHelper.sysidConfig.model1.toInt() == 680 -> "1040123_MX680"
            else -> id
        }
    }
}
