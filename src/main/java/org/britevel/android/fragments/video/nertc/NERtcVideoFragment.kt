/*
 * Plays a remote video stream through the NERtc engine and ties that stream to vehicle connection
 * broadcasts. initOnStart and the STATE_CONNECTED branch of receiver both release and re-init the
 * engine, turn local media off, join the channel as role 2 and call sendAlmeRel(true). releaseFpv
 * and STATE_DISCONNECTED both leave the channel, reset galbedexControl and call
 * sendAlmeRel(false). Engine callbacks bind the first joining user to remoteVideoView, and the
 * view's tag holds that uid. receiver is registered in onCreate and unregistered only in
 * releaseFpv.
 */
package org.britevel.android.fragments.video.nertc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.PopupMenu

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcCallback
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper

import ui.clicks.NameClickListener

import java.util.regex.Pattern

import ui.listener.ClickDispatcher

import app.ui.clicks.ClickListener
import app.ui.clicks.ViewClickListener

import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexControl
import org.britevel.android.utils.AppUtil

import adapter.VideoActionClickListener

import app.model.VideoControlListener

import app.video.controls.Cellular4GPayload
import app.video.controls.PopupMenuItemListener
import app.video.controls.RecordVideoCallback

import app.click2.ClickHandler

import app.dialog2.ToolbarClickListener

import app.core.DroneApi

/**
 * Shows one remote NERtc video stream from the channel named by CacheHelper.YLL_SN. Gimbal keys
 * and moves go through galbedexControl.
 */
class NERtcVideoFragment : BaseVideoFragment(), NERtcCallback {
    /**
     * The tag is either the bound remote uid as a Long or null. onUserJoined, onUserLeave and
     * onLeaveChannel read or clear it.
     */
    private var remoteVideoView: NERtcVideoView? = null

    private var adjustRightFab: View? = null
    companion object {
        /**
         * Matches exactly the two connection actions that receiver handles, and all instances
         * share it.
         */
        @JvmField
        val stateConnectedFilter: IntentFilter

        init {
            val stateFilter = IntentFilter()
            stateFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED")
            stateFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED")
            stateConnectedFilter = stateFilter
        }

    }

    override fun initOnStart(savedInstanceState: Bundle?) {
        val appContext = activity?.applicationContext
        val parameters = NERtcParameters()


        NERtcEx.getInstance().setParameters(parameters)
        val option = NERtcOption()
        option.logLevel = 2
        // An exception from release, init or setLocalMediaEnabled is printed, and the join below
        // still runs.
        try {
            //先释放sdk
            NERtcEx.getInstance().release()
            // If the fragment has no activity, both appContext and the key are null here.
            NERtcEx.getInstance().init(appContext, appContext?.getString(R.string.app_key), this, option)
            setLocalMediaEnabled(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The token is empty. If CacheHelper.YLL_SN is empty or contains anything other than ASCII
        // letters and digits, joinRoom only logs.
        joinRoom("", 2, CacheHelper.YLL_SN)
        DroneApi.getInstance().sendAlmeRel(true)
        // This assignment comes after joinRoom, so the stop() inside joinRoom acts on the value
        // galbedexControl held before this line.
        galbedexControl = Cellular4GPayload()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_nertc
    }

    override fun setupViews(parent: View) {
        remoteVideoView = parent.findViewById(R.id.video_fragment_nertc_video_view)
        var btnOpen = parent.findViewById<View>(R.id.btnOpen)
        btnOpen?.setOnClickListener(ClickListener(this,14))
        var btnClose = parent.findViewById<View>(R.id.btnClose)
        btnClose?.setOnClickListener(VideoActionClickListener.nertcStop)
        parent.findViewById<View>(R.id.btnOpenA).setOnClickListener(ViewClickListener(this,9))
        parent.findViewById<View>(R.id.btnCloseA).setOnClickListener(ClickDispatcher(this,7))
        bindRecordToggle(RecordVideoCallback(this))
        adjustRightFab  = parent.findViewById(R.id.fab_action_adjust_right)
        parent.findViewById<View>(R.id.fab_action_adjust).setOnClickListener(NameClickListener(this,8))
        parent.findViewById<View>(R.id.fab_camera_alt_black).setOnClickListener(ClickHandler(this, 12) )
        // The player button switches local audio, local video and sendAlmeRel together through
        // setLocalMediaEnabled.
        val playerCallback: (Boolean) -> Unit = { enabled ->
            setLocalMediaEnabled(enabled)
        }
        AppUtil.floatingPlayerShown = false
        // If the view is missing, the nullable cast yields null and no listener is set. If the
        // view has another type, the cast throws ClassCastException.
        val playerButton: ImageButton? = parent.findViewById(R.id.floating_action_player) as FloatingActionButton?
        playerButton?.setOnClickListener(
            ToolbarClickListener(
                playerButton,
                playerCallback,
                2
            ))
        AppUtil.setVideoControlListener(parent, object :VideoControlListener{
            override fun onVideoControl(key: VideoControlEnum, arg: Any?, arg1: Any?) {
                // Only the three YT_ keys and YT_MOVE are forwarded. For those keys, arg1 must be
                // an AKey or a Move, or the cast throws. Other keys are ignored, and nothing is
                // sent while galbedexControl is null.
                when(key){
                    VideoControlEnum.YT_DOWN, VideoControlEnum.YT_MID, VideoControlEnum.YT_TOP -> {
                        galbedexControl?.pressKey(arg1 as GalbedexControl.AKey)
                    }
                    VideoControlEnum.YT_MOVE -> {
                        galbedexControl?.move(arg1 as GalbedexControl.Move)
                    }
                    else -> {}
                }
            }

        }, null)
    }

    override fun releaseFpv() {
        super.releaseFpv()
        // When the engine reports onLeaveChannel, that handler clears the bound view tag and
        // releases the engine.
        NERtcEx.getInstance().leaveChannel()
        galbedexControl?.reset()
        DroneApi.getInstance().sendAlmeRel(false)
        galbedexControl?.reset()
        // After this call, connection broadcasts no longer trigger a rejoin.
        broadcastManager?.unregisterReceiver(receiver)
        synchronized(this, {
        })
    }
    /**
     * It is set in onCreate and stays null before then, so an earlier unregister call does
     * nothing.
     */
    private var broadcastManager: LocalBroadcastManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        broadcastManager?.registerReceiver(receiver, stateConnectedFilter)
        synchronized(this, {
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Joins only when roomID is non-empty and matches letters and digits. For example, "AB12"
     * joins and "AB-12" only logs. galbedexControl.stop() runs in every case except an empty
     * roomID, which returns before it.
     */
    fun joinRoom(roomToken: String?, role: Long, roomID: String?) {
        if (TextUtils.isEmpty(roomID)) {
            LogUtils.test("roomID null")
            return
        }
        // roomID is non-empty at this point, so the !! below cannot throw.
        if (Pattern.matches("^[0-9a-zA-Z]+$", roomID)) {
            LogUtils.test("roomID ok："+roomID)
            NERtcEx.getInstance().joinChannel(roomToken, roomID!!, role);
        }else{
              LogUtils.test("roomID no："+roomID)
        }
        galbedexControl?.stop()
    }
    /**设置本地音视频开关状态*/
    fun setLocalMediaEnabled(enabled:Boolean) {
        // All three calls take the same flag, so local audio, local video and the sendAlmeRel
        // state stay in step.
        NERtcEx.getInstance().enableLocalAudio(enabled)
        NERtcEx.getInstance().enableLocalVideo(enabled)
        DroneApi.getInstance().sendAlmeRel(enabled)
    }


    /**
     * On STATE_CONNECTED it repeats the initOnStart sequence, except that galbedexControl is not
     * replaced. On STATE_DISCONNECTED it leaves the channel and resets, as releaseFpv does, but
     * stays registered.
     */
    val receiver:BroadcastReceiver = object :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED" -> {
                    try {
                        NERtcEx.getInstance().release()
                        val option = NERtcOption()
                        option.logLevel = 2
                        // The qualified this is needed because a plain this here is the
                        // BroadcastReceiver, which is not a NERtcCallback.
                        NERtcEx.getInstance().init(context.applicationContext, context.getString(R.string.app_key), this@NERtcVideoFragment, option)
                        setLocalMediaEnabled(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    joinRoom( "", 2, CacheHelper.YLL_SN)
                    DroneApi.getInstance().sendAlmeRel(true)
                    synchronized(this@NERtcVideoFragment, {
                    })
                }
                "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED"->{
                    synchronized(this@NERtcVideoFragment, {
                    })
                    NERtcEx.getInstance().leaveChannel()
                    galbedexControl?.reset()
                    DroneApi.getInstance().sendAlmeRel(false)
                }
                else ->{}
            }
        }
    }
    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
    }

    /**
     * The engine is released on every leave. A later initOnStart or reconnect creates it again with init.
     */
    override fun onLeaveChannel(result: Int) {
        // Clearing the tag lets the next onUserJoined bind a user after a rejoin.
        remoteVideoView?.tag = null
        NERtc.getInstance().release()
    }

    override fun onDisconnect(reason: Int) {

    }

    override fun onClientRoleChange(oldRole: Int, newRole: Int) {

    }


    override fun onUserJoined(uid: Long) {
        // Only the first user to join is bound. Later joins are ignored while the tag holds a uid.
        if (remoteVideoView?.tag == null) {
            remoteVideoView?.setZOrderMediaOverlay(true)
            remoteVideoView?.setScalingType(2)
            NERtc.getInstance().setupRemoteVideoCanvas(remoteVideoView, uid)
            // The uid is stored boxed as a Long, which is the type onUserLeave checks for.
            remoteVideoView?.tag = uid
        }
    }

    override fun onUserJoined(uid: Long, info: NERtcUserJoinExtraInfo?) {

    }

    override fun onUserLeave(uid: Long, reason: Int) {
        val tag = remoteVideoView?.tag
        // A leave by any uid other than the bound one is ignored.
        val isTarget = tag is Long && uid == tag
        if (isTarget) {
            remoteVideoView?.tag = null

        }
    }

    override fun onUserLeave(uid: Long, reason: Int, info: NERtcUserLeaveExtraInfo?) {

    }

    override fun onUserVideoStart(uid: Long, maxProfile: Int) {
        val remoteStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh
        // Every user whose video starts is subscribed to the high stream, not only the bound one.
        NERtc.getInstance().subscribeRemoteVideoStream(uid, remoteStreamType, true)
    }

    override fun onUserVideoStop(uid: Long) {


    }

    override fun onUserAudioStart(uid: Long) {

    }

    override fun onUserAudioStop(uid: Long) {

    }

    fun showMoreMenu(v:View?) {
        // A new popup is inflated from menu_video_4g on each call and anchored to v. Item clicks
        // go to PopupMenuItemListener with code 1.
        val popupMenu = PopupMenu(activity, v)
        popupMenu.menuInflater.inflate(R.menu.menu_video_4g, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(PopupMenuItemListener(this, 1))
        popupMenu.show()
    }
}
