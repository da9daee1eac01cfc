/*
 * Plays a stream from a URI on a full-size TextureView through an IjkMediaPlayer, and reopens it
 * when the picture stops updating or certain errors arrive. Playback needs both a URI and the
 * texture's Surface. Setting a path or URI and the texture becoming available each call openVideo.
 * openVideo builds and configures a player, registers listeners, sets execState to PREPARE and
 * starts a watchdog thread. onPrepared starts playback and sets PLAYING, and stop() tears down the
 * watchdog and player and returns to IDEL. The watchdog, main-thread handler and player callbacks
 * share execState, the surface fields and the reconnect flags under the view's monitor, and
 * retries are posted as reOpenVideo (stop, then openVideo).
 */
package com.galbedex.fpvplayer.ijk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.fpvplayer.OnPlayerStateListener;
import com.galbedex.fpvplayer.RtspTransport;

import util.ArgsFormatter;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView2 extends FrameLayout {
    private final String TAG = "IjkVideoView2";
    private TextureView textureView;
    private Context mAppContext;
    private Surface mSurface;
    /**
     * Milliseconds the watchdog sleeps between checks; a stall is acted on only when two checks
     * this far apart read the same frame timestamp.
     */
    private static final long CHECK_INTERVAL = 5000;

    private IjkMediaPlayer mMediaPlayer = null;
    /**
     * Read by unboxing in createPlayer, so changes take effect only at the next openVideo; the
     * setter always stores a non-null value.
     */
    private Boolean mUsingMediaCodec = Boolean.TRUE;
    /**
     * AUTO matches neither switch case in createPlayer, so no rtsp_transport option is set and the
     * library default applies.
     */
    private RtspTransport rtspTransport = RtspTransport.AUTO;
    private Map<String, String> mHeaders;
    private Uri mUri;

    private OnPlayerStateListener onPlayerStateListener;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Holds the manifest text when setVideoPath swapped it for the "ijklas:" placeholder URI.
     */
    private String mManifestString;
    public IjkVideoView2(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    public IjkVideoView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    /**
     * Builds a fresh player and sets its options, which must happen before setDataSource in
     * openVideo. The decoder and transport settings are read at this moment. With no URI,
     * mMediaPlayer becomes null, though openVideo returns before calling this when mUri is null.
     */
    private void createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = null;
        if(mUri != null) {
            ijkMediaPlayer = new IjkMediaPlayer();

            if (mUsingMediaCodec) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-sync", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "ijkmeta-delay-init", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 0);

            } else {
                // 禁用硬件解码
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
                // The software-decoding branch also sets a format probe size and a codec option
                // that the hardware branch leaves at their defaults.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"probesize", 512);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,"zerolatency", 0);
            }

            // The string is only passed to setOption; for AUTO it stays empty and is never used.
            String transport = "";
            switch (rtspTransport) {
                case TCP:
                    transport = "tcp";
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", transport);
                    break;
                case UDP:
                    transport = "udp";
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", transport);
                    break;
                default:
            }

            ijkMediaPlayer.setVolume(1f, 1f);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"framedrop",120);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1L);        // 取消音频（不播放）

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"nodisp",0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "rdftspeed", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 60);   // 设置最大帧率
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "async-init-decoder", 0); // 关闭异步初始化解码器
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"skip-calc-frame-rate",0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 1);  // 同步音视频启动
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1); // 降低分析时间
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100); // 最大分析时长

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);  // 快速模式

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);  // 取消视频预缓冲
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100); // 最大缓冲
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);       // 至少缓存2帧
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);           // 无限缓冲模式
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");  // 禁用额外缓冲

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size", "0"); // 减小图片队列

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8); // 跳过环路滤波
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 8);       // 设置跳帧策略

            // FFmpeg's RTSP socket timeout, given in microseconds, so 2000000 is two seconds.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "stimeout", 2000000);
        }
        // Assigned even when null, which drops any earlier reference; stop() is expected to have
        // released the previous player already.
        mMediaPlayer = ijkMediaPlayer;
    }
    /**
     * Keeps the application context for setDataSource and adds the TextureView at index 0. It
     * fills the layout in both directions (-1 is MATCH_PARENT) and is centred. The listener
     * callbacks arrive on the UI thread.
     */
    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each new texture gets a new Surface. Playback restarts on it through stop() and
                // openVideo. If no URI is set yet, openVideo returns and the later setVideoPath
                // call opens it.
                mSurface = new Surface(surface);
                mSurfaceTexture = surface;
                stop();
                openVideo();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // stop() runs first, so the player is released before the Surface it draws into.
                stop();
                // The Surface is released here; returning true lets the view release the
                // SurfaceTexture.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // A null texture makes the watchdog skip its checks, and the null Surface makes
                // openVideo return until a new texture arrives.
                mSurfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        FrameLayout.LayoutParams lp =new FrameLayout.LayoutParams(-1,-1,Gravity.CENTER);
        addView(textureView,0,lp);
    }
    /**
     * 连接校验线程
     */
    private CheckConnectThread checkConnectThread = null;
    /**
     * 可以在检测线程重启拉流
     */
    private boolean isCanReOpenVideoAtCheckConnectThread = true;

    /**
     * Set true by onPrepared and by stall detection. The next disconnect or connect callback
     * consumes it, so each event is reported at most once.
     */
    private boolean isCanCallBackConnectState = false;

    /**
     * Watchdog for one open session: openVideo starts one and stop() closes it. Every
     * CHECK_INTERVAL it compares the texture's last frame timestamp.
     */
    public class CheckConnectThread extends Thread {
        /**
         * Cleared by interrupt and syncClose. The loop re-reads it inside the view's monitor
         * before acting.
         */
        private boolean isRun = false;

        /**
         * Zero means no reading yet, so the first pass of a new watchdog can never trigger a
         * reopen.
         */
        private long lastTimestamp = 0;

        private CheckConnectThread() {
        }

        @Override
        public void interrupt() {
            isRun = false;
            super.interrupt();
        }

        @Override
        public synchronized void start() {
            isRun = true;
            super.start();
        }

        @Override
        public void run() {
            super.run();
            Thread.currentThread().setName("IJK_CHECK_THREAD");
            // Trace: pass 1 reads timestamp 100 against 0, re-arms reopening, reports onConnected
            // if onPrepared set the flag, and stores 100. If pass 2 reads 100 again, it posts a
            // reopen, disarms, and reports onDisconnect.
            while (isRun){
                try {
                    // Holding the view's monitor keeps this check from interleaving with stop() or
                    // openVideo swapping the player and surface fields.
                    synchronized (IjkVideoView2.this){
                        if (!isRun) break;
                        SurfaceTexture surfaceTexture = mSurfaceTexture;
                        if(surfaceTexture != null){
                            // 时间戳自上一次检测以来未更新
                            if((lastTimestamp > 0 && lastTimestamp == surfaceTexture.getTimestamp()) &&
                                    isCanReOpenVideoAtCheckConnectThread ){
                                isCanCallBackConnectState = true;
                                // The reopen runs on the main looper 100 ms later, where stop()
                                // closes this thread and openVideo starts a new watchdog.
                                mainHandler.postDelayed(reOpenVideo,100);
                                // Disarms further reopens until a changed timestamp is seen. This
                                // is a view field, so it carries over to the next watchdog. While
                                // the picture stays frozen, that watchdog sees a change on its
                                // first pass (0 against the stale timestamp) and a match on its
                                // second, so another reopen follows about one interval after the
                                // last.
                                isCanReOpenVideoAtCheckConnectThread = false;

                                if(isCanCallBackConnectState) {
                                    isCanCallBackConnectState = false;
                                    OnPlayerStateListener listener = onPlayerStateListener;
                                    if(listener != null) {
                                        listener.onDisconnect();
                                    }
                                }
                            }

                            // Any change in the timestamp re-arms reopening. If a prepare or stall
                            // left the flag pending, onConnected is reported once.
                            if(lastTimestamp != surfaceTexture.getTimestamp()){
                                isCanReOpenVideoAtCheckConnectThread = true;

                                if(isCanCallBackConnectState) {
                                    isCanCallBackConnectState = false;
                                    OnPlayerStateListener listener = onPlayerStateListener;
                                    if(listener != null) {
                                        listener.onConnected();
                                    }
                                }
                            }
                            lastTimestamp = surfaceTexture.getTimestamp();
                        }
                    }
                }catch (Exception e){
                }finally {
                    // The sleep is in finally, so a failed check still waits a full interval. An
                    // interrupt from syncClose ends the sleep early, and the loop then sees isRun
                    // false.
                    try {
                        Thread.sleep(CHECK_INTERVAL);
                    }catch (Exception e){
                    }
                }
            }
        }

        /**
         * Called from stop() while the view monitor is held. join() is skipped while that monitor
         * is held; the loop then exits without acting once it next enters the monitor.
         */
        public void syncClose(){
            isRun = false;
            try {
                super.interrupt();
            }catch (Exception e){

            }
            try {
                // Joining while holding the monitor would wait forever if this thread were blocked
                // entering the same monitor in run().
                if (!Thread.holdsLock(IjkVideoView2.this)) {
                    super.join();
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Bound to the main looper, so every reopen runs on the UI thread; stop() removes any pending
     * one.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 重新打开视频
     */
    private final Runnable reOpenVideo = new Runnable() {
        @Override
        public void run() {
            stop();
            openVideo();
        }
    };

    /**
     * IDEL to PREPARE in openVideo, PREPARE to PLAYING in onPrepared, and back to IDEL in stop()
     * or after a failed open. openVideo refuses to run unless the state is IDEL, so a second call
     * cannot create a second player.
     */
    private ExecState execState = ExecState.IDEL;

    /**
     * Stores the URI and headers, then tries to open. Without a Surface this returns at once, and
     * onSurfaceTextureAvailable opens later.
     */
    private void setVideoURI(Uri uri, Map<String, String> headers){
        mUri = uri;
        mHeaders = headers;

        openVideo();
        requestLayout();
        invalidate();
    }

    public TextureView getTextureView() {
        return textureView;
    }
    /**
     * Synchronized with stop() and the watchdog. It needs a URI, a Surface and the IDEL state, and
     * otherwise does nothing.
     */
    public synchronized void openVideo(){
        if (mUri ==null || mSurface == null) return;
        if(execState != ExecState.IDEL) return;
        MyLogger.kLog().d("打开视频");
        createPlayer();

        try {
            mMediaPlayer.setSurface(mSurface);
            Uri pathUri = mUri;
            Context context = getContext();
            String scheme = pathUri.getScheme();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileMediaDataSource dataSource = new FileMediaDataSource(new File(mUri.getPath()));
                mMediaPlayer.setDataSource(dataSource);
            } else {
                mMediaPlayer.setDataSource(mAppContext,mUri,mHeaders);
            }

            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Under the lock, a prepare callback that arrives after stop() has set the
                    // state back to IDEL does nothing.
                    synchronized (IjkVideoView2.this) {
                        if(execState != ExecState.PREPARE) return;

                        isCanCallBackConnectState = true;
                        iMediaPlayer.start();
                        execState = ExecState.PLAYING;
                    }
                }
            });

            mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    Log.e(TAG,"onError what = " + what + ",extra = " + extra);
                    // Only this what/extra pair schedules a reopen; every other error is just
                    // logged.
                    if(what == -10000 && extra == 0){
                        mainHandler.postDelayed(reOpenVideo,100);
                    }
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    Log.d(TAG,"onCompletion");
                }
            });

            mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    Log.d(TAG,"onInfo what = " + what + ",extra = " + extra);
                    return false;
                }
            });


            mMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                    ArgsFormatter.log("onBufferingUpdate percent = ", i, TAG);
                }
            });
            // The state is set before prepareAsync so onPrepared sees PREPARE. The watchdog starts
            // only if prepareAsync did not throw.
            execState = ExecState.PREPARE;
            mMediaPlayer.prepareAsync();
            checkConnectThread = new CheckConnectThread();
            checkConnectThread.start();
        } catch (Exception ex) {
            Log.w(TAG,"Unable to open content: " + mUri, ex);
            // Any failure while opening is retried every 100 ms with no limit. The player is
            // released and the state put back to IDEL, so openVideo runs again.
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.release();
                } catch (Exception ignored) {
                }
                mMediaPlayer = null;
            }
            execState = ExecState.IDEL;
            mainHandler.postDelayed(reOpenVideo,100);
        }
    }

    public OnPlayerStateListener getOnPlayerStateListener() {
        return onPlayerStateListener;
    }

    public RtspTransport getRtspTransport() {
        return rtspTransport;
    }

    public boolean getUsingMediaCodec() {
        return mUsingMediaCodec;
    }

    /** The path last set: the manifest text for an "adaptationSet" manifest, else the URI. */
    public String getVideoPath() {
        if (mUri == null) return null;
        return "ijklas:".equals(mUri.toString()) ? mManifestString : mUri.toString();
    }

    public void setOnPlayerStateListener(OnPlayerStateListener onPlayerStateListener) {
        this.onPlayerStateListener = onPlayerStateListener;
    }

    public void setRtspTransport(RtspTransport rtspTransport) {
        this.rtspTransport = rtspTransport;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        mUsingMediaCodec = usingMediaCodec;
    }

    /**
     * Any string containing "adaptationSet" is kept verbatim and replaced by the "ijklas:"
     * placeholder URI. A null argument throws NullPointerException at contains.
     */
    public void setVideoPath(String manifest){
        if(manifest.contains("adaptationSet")){
            mManifestString = manifest;
            manifest = "ijklas:";
        }
        setVideoURI(Uri.parse(manifest));
    }

    /**
     * Opens with no extra headers.
     */
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * Playback states guarded by the view's monitor; see execState for the transitions.
     */
    public enum ExecState{
        IDEL,
        PREPARE,
        PLAYING,
    }

    public synchronized void stop(){
        // Any pending reopen is dropped first, also one a failed open left pending in IDEL.
        // Beyond that, calling stop() in IDEL does nothing, which makes it safe to call stop()
        // unconditionally before every openVideo().
        mainHandler.removeCallbacks(reOpenVideo);
        // PREPARE and PLAYING both hold a player and a watchdog, so both must be torn down.
        if(!(execState == ExecState.PREPARE || execState == ExecState.PLAYING)) {
            return;
        }
        MyLogger.kLog().e("关闭视频");

        // The watchdog is closed first, so it cannot post another reopen while the player is being
        // torn down.
        if(checkConnectThread != null){
            checkConnectThread.syncClose();
            checkConnectThread = null;
        }

        IjkMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            // The player's stop() is called only after onPrepared started it.
            if(execState == ExecState.PLAYING) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
            }
            // Each teardown call has its own try, so a failure in one does not skip the later
            // reset and release.
            try {
                mediaPlayer.resetListeners();
            }catch (Exception e){

            }
            try {
                mediaPlayer.reset();
            }catch (Exception e){

            }
            try {
                mediaPlayer.release();
            }catch (Exception ignored){
            }
            mMediaPlayer = null;
        }
        // Back in IDEL, so the next openVideo can build a new player.
        execState = ExecState.IDEL;
    }
}
