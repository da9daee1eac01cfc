/*
 * A FrameLayout that plays a URI through the AndroidMediaPlayer wrapper onto a child TextureView,
 * and reopens the stream when frames stop. setVideoURI and onSurfaceTextureAvailable both call
 * openVideo. openVideo proceeds only with a URI, a Surface and the IDEL state; it builds the
 * player, attaches listeners, enters PREPARE and starts a CheckConnectThread. onPrepared starts
 * playback and enters PLAYING, while stop() tears everything down back to IDEL. The check thread
 * samples the SurfaceTexture timestamp every CHECK_INTERVAL and either posts reOpenVideo or
 * reports connect or disconnect. openVideo, stop, onPrepared and each check pass all lock the view
 * instance, so they share execState, the player and the two flags without overlapping.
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

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AndroidMediaPlayerView extends FrameLayout {
    private final String TAG = "IjkVideoView2";

    /**
     * Sleep between check-loop passes in milliseconds (5 * 1000 = 5000). A stall is flagged when
     * two readings taken one interval apart are equal, so no new frame for about 5 s triggers a
     * reopen.
     */
    private static final long CHECK_INTERVAL = 5 * 1000;

    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private TextureView  textureView; // 渲染载体

    // 视频播放器
    private IMediaPlayer mMediaPlayer = null;

    // 播放地址
    private Uri         mUri;

    private Context     mAppContext;

    private Map<String, String> mHeaders;

    private Boolean mUsingMediaCodec = true;

    private RtspTransport rtspTransport = RtspTransport.AUTO;

    private OnPlayerStateListener onPlayerStateListener;

    /**
     * Holds the original path when setVideoPath swaps a manifest-like path for the "ijklas:" URI.
     */
    private String mManifestString;

    // 检测线程
    private CheckConnectThread checkConnectThread = null;

    /**
     * Lets one stall post only one reopen; the check thread clears it on a stall and sets it again
     * once the timestamp moves.
     */
    private boolean isCanReOpenVideoAtCheckConnectThread = true;

    /**
     * Set by onPrepared and by a detected stall, then cleared by the next onConnected or
     * onDisconnect report, so each report fires once per episode.
     */
    private boolean isCanCallBackConnectState = false;

    public AndroidMediaPlayerView(Context context) {
        super(context);
        initVideoView(context);
    }

    public AndroidMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public AndroidMediaPlayerView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initVideoView(context);
    }


    public AndroidMediaPlayerView(Context context, AttributeSet attrs,int defStyleAttr,int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);
        initVideoView(context);
    }

    // 创建视频端
    private void createPlayer() {
        // Stays null when mUri is null, but openVideo calls this only after checking mUri.
        IMediaPlayer mediaPlayer = null;

        if (mUri != null) {
            mediaPlayer = new AndroidMediaPlayer();
            // 系统播放器不使用解码和传输方式设置
            mUsingMediaCodec.booleanValue();
            rtspTransport.ordinal();
            mediaPlayer.setVolume(1.0f, 1.0f);
        }

        mMediaPlayer = mediaPlayer;
    }

    // 初始化视图
    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();

        // 初始化渲染载体
        textureView = new TextureView(context);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The Surface is stored before openVideo, which returns early without one. stop()
                // first returns any earlier session to IDEL so that openVideo is not skipped.
                mSurface = new Surface(surface);
                mSurfaceTexture = surface;
                stop();
                openVideo();  // 显示渲染
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is torn down before its Surface is released below, so it no longer
                // renders into a released Surface.
                stop();
                // The Surface is released here; returning true lets the view release the
                // SurfaceTexture.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                mSurfaceTexture = null;
                return true;  // 移除渲染
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });

        // Index 0 keeps the TextureView beneath any children added later, filling this layout.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(textureView, 0, lp);
    }

    // 重新打开视频
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper by the error listener, by a failed open and by the check thread.
     * stop() returns the state to IDEL so that openVideo's guard lets the reopen through, and
     * stop() also cancels a pending post.
     */
    private final Runnable reOpenVideo = new Runnable() {
        @Override
        public void run() {
            stop();
            openVideo();
        }
    };

    /**
     * If no Surface exists yet, openVideo returns and onSurfaceTextureAvailable opens later. If a
     * session is already PREPARE or PLAYING, openVideo returns without switching to the new URI.
     */
    private void setVideoURI(Uri uri, Map<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        openVideo();
        requestLayout();
        invalidate();
    }

    public enum ExecState{
        IDEL,
        PREPARE,
        PLAYING
    }

    /** 当前的执行状态：
     * 1、idle 空闲状态
     * 2、prepare做准备状态
     * 3、playing 做播放状态
     */
    private ExecState execState = ExecState.IDEL;

    /**
     * Repeated calls while PREPARE or PLAYING return at the state check, so a second player is
     * never created over a live one.
     */
    public synchronized void openVideo() {
        if (mUri == null || mSurface == null) {
            return ;
        }
        if (execState != ExecState.IDEL) {
            return ;
        }
        MyLogger.kLog().e( "打开视频");
        createPlayer();
        try {
            mMediaPlayer.setSurface(mSurface);
            getContext();
            String scheme = mUri.getScheme();
            // From API 23, an empty or "file" scheme is read through FileMediaDataSource. The
            // URI's path is used as the file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileMediaDataSource dataSource = new FileMediaDataSource(new File(mUri.getPath()));
                mMediaPlayer.setDataSource(dataSource);
            } else {
                mMediaPlayer.setDataSource(mAppContext, mUri, mHeaders);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // A prepared callback that arrives once the state has left PREPARE is ignored,
                    // so a stopped session is not started.
                    synchronized (AndroidMediaPlayerView.this) {
                        if (execState != ExecState.PREPARE) {
                            return;
                        }
                        // Arms the callback flag so the check thread reports onConnected on the
                        // first timestamp change it sees.
                        isCanCallBackConnectState = true;
                        mp.start();
                        execState = ExecState.PLAYING;
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    Log.e(TAG, "onError what = " + what + ",extra = " + extra);
                    // Only what = -10000 with extra = 0 schedules a reopen after 100 ms; every
                    // other error is just logged.
                    if (what == -10000 && extra == 0) {
                        mainHandler.postDelayed(reOpenVideo, 100);
                    }
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    Log.d(TAG, "onCompletion");
                }
            });
            mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    Log.d(TAG, "onInfo what = " + what + ",extra = " + extra );
                    return false;
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                    ArgsFormatter.log("onBufferingUpdate percent = ", i, TAG);
                }
            });
            // Set before prepareAsync. onPrepared needs the same monitor, which openVideo still
            // holds, so it runs after openVideo returns and sees PREPARE.
            execState = ExecState.PREPARE;
            mMediaPlayer.prepareAsync();

            // Each successful open starts a fresh check thread, and stop() closes it.
            checkConnectThread = new CheckConnectThread();
            checkConnectThread.start();
        } catch (Exception e) {
            Log.w(TAG, "Unable to open content: " + mUri, e);
            // Any setup failure releases the player and retries after 100 ms. While the cause
            // persists, this repeats every 100 ms until stop() removes the callback.
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.release();
                } catch (Exception ignored) {
                }
                mMediaPlayer = null;
            }
            // Returning to IDEL, also from PREPARE if the failure came after prepareAsync, lets
            // the posted reopen pass openVideo's state check.
            execState = ExecState.IDEL;
            mainHandler.postDelayed(reOpenVideo, 100);
        }
    }

    public synchronized void stop() {
        // Drops any pending reopen so a stopped view is not restarted, also one a failed open
        // left pending while the state is IDEL.
        mainHandler.removeCallbacks(reOpenVideo);
        // On an idle view the call only cancels pending retries.
        if (execState != ExecState.PREPARE && execState != ExecState.PLAYING) {
            return ;
        }
        MyLogger.kLog().e( "关闭视频");
        if (checkConnectThread != null) {
            // Stops the check thread so it cannot post another reopen after teardown.
            checkConnectThread.syncClose();
            checkConnectThread = null;
        }
        if (mMediaPlayer != null) {
            // Only a playing player is stopped; one still in PREPARE goes straight to reset and
            // release.
            if (execState == ExecState.PLAYING) {
                try {
                    mMediaPlayer.stop();
                } catch (Exception ignored) {
                }
            }

            try {
                // 重置播放器
                mMediaPlayer.reset();
            } catch (Exception ignored) {
            }

            try {
                // 释放播放器
                mMediaPlayer.release();
            } catch (Exception ignored) {
            }

            mMediaPlayer = null;
        }
        execState = ExecState.IDEL;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener onPlayerStateListener) {
        this.onPlayerStateListener = onPlayerStateListener;
    }

    public void setRtspTransport(RtspTransport rtspTransport) {
        this.rtspTransport = rtspTransport;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec)
    {
        this.mUsingMediaCodec = usingMediaCodec;
    }

    /**
     * A path containing "adaptationSet" is kept as manifest text and played via the "ijklas:" URI.
     * A null path throws at contains.
     */
    public void setVideoPath(String path) {
        if (path.contains("adaptationSet")) {
            mManifestString = path;
            path = "ijklas:";
        }
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    // 检测线程
    public class CheckConnectThread extends Thread {

        /**
         * Cleared by syncClose or interrupt. It is read at the loop head and again under the view
         * lock, so a close during the wait for the lock ends the loop before any check.
         */
        private boolean isRun = false;

        /**
         * Zero means no reading yet, so the stall test needs one earlier nonzero sample before it
         * can fire.
         */
        private long lastTimestamp = 0;

        private CheckConnectThread() {
        }

        // 启动线程
        @Override
        public synchronized void start() {
            this.isRun = true;
            super.start();
        }

        /**
         * The interrupt wakes the loop from Thread.sleep so it sees isRun false promptly instead
         * of after up to 5 s.
         */
        public void syncClose() {
            this.isRun = false;
            try {
                super.interrupt();
            }catch (Exception ignored){
            }
            try {
                // stop() holds the view monitor, which the loop waits for; it then exits on its own.
                if (!Thread.holdsLock(AndroidMediaPlayerView.this)) {
                    super.join();
                }
            }catch (Exception ignored){
            }
        }

        @Override
        public void interrupt() {
            this.isRun = false;
            super.interrupt();
        }

        // 线程运行
        @Override
        public void run() {
            super.run();
            Thread.currentThread().setName("IJK_CHECK_THREAD");
            while(isRun) {
                //同步
                try {
                    synchronized (AndroidMediaPlayerView.this) {
                        if (!isRun) break;
                        SurfaceTexture texture = mSurfaceTexture;

                        // A continue here still runs the finally block, so the loop sleeps a full
                        // interval before trying again.
                        if (texture == null) {
                            continue;
                        }

                        // 如果当前时间戳和上次时间戳相等
                        if(lastTimestamp > 0 && lastTimestamp == texture.getTimestamp()
                                && isCanReOpenVideoAtCheckConnectThread) {
                            isCanCallBackConnectState = true;
                            // 重新刷新视频
                            mainHandler.postDelayed(reOpenVideo, 100);
                            isCanReOpenVideoAtCheckConnectThread = false;
                            //通知外界连接断开
                            if (isCanCallBackConnectState) {
                                isCanCallBackConnectState = false;
                                OnPlayerStateListener listener = onPlayerStateListener;
                                if (listener != null) {
                                    listener.onDisconnect();
                                }
                            }
                        }

                        // Any change, including the first nonzero reading after lastTimestamp 0,
                        // re-arms reopening and reports onConnected if onPrepared or a stall armed
                        // the callback flag.
                        if (lastTimestamp != texture.getTimestamp()) {
                            //恢复标志位
                            isCanReOpenVideoAtCheckConnectThread = true;
                            //通知外界已连接
                            if (isCanCallBackConnectState) {
                                isCanCallBackConnectState = false;
                                OnPlayerStateListener listener = onPlayerStateListener;
                                if (listener != null) {
                                    listener.onConnected();
                                }
                            }
                        }

                        // This value is compared against the next pass's reading.
                        lastTimestamp = texture.getTimestamp();
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        // Sleeping in finally, outside the synchronized block, keeps the view
                        // monitor free between passes; an interrupt from syncClose cuts the sleep
                        // short.
                        Thread.sleep(CHECK_INTERVAL);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

}
