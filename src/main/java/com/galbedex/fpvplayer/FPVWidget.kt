/*
 * Shows one of two video players inside a FrameLayout and forwards their connect and disconnect
 * events, plus frame events from SkyFPVView2, to a single onPlayerStateListener. start() registers
 * a link-mode broadcast receiver and then opens the player chosen by playerType; the player's view
 * is created on first use and reused after that. stop() unregisters the receiver and stops both
 * players. Settings held in the public fields are copied into the player each time it opens, so
 * they must be set before start(). snapshot() and takePicture() capture the frame of whichever
 * player is visible.
 */
package com.galbedex.fpvplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galbedex.fly.R
import com.galbedex.fpvplayer.ffmpeg.FrameInfo
import com.galbedex.tower.basekit.utils.common.ToastShow
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.galbedex.fpvplayer.ijk.IjkVideoView2

/**
 *自定义的视频播放器widget
 */
open class FPVWidget @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    FrameLayout(context, attr) {

    private var skyFPVView: SkyFPVView2? = null
    private var ijkVideoView: IjkVideoView2? = null
    /**
     * The info overlay is created only together with SkyFPVView2, so setting showInfo before then
     * changes nothing on screen; the overlay reads showInfo when it is created.
     */
    internal var infoTextView: TextView? = null
    var url: String? = null
    var onPlayerStateListener: OnPlayerStateListener? = null
    var playerType = PlayerType.AUTO
    var usingMediaCodec = false
    var mediaCodecName: String? = null
    var rtspTranstype = RtspTransport.AUTO
    var isThreadMaxPriority = false
    /**
     * This is pushed into an existing SkyFPVView2 right away, because reopening the player does
     * not copy it again.
     */
    var reConnectInterceptor: ReConnectInterceptor? = null
        set(value) {
            field = value
            skyFPVView?.reConnectInterceptor = value
        }
    var showInfo = false
        set(value) {
            field = value
            infoTextView?.visibility = value.run {
                if (this) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    var videoDecoderCallBack: VideoDecoderCallBack? = null
    var rcType = 0

    /**
     * 主线程handler
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once when url is null or empty. Both players are stopped and hidden first, so
     * only the one opened below is visible, and snapshot() depends on that. AUTO takes the same
     * path as ONLY_SKY; any other playerType leaves both players stopped and hidden.
     */
    private fun internalStart() {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ijkVideoView?.stop()
        ijkVideoView?.visibility = View.GONE
        skyFPVView?.stop()
        skyFPVView?.visibility = View.GONE

        when (playerType) {
            PlayerType.AUTO, PlayerType.ONLY_SKY -> {
                openSkyFPVView()
            }

            PlayerType.ONLY_IJK -> {
                openIjk()
            }

            else -> {

            }
        }
    }

    private fun internalStop() {
        ijkVideoView?.stop()
        skyFPVView?.stop()
    }

    /**
     * On first use the view is created with a listener that forwards connect and disconnect and
     * drops frame events, then it gets its settings and path. Later calls make it visible again,
     * reapply the path and settings, and call openVideo() explicitly.
     */
    private fun openIjk() {
        if (ijkVideoView == null) {
            ijkVideoView = IjkVideoView2(context)
            ijkVideoView!!.onPlayerStateListener = object : OnPlayerStateListener {
                override fun onConnected() {
                    onPlayerStateListener?.onConnected()
                }

                override fun onDisconnect() {
                    onPlayerStateListener?.onDisconnect()
                }

                override fun onReadFrame(frameInfo: FrameInfo?) {

                }

            }
            addView(ijkVideoView)
            ijkVideoView!!.usingMediaCodec = usingMediaCodec
            ijkVideoView!!.rtspTransport = rtspTranstype
            ijkVideoView!!.videoPath = url
        } else {
            ijkVideoView!!.visibility = View.VISIBLE
            ijkVideoView!!.videoPath = url
            ijkVideoView!!.usingMediaCodec = usingMediaCodec
            ijkVideoView!!.rtspTransport = rtspTranstype
            ijkVideoView!!.openVideo()
        }
    }

    /**
     * The first call creates the view and the overlay, which is 120 px tall, 20 px from the top
     * and start, with red text, and sets every option before start(url). url is non-null here
     * because internalStart() returns on an empty url. Later calls reapply the codec, transport,
     * priority, callback and rcType settings but keep the existing listener and scale type.
     */
    private fun openSkyFPVView() {
        if (skyFPVView == null) {
            skyFPVView = SkyFPVView2(context)
            addView(skyFPVView)

            if (infoTextView == null) {
                infoTextView = TextView(context).apply {
                    visibility = if (showInfo) View.VISIBLE else View.GONE
                    val params = LayoutParams(LayoutParams.MATCH_PARENT, 120).apply {
                        gravity = Gravity.TOP or Gravity.START
                        marginStart = 20
                        topMargin = 20
                    }
                    setTextColor(Color.RED)
                    addView(this, params)
                }
            }
            skyFPVView!!.apply {
                scaleType = ScaleType.FIT_XY
                onPlayerStateListener = myOnPlayerStateListener
                rtspTransport = rtspTranstype
                useMediaCodec = usingMediaCodec
                mediaCodecName = this@FPVWidget.mediaCodecName
                reConnectInterceptor = this@FPVWidget.reConnectInterceptor
                isThreadMaxPriority = this@FPVWidget.isThreadMaxPriority
                videoDecoderCallBack = this@FPVWidget.videoDecoderCallBack
                rcType = this@FPVWidget.rcType
                start(url!!)
            }
        } else {
            skyFPVView!!.apply {
                visibility = View.VISIBLE
                rtspTransport = rtspTranstype
                useMediaCodec = usingMediaCodec
                mediaCodecName = this@FPVWidget.mediaCodecName
                isThreadMaxPriority = this@FPVWidget.isThreadMaxPriority
                videoDecoderCallBack = this@FPVWidget.videoDecoderCallBack
                rcType = this@FPVWidget.rcType
                start(url!!)
            }
        }
    }

    /**
     * These hold the bytes counted in the current window of about one second and the time that
     * window began; only onReadFrame below uses them.
     */
    private var count = 0
    private var lastReadFrameTime: Long = 0

    private val myOnPlayerStateListener = object : OnPlayerStateListener {
        override fun onConnected() {
            onPlayerStateListener?.onConnected()
        }

        override fun onDisconnect() {
            onPlayerStateListener?.onDisconnect()
        }

        // A call at least 998 ms after the window start closes the window and shows the total,
        // without adding its own frame; any other call adds frameSize, or 0 when frameInfo is
        // null. Because lastReadFrameTime starts at 0, the first frame shows 0. Example: 1048576
        // bytes in a window shows 1024kb/s and 8388608bits/s(8.388Mbps), since 8388608 / 1000 is
        // integer division to 8388 before dividing by 1000.0.
        override fun onReadFrame(frameInfo: FrameInfo?) {
            val lastReadTime = System.currentTimeMillis()
            var showCount = -1
            val diff = (lastReadTime - lastReadFrameTime)
            if (diff >= 998) {
                lastReadFrameTime = lastReadTime
                showCount = count
                count = 0
            } else {
                count += frameInfo?.frameSize ?: 0
            }
            if (showCount != -1) {
                // Posted to the main looper because view text must be changed on the UI thread.
                mainHandler.post {
                    infoTextView?.text =
                        "${showCount / 1024}kb/s\n${showCount * 8}bits/s(${(showCount * 8 / 1000 / 1000.0)}Mbps)"
                }
            }
            onPlayerStateListener?.onReadFrame(frameInfo)
        }

    }

    /**
     * This remembers the latest link_mode extra of 0, 1 or 2. Any other value, including a missing
     * extra that reads as -1, leaves it unchanged.
     */
    private var lastLinkMode = -1
    private val updateLinkModeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val rc_link_state = intent.getIntExtra("link_mode", -1)
            if (rc_link_state == 0 || rc_link_state == 1 || rc_link_state == 2) {
                if (lastLinkMode == -1) {
                    lastLinkMode = rc_link_state
                }
                if (lastLinkMode != rc_link_state) {
                    lastLinkMode = rc_link_state
                }
            }
        }

    }

    /**
     * Any exception from registering is swallowed, so playback starts anyway.
     */
    fun start() {
        try {
            (context as Context).registerReceiver(
                updateLinkModeBroadcastReceiver,
                IntentFilter("com.galbedex.rcservice.link_mode_state")
            )
        } catch (e: Exception) {

        }
        internalStart()
    }

    /**
     * Unregistering a receiver that is not registered throws, and the catch absorbs it, so stop()
     * can be called without a matching start().
     */
    fun stop() {
        try {
            (context as Context).unregisterReceiver(updateLinkModeBroadcastReceiver)
        } catch (e: Exception) {

        }
        internalStop()
    }

    /**
     * Reads the bitmap from the texture view of the visible player, checking SkyFPVView2 first.
     * The result is null when neither player is visible.
     */
    fun snapshot(): Bitmap? =
        (if (skyFPVView?.visibility == View.VISIBLE) skyFPVView!!.textureView else if (ijkVideoView?.visibility == View.VISIBLE) ijkVideoView!!.textureView else null)?.bitmap

    /**
     * The video pages' photo on the phone side (beside the camera's own photo): saves the frame the
     * visible player shows as a JPEG in the app's Pictures folder. showToast tells the user whether
     * it worked, as the camera's photo callback does. Returns the file, null when nothing was saved.
     */
    @JvmOverloads
    fun takePicture(showToast: Boolean = false): File? {
        val bitmap = snapshot()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var file: File? = null
        if (bitmap != null && dir != null) {
            // The millisecond timestamp keeps quick successive captures from sharing a name, and
            // Locale.US keeps the digits ASCII.
            val name = "FPV_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ".jpg"
            file = File(dir, name)
            try {
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            } catch (e: IOException) {
                // A write error clears file, so the toast reports failure and the caller gets
                // null.
                file = null
            }
        }
        if (showToast) {
            ToastShow.showMsg(if (file != null) R.string.photo_success else R.string.photo_failed)
        }
        return file
    }
}
