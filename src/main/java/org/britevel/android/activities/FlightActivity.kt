/*
 * Runs the main landscape flight screen, which ties the drone link, RTK corrections, voice
 * prompts, the operator's location and remote ID reporting to one set of views. onCreate builds
 * everything in a set order: views, the flight-data and widget-list fragments, RTK and TTS, the
 * shared popup contents and their click handlers, location updates, and finally a one-second
 * remote ID loop on LibKit's handler. Further input arrives through the listener interfaces and
 * EventBus subscriptions. RTCM bytes and GGA events reach the drone or RtkManager only while RTK
 * is ready, and a no-fly notification either unlocks flight or starts a polling check of the home
 * position. The popup contents live in static holders and are reused, while each activity field
 * keeps only the window last shown so that click handlers can dismiss it. onDestroy reverses the
 * onCreate setup: it disconnects the remote controller, stops RTK and TTS, clears AppUtil's
 * references, removes location updates and cancels the remote ID loop.
 */
package org.britevel.android.activities

import app.callbacks2.SwitchLayersListener as AppEventListener
import app.callbacks2.UIDroneConnectListener
import app.callbacks2.WidgetsUiListener
import command.CmdCallback
import app.event.GgaEvent
import common.SwitchMenuUiHolder
import app.core.AppController
import app.core.DroneApi
import org.greenrobot.eventbus.Subscribe
import app.dialog2.GpsLocationListener
import flight.OperatorIdCallback
import app.dialog2.RemoteIdCheckCallback
import flight.SelfDeclarationCallback
import flight.SystemInfosCallback
import flight.SystemUpdateInfosCallback
import holder.NotLoggedInPopupHolder
import app.model.FlagHolder2
import app.model.MeasurableActivity
import app.support2.ParaDefaults
import app.popupdismiss.MoreDismissListener
import app.popupdismiss.NotLoggedInDismissListener
import popup.PopupDismissListener
import app.popupdismiss.SwitchMenuDismissListener
import app.util.prefs.PrefsHelper as PreferenceWriter
import app.rtk.FlyTrackHelper
import app.rtk.NoFlyZoneManager
import app.rtk.RtkManager
import app.rtk.TtsInitListener
import app.support.AppFileUtils
import app.util.common.CommonUtils
import app.support.DatabaseInitTask
import app.ui.helpers.WindowUtils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.raltatix.services.android.lib.drone.property.DAHome
import com.raltatix.services.android.lib.drone.property.DAState
import com.raltatix.services.android.lib.model.action.Action
import com.galbedex.fly.R
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.routelib.utils.DroneManageUtils
import com.galbedex.routelib.utils.UserRouterUtils.INSTANCE as UserRouterUtils
import com.galbedex.tower.basekit.model.NotificationUpdateUid2Event
import com.galbedex.tower.basekit.model.QXGpsListener
import com.galbedex.tower.basekit.model.TestEvent
import com.galbedex.tower.basekit.utils.ImageLoader
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow

import kotlin.jvm.internal.Ref

import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.fragments.FlightDataFragment
import org.britevel.android.fragments.WidgetsListFragment
import org.britevel.android.fragments.actionbar.ActionBarTelemFragment
import org.britevel.android.fragments.widget.EvsaTor
import org.britevel.android.helpers.TTSHelper
import org.britevel.android.newuidialogs.NewUISetDialog
import org.britevel.android.newuipopupwindow.PopupWindowMoreUI
import org.britevel.android.newuipopupwindow.PopupWindowNotloggedInUI
import org.britevel.android.newuipopupwindow.PopupWindowSwitchMenuUI
import org.britevel.android.newuipopupwindow.PopupWindowloggedInUI
import org.britevel.android.newwidget.NewUICircleImageView
import org.britevel.android.utils.AppUtil
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementation of the flight activity.
 */
open class FlightActivity : DrawerNavigationUI(), QXGpsListener, View.OnClickListener, MeasurableActivity, AppEventListener, WidgetsUiListener, UIDroneConnectListener {

    /**
     * Found or created in onCreate inside R.id.flight_data_container. The popup click handlers
     * dereference it with !!, so they depend on onCreate having set it before any popup can be
     * tapped.
     */
    var flightDataFragment: FlightDataFragment? = null
    /**
     * Lives in the action drawer container. onDestroy sets it to null, and onWidgetsUpdateUI
     * touches it only while it is attached.
     */
    var widgetsListFragment: WidgetsListFragment? = null
    /**
     * The toolbar icon view. Its background switches between orange, green and blue, and it also
     * anchors the switch menu popup shown by the home button.
     */
    var actionBarView: View? = null
    /**
     * The only view that registers this activity itself as click listener, so every call to
     * onClick comes from it and opens the beta expiry dialog.
     */
    var betaBadgeView: View? = null

    var naviSetLayout: LinearLayout? = null
    var naviSetIcon: ImageView? = null
    var userLayout: LinearLayout? = null
    var userAvatar: NewUICircleImageView? = null
    /**
     * Each *Window field holds the PopupWindow last shown for its content and starts as null.
     * Handlers dismiss through ?., so tapping an item before its popup was ever shown only
     * performs the item's action.
     */
    var notLoggedInWindow: PopupWindow? = null
    /**
     * The instance is taken from NotLoggedInPopupHolder, so it is shared with any earlier
     * FlightActivity. onCreate replaces its click listeners each time.
     */
    var notLoggedInPopup: PopupWindowNotloggedInUI? = null
    var loggedInWindow: PopupWindow? = null
    /**
     * The instance is taken from ParaDefaults.popupWindow and is shared across activity instances
     * in the same way as the not-logged-in content.
     */
    var loggedInPopup: PopupWindowloggedInUI? = null
    var switchMenuWindow: PopupWindow? = null
    /**
     * The instance is taken from SwitchMenuUiHolder and shared. The home button measures it to the
     * toolbar icon's size before showing it.
     */
    var switchMenuPopup: PopupWindowSwitchMenuUI? = null
    var moreButton: View? = null
    var moreWindow: PopupWindow? = null
    /**
     * Unlike the user and switch popups, this content is created new for each activity in
     * onCreate.
     */
    var morePopup: PopupWindowMoreUI? = null
    /**
     * Both location fields are assigned inside onCreate's try block. startLocationUpdates
     * dereferences them with !!, and onDestroy removes updates only when both are set.
     */
    var locationManager: LocationManager? = null
    var locationListener: LocationListener? = null

    @JvmField var lastLatitude: Double = 0.0
    @JvmField var lastLongitude: Double = 0.0
    @JvmField var lastAltitude: Double = 0.0
    @JvmField var lastBearing: Float = 0.0F
    @JvmField var lastHeading: Float = 0.0F

    /**
     * Only a true isDroneConnected does anything. With type 0 and no live link, it restarts
     * auto-connect from attempt zero and stops there. With type 0 and a live link, or with type 1,
     * it opens device selection. Any other type is ignored, so for example (true, 2) returns at
     * once.
     */
    override fun onUIDroneConnected(isDroneConnected: Boolean, connectionType: Int) {
        if (isDroneConnected) {
            if (connectionType != 0) {
                if (connectionType != 1) {
                    return
                }
            } else if (!drone.isConnected) {
                autoConnectCnt = 0
                autoConnect()
                return
            }
            AppRouterUtils.startSelectDeviceActivity(this@FlightActivity, false)
        }
    }

    /** Sends the remote ID data to the drone every second while connected. */
    val ridSyncTask: Runnable = object : Runnable {
        // Runs four independent steps, and each one sends only while the drone is connected. Every
        // step builds a Bundle and an Action and sends it through the DroneApi singleton, with a
        // callback that holds this activity. The repost at the end happens on every tick, even
        // while disconnected, so sending resumes by itself once a link appears.
        override fun run() {
            // The operator ID step is opt-in through a preference that defaults to false. It is
            // skipped when the stored operator ID is null or empty, and the ID type defaults to 1.
            if (appPreferences.prefs.getBoolean("pref_rid_is_send_operator_id", false)) {
                if (drone.isConnected && drone != null) {
                    val appPreferences = appPreferences
                    if (appPreferences != null) {
                        val operatorIdType = appPreferences.prefs.getInt("pref_rid_operator_id_type", 1)
                        val operatorId = appPreferences.operatorId
                        if ("" != operatorId && operatorId != null) {
                            val droneApi = DroneApi.getInstance()
                            val callback = OperatorIdCallback(this@FlightActivity)
                            val bundle = Bundle()
                            bundle.putInt("extra_operator_id_type", operatorIdType)
                            bundle.putString("extra_operator_id", operatorId)
                            droneApi.drone.performAction(Action("com.raltatix.services.android.action.OPERATOR_ID", bundle), callback)
                        }
                    }
                }
            }
            // The self-declaration step has its own opt-in preference, also defaulting to false,
            // and passes the same non-empty operator ID check as the step above.
            if (appPreferences.prefs.getBoolean("pref_rid_is_send_description", false)) {
                if (drone.isConnected && drone != null) {
                    val appPreferences = appPreferences
                    if (appPreferences != null) {
                        val operatorIdType = appPreferences.prefs.getInt("pref_rid_operator_id_type", 1)
                        val operatorId = appPreferences.operatorId
                        if ("" != operatorId && operatorId != null) {
                            val droneApi = DroneApi.getInstance()
                            val callback = SelfDeclarationCallback(this@FlightActivity)
                            val bundle = Bundle()
                            bundle.putInt("extra_self_declaration_declaration_type", operatorIdType)
                            bundle.putString("extra_self_declaration_declaration", operatorId)
                            droneApi.drone.performAction(Action("com.raltatix.services.android.action.SELF_DECLARATION", bundle), callback)
                        }
                    }
                }
            }

            // The system info step takes the operator position from CacheHelper's cached GPS
            // values on every connected tick, regardless of preferences. The altitude is narrowed
            // to Float because the bundle key holds a float.
            if (drone.isConnected && drone != null) {
                val operatorLatitude = CacheHelper.mGPSLat
                val operatorLongitude = CacheHelper.mGPSLon
                val operatorAltitude = CacheHelper.mGPSAlt
                if (appPreferences != null) {
                    val droneApi = DroneApi.getInstance()
                    val callback = SystemInfosCallback(this@FlightActivity)
                    val bundle = Bundle()
                    bundle.putDouble("extra_system_infos_operator_latitude", operatorLatitude)
                    bundle.putDouble("extra_system_infos_operator_longitude", operatorLongitude)
                    bundle.putFloat("extra_system_infos_operator_altitude_geo", operatorAltitude.toFloat())
                    droneApi.drone.performAction(Action("com.raltatix.services.android.action.SYSTEM_INFOS", bundle), callback)
                }
            }

            // The same cached position is sent again under the SYSTEM_UPDATE_INFOS keys, so each
            // connected tick sends both system actions.
            if (drone.isConnected && drone != null) {
                val operatorLatitude = CacheHelper.mGPSLat
                val operatorLongitude = CacheHelper.mGPSLon
                val operatorAltitude = CacheHelper.mGPSAlt
                if (appPreferences != null) {
                    val droneApi = DroneApi.getInstance()
                    val callback = SystemUpdateInfosCallback(this@FlightActivity)
                    val bundle = Bundle()
                    bundle.putDouble("extra_system_update_infos_operator_latitude", operatorLatitude)
                    bundle.putDouble("extra_system_update_infos_operator_longitude", operatorLongitude)
                    bundle.putFloat("extra_system_update_infos_operator_altitude_geo", operatorAltitude.toFloat())
                    droneApi.drone.performAction(Action("com.raltatix.services.android.action.SYSTEM_UPDATE_INFOS", bundle), callback)
                }
            }
            // Reposting this same Runnable instance is what lets removeCallbacks(ridSyncTask) in
            // onDestroy cancel the loop.
            LibKit.getHandler().postDelayed(this, 1000)
        }
    }

    /** The no-fly check's holder of this screen, which its result callback reads. */
    open class RemoteIdCallback(@JvmField val activity: FlightActivity)

    /** Waits for a valid home position, then checks it against the no-fly zones. */
    val nfzCheckTask: Runnable = object : RemoteIdCallback(this), Runnable {
        /**
         * Polls in two stages, each retried every 1000 ms with a status label: first until
         * homeReady and drone are set, then until the HOME attribute exists and is valid. After
         * that it starts one no-fly search and does not repost itself.
         */
        override fun run() {
            if (homeReady == null || drone == null) {
                NoFlyZoneManager.INSTANCE.setDroneName("读数据...")
                LibKit.getHandler().postDelayed(this, 1000)
                return
            }
            // The cast is nullable, so a missing HOME attribute takes the same retry path as an
            // invalid one.
            val home = drone.getAttribute("com.raltatix.services.android.lib.attribute.HOME") as DAHome?
            if (home == null || !home.isValid()) {
                NoFlyZoneManager.INSTANCE.setDroneName("读Home...")
                LibKit.getHandler().postDelayed(this, 1000)
                return
            }
            // The label shows the home position through toLabelledString("home1"). The search uses
            // the home coordinate, and RemoteIdCheckCallback receives both this task and the home
            // it was based on.
            NoFlyZoneManager.INSTANCE.setDroneName(StringBuilder("检测禁飞区...").append(home.toLabelledString("home1")).toString())
            NoFlyZoneManager.INSTANCE.searchNfz(home.coordinate, RemoteIdCheckCallback(this, home))
        }
    }

    /**
     * Applies the orange background and hides the up arrow. updateToolbarByState shows the arrow
     * again. Nothing changes if the toolbar icon view was not found.
     */
    override fun applyOrangeToolbar() {
        super.applyOrangeToolbar()
        if (actionBarView != null) {
            actionBarView!!.setBackgroundResource(R.drawable.newui_tool_bar_oranges)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            }
        }
    }

    /**
     * Chooses green only when the STATE attribute exists and reports flying, and blue otherwise,
     * including when the state is missing. refreshToolbar calls this after the base refresh.
     */
    override fun updateToolbarByState() {
        if (actionBarView != null) {
            val daState = drone.getAttribute("com.raltatix.services.android.lib.attribute.STATE") as DAState?
            if (daState != null && daState.flying) {
                actionBarView!!.setBackgroundResource(R.drawable.newui_tool_bar_green)
            } else {
                actionBarView!!.setBackgroundResource(R.drawable.newui_tool_bar_blue)
            }
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * The order of steps matters. setContentView must come before any findViewById. The fragments
     * are set up before the listeners that dereference flightDataFragment. The location fields are
     * assigned before startLocationUpdates. The remote ID loop is posted last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with disconnectRC in onDestroy.
        RCSDKManager.INSTANCE.connectToRC()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_flight)
        // Request code 0 and the location request that uses 1002 both start updates once fine
        // location is granted.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            ), 0
        )

        val fm = supportFragmentManager

        naviSetLayout = findViewById<LinearLayout>(R.id.flight_ly_navi_set)
        naviSetIcon = findViewById<ImageView>(R.id.flight_ige_navi_set)
        userLayout = findViewById<LinearLayout>(R.id.flight_ly_user)
        userAvatar = findViewById<NewUICircleImageView>(R.id.flight_ige_user)

        actionBarView = findViewById<View>(R.id.actionbar_toolbar_icon)

        betaBadgeView = findViewById<View>(R.id.flight_data_beta_fl)
        // Registers this activity as listener, so taps reach onClick.
        betaBadgeView!!.setOnClickListener(this)

        // After recreation, the fragment manager already holds the fragment, so it is reused
        // rather than added twice. Only a newly created fragment receives
        // extra_show_action_drawer_toggle.
        flightDataFragment =
            fm.findFragmentById(R.id.flight_data_container) as FlightDataFragment?
        if (flightDataFragment == null) {
            val fragmentArgs = Bundle()
            fragmentArgs.putBoolean("extra_show_action_drawer_toggle", true)

            flightDataFragment = FlightDataFragment()
            flightDataFragment!!.arguments = fragmentArgs
            fm.beginTransaction().add(R.id.flight_data_container, flightDataFragment!!).commit()
        }

        val widgetsListId = actionDrawerId
        widgetsListFragment = fm.findFragmentById(widgetsListId) as WidgetsListFragment?
        if (widgetsListFragment == null) {
            widgetsListFragment = WidgetsListFragment()
            fm.beginTransaction().add(widgetsListId, widgetsListFragment!!).commit()
        }

        // On a first start the drawer opens. On a restore it follows the flag saved by
        // onSaveInstanceState, and defaults to open when the key is absent.
        val extraIsActionDrawerOpened =
            savedInstanceState == null || savedInstanceState.getBoolean(
                "extra_is_action_drawer_opened",
                true
            )
        if (extraIsActionDrawerOpened) {
            openActionDrawer()
        }
        // Sets this activity as RtkManager's default listener before starting RTK. RTK is
        // restarted on FlagHolder2 events and stopped in onDestroy.
        RtkManager.defaultListener = this@FlightActivity
        RtkManager.startRtk(true)
        // The TTS engine starts with LibKit's context and a TtsInitListener bound to this
        // activity. onDestroy shuts it down.
        TTSHelper.speaker.initEngine(
            LibKit.getContext(),
            "TTSHelper",
            null,
            true,
            TtsInitListener(this)
        )
        // Stores the application-wide LocalBroadcastManager on TTSHelper. onDestroy unregisters
        // TTSHelper.speakReceiver from it.
        LocalBroadcastManager.getInstance(LibKit.getApplication()).also {
            TTSHelper.broadcastManager = it
        }

        // Database setup runs on its own thread, and onCreate does not wait for it.
        Thread(DatabaseInitTask(this@FlightActivity)).start()
        AppRouterUtils.checkUpdateVersion()

        // Both the settings row and its icon open the same dialog tag on the flight-data
        // fragment's activity.
        naviSetLayout!!.setOnClickListener { NewUISetDialog.showDialog(flightDataFragment!!.activity, "setNewUIDialog") }
        naviSetIcon!!.setOnClickListener { NewUISetDialog.showDialog(flightDataFragment!!.activity, "setNewUIDialog") }
        userLayout!!.setOnClickListener { showUserPopup(this@FlightActivity) }
        userAvatar!!.setOnClickListener { showUserPopup(this@FlightActivity) }

        // For these two build flavors the user entry is hidden, so the user popups cannot be
        // reached from it.
        if (CacheHelper.flavor.equals("galbedex_fly_mx330") || CacheHelper.flavor.equals("galbedex_fly_motor")) {
            userLayout!!.visibility = View.GONE
        }

        // The drone is initialised before auto-connect starts, and the attempt counter is reset to
        // zero, as in onUIDroneConnected.
        initDrone()
        autoConnectCnt = 0
        autoConnect()

        // Publishes this activity through AppUtil's static fields for other components. onDestroy
        // clears these fields, apart from flightActivity.
        AppUtil.flightActivity = this
        AppUtil.uiActivity = this
        AppUtil.uiDroneConnectListener = this
        AppUtil.widgetsUiListener = this
        AppUtil.topActivity = this

        // The switch menu content is created only once per process. Later activities reuse it and
        // overwrite its listeners so they point at the current activity. The window field starts
        // as null because nothing is shown yet.
        if (SwitchMenuUiHolder.switchMenuUi == null) {
            SwitchMenuUiHolder.switchMenuUi = PopupWindowSwitchMenuUI(this, null, 0)
        }
        val switchMenuUi = SwitchMenuUiHolder.switchMenuUi
        switchMenuPopup = switchMenuUi
        switchMenuWindow = null
        // Dismisses the popup first, then toggles the drone connection with a null argument.
        switchMenuUi!!.mTvDisConnection.setOnClickListener {
            switchMenuWindow?.dismiss()
            toggleDroneConnection(null)
        }
        // Dismisses the popup and opens device selection from the flight-data fragment's activity.
        switchMenuPopup!!.mSwitchDisConnect.setOnClickListener {
            switchMenuWindow?.dismiss()
            AppRouterUtils.startSelectDeviceActivity(flightDataFragment!!.requireActivity(), false)
        }

        // The logged-in and not-logged-in contents are created on first use and shared, in the
        // same way as the switch menu.
        if (ParaDefaults.popupWindow == null) {
            ParaDefaults.popupWindow = PopupWindowloggedInUI(this, null, 0)
        }
        if (NotLoggedInPopupHolder.notLoggedInUi == null) {
            NotLoggedInPopupHolder.notLoggedInUi = PopupWindowNotloggedInUI(this, null, 0)
        }
        val loggedInUi = ParaDefaults.popupWindow
        loggedInPopup = loggedInUi
        loggedInWindow = null
        loggedInUi!!.mTvPersonalCenter.setOnClickListener {
            loggedInWindow?.dismiss()
            UserRouterUtils.start2UserInfoActivity(flightDataFragment!!.requireActivity())
        }
        // This item acts on the current login state: it opens the login dialog when logged out and
        // the logout dialog when logged in.
        loggedInPopup!!.mTvLogOut.setOnClickListener {
            loggedInWindow?.dismiss()
            if (!UserRouterUtils.isLogin()) {
                UserRouterUtils.loginDialog(flightDataFragment!!.requireActivity())
            } else {
                UserRouterUtils.logoutDialog(flightDataFragment!!.requireActivity())
            }
        }
        val notLoggedInUi = NotLoggedInPopupHolder.notLoggedInUi
        notLoggedInPopup = notLoggedInUi
        notLoggedInWindow = null
        // When logged out, it dismisses the not-logged-in window and asks the user to log in. When
        // logged in, it dismisses the logged-in window and opens the user info screen.
        notLoggedInUi!!.mTvLogoedin.setOnClickListener {
            if (!UserRouterUtils.isLogin()) {
                notLoggedInWindow?.dismiss()
                UserRouterUtils.loginDialog(flightDataFragment!!.requireActivity())
            } else {
                loggedInWindow?.dismiss()
                UserRouterUtils.start2UserInfoActivity(flightDataFragment!!.requireActivity())
            }
        }

        // The More popup: route planning opens the editor, trajectory starts or ends the fly-track
        // recording, map distance measurement turns map taps into measure points (and back).
        morePopup = PopupWindowMoreUI(this, null)
        moreButton = findViewById<View>(R.id.flight_tv_more)
        // showMorePopup returns without showing anything if either the content or the button is
        // missing.
        moreButton!!.setOnClickListener { showMorePopup(this@FlightActivity) }
        morePopup!!.tvRoutePlane.setOnClickListener {
            moreWindow?.dismiss()
            EditorActivity.start(this@FlightActivity, true)
        }
        morePopup!!.tvTrajectory.setOnClickListener {
            moreWindow?.dismiss()
            // Fly-track recording starts or stops with each tap, with a null second argument.
            FlyTrackHelper.toggleFlyTrack(this@FlightActivity, null)
        }
        morePopup!!.tvMapDistanceMeasurement.setOnClickListener {
            moreWindow?.dismiss()
            // Leaving measure mode takes the measure points and their line off the map.
            if (!CacheHelper.toggleMeasureDistance()) {
                // Each step is null-safe, so nothing is cleared if the fragment, map or controller
                // is not ready.
                flightDataFragment?.droneMap?.map?.controller?.let {
                    it.clearMeasureLine()
                    it.measurePoints.clear()
                }
            }
        }

        // When logged in, the avatar loads the user's image. Otherwise it shows the logged-out
        // background.
        userAvatar?.let { avatar ->
            if (UserRouterUtils.isLogin()) {
                ImageLoader.load(LibKit.getContext(), UserRouterUtils.getUserImageUrl(), avatar)
            } else {
                avatar.setBackgroundResource(R.drawable.newui_bg_selector_logged_in)
            }
        }

        // Any exception during location setup is only printed, and onCreate carries on without
        // location updates.
        try {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // Define a listener that responds to location updates
            locationListener = GpsLocationListener(this@FlightActivity)
            // Starts updates at once if fine location is already granted. Otherwise it asks under
            // request code 1002.
            startLocationUpdates()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first remote ID tick runs as soon as the handler gets to it, and each later tick
        // follows one second after the previous one.
        LibKit.getHandler().post(ridSyncTask)
    }

    /**
     * Reverses the setup done in onCreate, so anything started there and not listed here keeps
     * running after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        RCSDKManager.INSTANCE.disconnectRC()
        // Resets the AppController singleton when the flight screen goes away.
        AppController.getInstance().reset()
        RtkManager.stopRtk()
        TTSHelper.speaker.shutdownEngine()
        val broadcastManager = TTSHelper.broadcastManager
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(TTSHelper.speakReceiver)
        }
        widgetsListFragment = null
        AppUtil.uiActivity = null
        AppUtil.uiDroneConnectListener = null
        AppUtil.widgetsUiListener = null
        AppUtil.topActivity = null
        AppUtil.popupActivity = null
        AppUtil.lastActivity = null
        // Both fields are checked because onCreate's try block may have failed before assigning
        // them.
        if (locationManager != null && locationListener != null) {
            locationManager!!.removeUpdates(locationListener!!)
        }
        LibKit.getHandler().removeCallbacks(ridSyncTask)
    }

    /**
     * Closing the drawer deactivates the fragment's drawer toggle. onDrawerOpened activates it, so
     * the toggle mirrors the drawer.
     */
    override fun onDrawerClosed() {
        super.onDrawerClosed()

        val flightDataFragment = flightDataFragment
        flightDataFragment?.drawerToggleButton?.isActivated = false
    }

    override fun onDrawerOpened() {
        super.onDrawerOpened()

        val flightDataFragment = flightDataFragment
        flightDataFragment?.drawerToggleButton?.isActivated = true
    }

    /**
     * Any non-null FlagHolder2 restarts RTK as a stop followed by a start, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FlagHolder2?) {
        event?.let {
            RtkManager.stopRtk()
            RtkManager.startRtk(true)
        }
    }

    /**
     * The home button opens the switch menu below the toolbar icon. The content is measured to
     * exactly the icon's size, and the window is placed at the icon's bottom-left corner plus
     * AppUtil.dp2px(10F) on each axis. For example, an icon at screen (40, 0) with height 120 and
     * an offset d gives the position (40+d, 120+d).
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val layout = switchMenuPopup
            if (layout != null) {
                val view = actionBarView
                val window: PopupWindow?
                if (view == null) {
                    window = null
                } else {
                    // The ObjectRef lets the dismiss listener read the same context. Only an
                    // Activity context gets the window alpha and the dismiss listener.
                    val contextRef = Ref.ObjectRef<Context>()
                    contextRef.element = view.context
                    val measuredWidth = view.measuredWidth
                    val measuredHeight = view.measuredHeight
                    layout.measure(
                        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
                    )
                    val popup = WindowUtils.createPopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    val element = contextRef.element
                    if (element is Activity) {
                        WindowUtils.setWindowAlpha(element, 1.0F)
                        popup.setOnDismissListener(SwitchMenuDismissListener(contextRef))
                    }
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    view.width
                    val height = view.height
                    val (x, y) = Pair(location[0], location[1] + height)
                    popup.showAtLocation(view, Gravity.NO_GRAVITY, AppUtil.dp2px(10F) + x, AppUtil.dp2px(10F) + y)
                    window = popup
                }
                // The window stays null when the toolbar icon is missing. The home press is still
                // consumed.
                switchMenuWindow = window
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Forwards correction bytes only while RTK is ready, and drops them otherwise. The bytes
     * travel as a Serializable under extra_rtcm_key in the extra_rtcm action, and the callback
     * only logs the outcome.
     */
    override fun onQXGpsData(type: Int, data: ByteArray) {
        if (RtkManager.isRtkReady()) {
            val droneApi = DroneApi.getInstance()
            val callback = object : CmdCallback() {
                override fun onTimeout(message: String?) {
                    LogUtils.test("onTimeout")
                }

                override fun onError(code: Int, message: String?) {
                    LogUtils.test("onError")
                }

                override fun onSuccess(message: String?) {
                    LogUtils.test("onSuccess")
                }
            }
            val bundle = Bundle()
            bundle.putSerializable("extra_rtcm_key", data)
            droneApi.drone.performAction(Action("extra_rtcm", bundle), callback)
        }
    }

    /**
     * Records the app's version code when it is greater than the stored one, which defaults to 0.
     * For example, stored 0 and current 57 writes 57, while a later start at 57 writes nothing. A
     * version code of -1 is never stored.
     */
    override fun onStart() {
        super.onStart()

        val applicationContext = applicationContext

        val versionCode = CommonUtils.getVersionCode(applicationContext)
        val prevVersionCode = appPreferences.prefs.getInt("pref_app_version_code", 0)
        if (versionCode > prevVersionCode) {
            val appPreferences = appPreferences
            val currentVersionCode = CommonUtils.getVersionCode(applicationContext)
            if (currentVersionCode != -1) {
                PreferenceWriter.putInt(appPreferences.prefs, "pref_app_version_code", currentVersionCode)
            }
        }
    }

    /**
     * A layer type of 0 hides the fragment's layer switch icon, and any other value shows it.
     */
    override fun onSwitchLayers(layerType: Int) {
        val flightDataFragment = flightDataFragment
        if (flightDataFragment == null) return

        if (layerType == 0) {
            flightDataFragment.layerSwitchIcon?.visibility = View.GONE
        } else {
            flightDataFragment.layerSwitchIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * Works only while the drawer is opening and the fragment is attached. The more-widgets icon
     * follows CacheHelper.isWidgetsMore2, and each widget from EvsaTor.enabledWidgets(false) is
     * refreshed by its resource id.
     */
    override fun onWidgetsUpdateUI(drawerOpening: Boolean) {
        val widgetsListFragment = widgetsListFragment
        if (widgetsListFragment != null && drawerOpening && widgetsListFragment.isAdded) {
            widgetsListFragment.moreWidgetsIcon?.visibility =
                if (CacheHelper.isWidgetsMore2) View.VISIBLE else View.GONE

            val widgets = EvsaTor.enabledWidgets(false)
            for (widget in widgets) {
                widgetsListFragment.refreshWidget(widget.idRes)
            }
        }
    }

    /** Resizes the flight data header to the given height and moves the content below it. */
    override fun onLayoutHeightChanged(
        left: Int,
        top: Int,
        right: Int,
        height: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Skips the work when the height is unchanged, which avoids an endless relayout. For a
        // height of 120, the header becomes 120 px tall and the body's top margin becomes 120. The
        // body must use RelativeLayout.LayoutParams, or the cast throws.
        val flightDataFragment = flightDataFragment
        if (flightDataFragment != null) {
            val view = flightDataFragment.headerView
            if (view != null && view.layoutParams.height != height) {
                view.layoutParams.height = height
                view.requestLayout()
                val bodyView = flightDataFragment.bodyView
                if (bodyView != null) {
                    (bodyView.layoutParams as RelativeLayout.LayoutParams).topMargin = height
                    bodyView.requestLayout()
                }
            }
        }
    }

    /**
     * Despite the method name, this runs on a background thread. GGA events are passed to
     * RtkManager only while RTK is ready.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventMainThread(event: GgaEvent?) {
        if (RtkManager.isRtkReady()) {
            RtkManager.forwardGga(event)
        }
    }

    /**
     * Back moves the task to the background instead of finishing, so onDestroy does not run and
     * RTK, TTS and the remote ID loop keep going.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            this.moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1002 is the request code used by startLocationUpdates; only its first result, fine
        // location, is checked. Empty results mean the request was cancelled, so nothing is shown.
        // Request code 0 from onCreate starts updates when fine location is among its grants.
        if (requestCode == 1002) {
            if (grantResults.isEmpty()) return
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            } else {
                ToastShow.showMsg("请开启定位权限")
            }
        } else if (requestCode == 0) {
            // indexOf gives -1 when fine location was not part of the request, and the bounds
            // check guards against a grant array shorter than the permission list.
            val index = permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)
            if (index >= 0 && index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            }
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // Read back by onCreate to decide whether to reopen the action drawer.
        bundle.putBoolean("extra_is_action_drawer_opened", isActionDrawerOpened)
    }

    override fun getActionBarId(): Int {
        return R.id.actionbar_toolbar
    }

    /**
     * Adds the telemetry action bar only when the container is empty, so recreation does not stack
     * a second copy.
     */
    override fun addActionBarFragment() {
        val fm = supportFragmentManager
        if (fm.findFragmentById(R.id.actionbar_toolbar) == null) {
            val actionBar = ActionBarTelemFragment()
            fm.beginTransaction().add(R.id.actionbar_toolbar, actionBar).commit()
        }
    }

    override fun refreshToolbar() {
        super.refreshToolbar()
        updateToolbarByState()
    }

    override fun getNavigationMenuItemId(): Int {
        return R.id.navigation_flight_data
    }

    /**
     * Only RESULT_OK results are handled. Request code 10005 passes the selected file data to
     * AppFileUtils, and other codes end after the base call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            10005 -> AppFileUtils.postSelectedFile(data, requestCode)
        }
    }

    override fun onClick(v: View) {
        // The dialog tag is the one onDialogYes matches. The dialog answers back to this activity.
        SupportYesNoDialog.showDialog(supportFragmentManager, "beta_expire_No_Canceled_Title_Color_FF0000", getString(R.string.pref_title_tts_warnings), getString(R.string.remid_beta_expire), false, true, this@FlightActivity)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onDialogYes(
        dialogInterface: BaseDialogFragment?,
        dialogTag: String?,
        token: Any?,
        requestCode: Int
    ) {
        // Empty or null tags are ignored. Confirming the beta dialog runs the update check, and
        // every other tag goes to the base handler.
        if (TextUtils.isEmpty(dialogTag)) return

        when (dialogTag) {
            "beta_expire_No_Canceled_Title_Color_FF0000" -> {
                AppRouterUtils.checkUpdateVersion()
            }
            else -> {
                super.onDialogYes(dialogInterface, dialogTag, token, requestCode)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationUpdateUid2Event?) {
        // The status label is set before any early return, so it changes even for the flavor that
        // returns next.
        NoFlyZoneManager.INSTANCE.setDroneName("可以自由飞行")

        if (CacheHelper.flavor.equals("inside")) return

        // While isStopNFZ is set, events sent by the drone stop here. Other events show a
        // requesting message and then go on to the lock decision.
        if (CacheHelper.isStopNFZ) {
            if (event!!.isDroneSend) {
                return
            } else {
                ToastShow.showMsg(getString(R.string.global_requesting))
            }
        }

        if (event == null) return

        // With fly lock disabled, flight is unlocked at once. With it enabled, flight is locked
        // and nfzCheckTask starts one second later to poll for a valid home before searching
        // no-fly zones.
        if (!CacheHelper.enableFlyLock) {
            CacheHelper.isFlyLock = false
            DroneManageUtils.updateDroneStatus()
            NoFlyZoneManager.INSTANCE.setDroneName("解禁")

        } else {
            CacheHelper.isFlyLock = true
            DroneManageUtils.updateDroneStatus()
            NoFlyZoneManager.INSTANCE.setDroneName("查询中...")
            LibKit.getHandler().postDelayed(nfzCheckTask, 1000)
        }
    }

    /**
     * 处理测试事件
     * @param testEvent 测试事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(testEvent: TestEvent?) {
        // Null events are ignored. Otherwise the event's key and message go to handleTestEvent.
        testEvent?.let {
            handleTestEvent(it.key, it.msg)
        }
    }

    /**
     * Registers the same listener for both the GPS and network providers, at a minimum interval of
     * 1000 ms and a minimum distance of 0 m. Without fine location it requests code 1002, and
     * onRequestPermissionsResult calls this method again once the permission is granted. The
     * location fields must be set first.
     */
    fun startLocationUpdates() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, locationListener!!)
            locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, locationListener!!)
            LogUtils.test("dev-原生定位已启动")
        } else {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1002)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun showUserPopup(activity: FlightActivity) {
            val isLogin = UserRouterUtils.isLogin()
            var window: PopupWindow? = null

            if (isLogin) {
                val layout = activity.loggedInPopup
                if (layout != null) {
                    val view = activity.userLayout
                    if (view != null) {
                        val contextRef = Ref.ObjectRef<Context>()
                        contextRef.element = view.context
                        val measuredWidth = view.measuredWidth
                        val measuredHeight = view.measuredHeight
                        layout.measure(
                            View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
                        )
                        val popup = WindowUtils.createPopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        val element = contextRef.element
                        if (element is Activity) {
                            WindowUtils.setWindowAlpha(element, 1.0F)
                            // The logged-in window uses PopupDismissListener with argument 1,
                            // while the other branch uses NotLoggedInDismissListener. Both
                            // listeners are attached only for an Activity context.
                            popup.setOnDismissListener(PopupDismissListener(contextRef, 1))
                        }
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        view.width
                        val height = view.height
                        val (x, y) = Pair(location[0], location[1] + height)
                        popup.showAtLocation(view, Gravity.NO_GRAVITY, AppUtil.dp2px(10F) + x, AppUtil.dp2px(50F) + y)
                        window = popup
                    }
                    activity.loggedInWindow = window
                }
            } else {
                val layout = activity.notLoggedInPopup
                if (layout != null) {
                    val view = activity.userLayout
                    if (view != null) {
                        val contextRef = Ref.ObjectRef<Context>()
                        contextRef.element = view.context
                        val measuredWidth = view.measuredWidth
                        val measuredHeight = view.measuredHeight
                        layout.measure(
                            View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
                        )
                        val popup = WindowUtils.createPopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        val element = contextRef.element
                        if (element is Activity) {
                            WindowUtils.setWindowAlpha(element, 1.0F)
                            popup.setOnDismissListener(NotLoggedInDismissListener(contextRef))
                        }
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        view.width
                        val height = view.height
                        val (x, y) = Pair(location[0], location[1] + height)
                        popup.showAtLocation(view, Gravity.NO_GRAVITY, AppUtil.dp2px(10F) + x, AppUtil.dp2px(50F) + y)
                        window = popup
                    }
                    activity.notLoggedInWindow = window
                }
            }
        }

        /** Shows the More popup below its button, as the user popups show below theirs. */
        @JvmStatic
        fun showMorePopup(activity: FlightActivity) {
            // The content is not measured and no dp offset is added, so the popup's left edge
            // lines up with the button's left edge. The alpha and dismiss listener are always set,
            // because the reference holds the activity itself.
            val layout = activity.morePopup ?: return
            val view = activity.moreButton ?: return
            val activityRef = Ref.ObjectRef<Activity>()
            activityRef.element = activity
            val popup = WindowUtils.createPopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            WindowUtils.setWindowAlpha(activity, 1.0F)
            popup.setOnDismissListener(MoreDismissListener(activityRef))
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.height)
            activity.moreWindow = popup
        }

        /**
         * NEW_TASK lets any context start the screen, and together with CLEAR_TASK it clears the
         * target task first, leaving this activity as its only entry.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FlightActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
