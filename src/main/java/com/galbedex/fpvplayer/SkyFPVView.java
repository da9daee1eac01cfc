/*
 * A FrameLayout that pulls a video stream through FFmpegStreamClient, decodes it and draws the
 * frames into a TextureView it creates on attach. play() stores the path, and load() runs once the
 * texture's Surface exists; it restarts the client and the decoder, then starts a checker thread
 * and a reader thread. The client's listener pushes frames into a capped queue that waits for a
 * key frame after overflow, the reader thread polls that queue into the decoder, and each decoded
 * YUV frame goes to SkySurfaceReader and then to the user callback. The checker compares
 * currFrameTimestamp every CHECK_INTERVAL and posts a reopen when frames stop arriving.
 */
package com.galbedex.fpvplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.popup.SwitchRunnable;

import com.galbedex.fpvplayer.ffmpeg.FFmpegStreamClient;
import com.galbedex.fpvplayer.ffmpeg.FrameInfo;
import com.galbedex.fpvplayer.ffmpeg.PullStreamListener;

import java.nio.ByteBuffer;

public final class SkyFPVView extends FrameLayout {
    private String mPath;
    private FFmpegStreamClient mClient;
    /**
     * A stall is seen only when two checks in a row read the same frame time. With 5000 ms, if the
     * last frame comes just after a check, the next check still sees a change, so the reopen fires
     * about 5 to 10 s after the last frame.
     */
    private final long CHECK_INTERVAL = 5000L;//检测连接超时的间隔
    /**
     * Written by the client's listener thread and read by the checker thread. It is not reset by
     * load().
     */
    private long currFrameTimestamp;//当前获取到的流数据帧的时间戳
    private final SkyVideoDecoder decoder = new SkyVideoDecoder();
    private final MyQueue<FrameInfo> queue = new MyQueue<>();
    private boolean isTextureAvailable;//surface是否可用于绘制
    private boolean isThreadMaxPriority;//是否需要将线程设置为最高优先级
    private TextureView mTextureView;
    private Surface mSurface;
    private RtspTransport rtspTransport = RtspTransport.AUTO;
    //是否允许在连接检测线程中重新打开视频
    private boolean isCanReOpenVideoAtCheckConnectThread = true;

    //解码之后的视频宽高
    private int mWidth;
    private int mHeight;
    private final SkySurfaceReader surfaceReader = new SkySurfaceReader();

    public SkyFPVView(@NonNull Context context) {
        this(context, null);
    }

    public SkyFPVView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        decoder.setVideoDecoderCallBack(new VideoDecoderCallBack() {
            @Override
            public void onYUV(@NonNull ByteBuffer data, int width, int height, int format) {
                // A new size resizes the reader and releases its sws state before drawing, so no
                // conversion set up for the old size is reused. For example, 1280x720 followed by
                // 1920x1080, or any first frame, where the fields are 0.
                if (width != mWidth || height != mHeight) {
                    surfaceReader.setSize(width, height);
                    mWidth = width;
                    mHeight = height;
                    surfaceReader.releaseFFmpegSws();
                    MyLogger.kLog().d("分辨率:" + width + "x" + height);
                }
                surfaceReader.readerYUVFormDirectBuffer(format, data);
                if (videoDecoderCallBack != null) {
                    videoDecoderCallBack.onYUV(data, width, height, format);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init() runs on every attach, and release() runs in onSurfaceTextureDestroyed. Each
        // attach also builds a fresh TextureView.
        decoder.init();
        createSurfaceView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the TextureView detaches it, and Android then reports its SurfaceTexture
        // destroyed. That is why teardown lives in that callback and not here.
        if (mTextureView != null) {
            removeView(mTextureView);
        }
    }

    private void createSurfaceView() {
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // The reader's previous Surface is released before the new one is set. load() runs
                // here only if play() already stored a path, which covers play() being called
                // before the texture was ready.
                mSurface = new Surface(surface);
                surfaceReader.releaseSurface();
                surfaceReader.setSurface(mSurface);
                isTextureAvailable = true;
                if (!TextUtils.isEmpty(mPath))
                    load();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // When the texture is destroyed, playback and the decoder are shut down. Returning
                // true lets the view release the SurfaceTexture.
                stop();
                decoder.release();
                surfaceReader.releaseSurface();
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                isTextureAvailable = false;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 keeps the video beneath any other children of this layout.
        addView(mTextureView, 0, layoutParams);
    }

    /**
     * 重置,打开流,并开启字节解析线程
     */
    private void load() {
        // Before anything else, the size is reset, buffered frames of the old stream are dropped
        // and the key-frame wait is cleared. This happens even when the method then returns for
        // lack of a Surface.
        mWidth = 0;
        mHeight = 0;
        queue.destroy();
        queue.initialize();
        hasQueueFullFlag = false;//设置无缓存堆积
        if (mSurface == null)
            return;
        // Stopping and releasing sit in separate try blocks, so a failure in one does not skip the
        // other.
        try {
            if (mClient != null)
                mClient.stopPull();
        } catch (Exception e) {
            MyLogger.kLog().e("mClient?.closeStream e = " + e);
        }
        try {
            if (mClient != null)
                mClient.releasePull();
        } catch (Exception e) {
            MyLogger.kLog().e("mClient?.close e = " + e);
        }
        try {
            decoder.stop();
        } catch (Exception ignored) {

        }
        // The decoder is restarted with the current flags. Changes made through setUseMediaCodec
        // and setThreadMaxPriority only take effect here, at the next load.
        try {
            decoder.setUseMediaCodec(useMediaCodec);
            decoder.setThreadMaxPriority(isThreadMaxPriority);
            decoder.start();
        } catch (Exception ignored) {

        }
        try {
            mClient = new FFmpegStreamClient();
            mClient.setThreadMaxPriority(isThreadMaxPriority);
            mClient.setStreamListener(pullStreamListener);
            // UDP maps to mode 2 and TCP to mode 1. AUTO, and any other value, maps to mode 0.
            switch (rtspTransport) {
                case UDP:
                    mClient.setRTSPMode(2);
                    break;
                case TCP:
                    mClient.setRTSPMode(1);
                    break;
                default:
                    mClient.setRTSPMode(0);
            }
            mClient.initPull(mPath);
            mClient.startPull();
        } catch (Exception ignored) {

        } finally {
            //启动检测连接是否超时的线程,间隔一定时间进行检测
            try {
                // This runs in finally, so a new checker and a new reader start even if opening
                // the client threw. The previous threads are asked to stop first, so each load
                // leaves one of each looping.
                if (checkConnectThread != null)
                    checkConnectThread.interrupt();
            } catch (Exception ignored) {

            }
            checkConnectThread = new CheckConnectThread();
            checkConnectThread.start();
            try {
                if (readBuffToDecodecThread != null)
                    readBuffToDecodecThread.interrupt();
            } catch (Exception ignored) {

            }
            readBuffToDecodecThread = new ReadBuffToDecodecThread();
            readBuffToDecodecThread.start();
        }
    }

    /**
     * 启动播放
     *
     * @param rtsp_url 参数 路径
     */
    public void play(@NonNull String rtsp_url) {
        // The path is stored before the checks, so onSurfaceTextureAvailable can load it later. An
        // empty path returns without stopping what is already playing.
        mPath = rtsp_url;
        if (TextUtils.isEmpty(rtsp_url))
            return;
        if (isTextureAvailable) {
            load();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // The decoder is not stopped here. It is stopped at the next load() or released when the
        // texture is destroyed.
        stopClient();
        try {
            if (checkConnectThread != null)
                checkConnectThread.interrupt();
        } catch (Exception ignored) {

        }
    }

    /**
     * The queue is destroyed before the reader thread is joined. mClient is left null, so a later
     * stop() or load() skips the old client.
     */
    private void stopClient() {
        if (mClient != null) {
            mClient.stopPull();
        }
        if (mClient != null) {
            mClient.releasePull();
        }
        mClient = null;
        queue.destroy();
        if (readBuffToDecodecThread != null) {
            readBuffToDecodecThread.syncClose();
        }
    }

    private boolean useLowDelayMode;

    public boolean getUseLowDelayMode() {
        return useLowDelayMode;
    }

    public void setUseLowDelayMode(boolean isOpen) {
        useLowDelayMode = isOpen;
    }

    /**
     * true 使用MediaCodec硬解
     * 默认使用 软解
     */
    private boolean useMediaCodec;

    public boolean getUseMediaCodec() {
        return useMediaCodec;
    }

    /**
     * Read only in load(), so the new value applies from the next play or reopen.
     */
    public void setUseMediaCodec(boolean isOpenMediaCodec) {
        this.useMediaCodec = isOpenMediaCodec;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public boolean isThreadMaxPriority() {
        return isThreadMaxPriority;
    }

    /**
     * Read by load() for the decoder and client, and by the reader thread once, when its run()
     * starts.
     */
    public void setThreadMaxPriority(boolean isThreadMaxPriority) {
        this.isThreadMaxPriority = isThreadMaxPriority;
    }

    public RtspTransport getRtspTransport() {
        return this.rtspTransport;
    }

    /**
     * Takes effect at the next load().
     */
    public void setRtspTransport(@NonNull RtspTransport rtspTransport) {
        this.rtspTransport = rtspTransport;
    }

    private PullStreamListener onStreamListener;

    public PullStreamListener getOnStreamListener() {
        return this.onStreamListener;
    }

    /**
     * Called on the client's callback thread, after the view has queued the frame. It also
     * receives frames the queue dropped.
     */
    public void setOnStreamListener(PullStreamListener onStreamListener) {
        this.onStreamListener = onStreamListener;
    }

    private VideoDecoderCallBack videoDecoderCallBack;

    public VideoDecoderCallBack getVideoDecoderCallBack() {
        return this.videoDecoderCallBack;
    }

    /**
     * Called after the surface reader has handled the frame, with the same buffer and size.
     */
    public void setVideoDecoderCallBack(VideoDecoderCallBack videoDecoderCallBack) {
        this.videoDecoderCallBack = videoDecoderCallBack;
    }

    public ReConnectInterceptor getReConnectInterceptor() {
        return this.reConnectInterceptor;
    }

    /**
     * The checker thread consults this on a stall. If execReConnect() returns false, no reopen is
     * posted and the interceptor is asked again at the next check while the stall lasts.
     */
    public void setReConnectInterceptor(ReConnectInterceptor reConnectInterceptor) {
        this.reConnectInterceptor = reConnectInterceptor;
    }

    /**
     * 重新连接拦截器
     * 如果设置了拦截器,由其execReConnect()决定是否自动重连
     */
    private ReConnectInterceptor reConnectInterceptor;

    /**
     * Shared between the client's listener thread, which sets and clears it, and load(), which
     * clears it for each new stream.
     */
    private boolean hasQueueFullFlag = false;//是否已经到达Max等级

    /**
     * 将流数据放入队列
     */
    private final PullStreamListener pullStreamListener = new PullStreamListener() {

        @Override
        public void onPullFrame(@Nullable FrameInfo frameInfo) {
            if (frameInfo != null) {
                // The timestamp is refreshed for every non-null frame, dropped ones included. So a
                // full queue is not mistaken for a dead stream.
                currFrameTimestamp = System.currentTimeMillis();
                try {
                    // For example, at size 25 the flag is set and only key frames are queued. When
                    // the reader drains the queue to 24, non-key frames are still dropped until a
                    // key frame arrives, clears the flag and is queued. Decoding therefore resumes
                    // at a frame that needs none of the dropped ones.
                    if (queue.getSize() < 25) {
                        if (hasQueueFullFlag) {
                            if (frameInfo.isKeyFrame()) {
                                hasQueueFullFlag = false;
                                queue.push(frameInfo);
                            }
                        } else {
                            queue.push(frameInfo);
                        }
                    } else {//达到最大值时,只有是关键帧时才放入
                        hasQueueFullFlag = true;
                        if (frameInfo.isKeyFrame()) {
                            queue.push(frameInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onStreamListener != null) {
                    onStreamListener.onPullFrame(frameInfo);
                }
            }
        }

        // The remaining callbacks only forward to the user listener, if one is set.
        @Override
        public void onPullStreamConnected() {
            if (onStreamListener != null)
                onStreamListener.onPullStreamConnected();
        }

        @Override
        public void onPullStreamDisconnected() {
            if (onStreamListener != null)
                onStreamListener.onPullStreamDisconnected();
        }

        @Override
        public void onPullStreamError(int status) {
            if (onStreamListener != null)
                onStreamListener.onPullStreamError(status);
        }
    };

    /**
     * 检测连接线程
     */
    public final class CheckConnectThread extends Thread {
        private long lastTimestamp;
        private boolean isRun;

        @Override
        public void interrupt() {
            // isRun is cleared as well as the interrupt flag, because an interrupt that arrives
            // during sleep is swallowed in run().
            isRun = false;
            try {
                super.interrupt();
            } catch (Exception ignored) {

            }
        }

        @Override
        public void run() {
            super.run();
            Thread.currentThread().setName("SkyFPVView_CHECK_THREAD");
            while (isRun) {
                try {
                    // A stall means at least one frame time has been recorded and it has not
                    // changed since the previous check.
                    if (lastTimestamp > 0 && lastTimestamp == currFrameTimestamp) {
                        // This flag allows one reopen per stall. It is re-armed below only when
                        // frames move again, so a stream that stays silent after a reopen is not
                        // reopened again.
                        if (isCanReOpenVideoAtCheckConnectThread) {
                            if (reConnectInterceptor == null) {
                                // View.postDelayed runs the reopen on the UI thread 100 ms later,
                                // not on this thread.
                                postDelayed(reOpenVideo, 100);
                                isCanReOpenVideoAtCheckConnectThread = false;
                            } else {
                                if (reConnectInterceptor.execReConnect()) {
                                    postDelayed(reOpenVideo, 100);
                                    isCanReOpenVideoAtCheckConnectThread = false;
                                }
                            }
                        }
                    }
                    if (lastTimestamp != currFrameTimestamp) {
                        isCanReOpenVideoAtCheckConnectThread = true;//设置可以执行一次关闭流
                    }
                    lastTimestamp = currFrameTimestamp;
                } catch (Exception ignored) {
                } finally {
                    try {
                        // The sleep sits in finally, so even a failed check waits a full interval
                        // before the next one.
                        Thread.sleep(CHECK_INTERVAL);//间隔一定时间检测一次
                    } catch (Exception ignored) {

                    }
                }
            }
        }

        @Override
        public synchronized void start() {
            // isRun must be true before the thread starts, or run() would exit at once.
            this.isRun = true;
            super.start();
        }
    }

    private CheckConnectThread checkConnectThread;
    private ReadBuffToDecodecThread readBuffToDecodecThread;

    public static void restartPlayback(@NonNull SkyFPVView view) {
        reOpenVideo(view);
    }

    /**
     * stopClient() always runs. play() then reloads only if a path exists and the texture is
     * available; otherwise the view is simply left stopped.
     */
    private static void reOpenVideo(SkyFPVView view) {
        view.stopClient();
        if (view.mPath != null) {
            view.play(view.mPath);
        }
    }

    /**
     * The Runnable the checker thread posts when it detects a stall.
     */
    private final Runnable reOpenVideo = new SwitchRunnable(this, 5);

    /**
     * 读取数据至解码器线程
     * 负责从queue中取数据进行解码
     */
    public final class ReadBuffToDecodecThread extends Thread {
        /**
         * volatile because start, interrupt and syncClose are called from other threads while
         * run() polls this flag.
         */
        private volatile boolean isRun;
        private long prevFrameInfoStamp;//上次发送进行解码的帧戳
        private long prevFrameInfoTime;//上次发送进行解码的时间戳

        @Override
        public synchronized void interrupt() {
            isRun = false;
            prevFrameInfoStamp = 0;
            prevFrameInfoTime = 0;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            // With the flag set, the thread gets Android's most favored nice value, -20. Otherwise
            // it only gets Java's MAX_PRIORITY.
            if (isThreadMaxPriority()) {
                Process.setThreadPriority(-20);
            } else {
                this.setPriority(Thread.MAX_PRIORITY);
            }
            Thread.currentThread().setName("FPVPlayer_To_Decodec");
            while (isRun) {
                try {
                    // A null poll just loops again. Exceptions are swallowed so that one bad frame
                    // does not end the thread. The H.265 flag passed to the decoder comes from the
                    // frame's codec type.
                    FrameInfo frameInfo = queue.poll();
                    if (frameInfo != null) {
                        long currentTime = System.currentTimeMillis();
                        decoder.decodeFrame(frameInfo.getCodecType() == FrameInfo.CODEC_H265, frameInfo.getData(), frameInfo.getFrameSize(), frameInfo.getStamp(), frameInfo.getWidth(), frameInfo.getHeight(), frameInfo.getFrameRate());
                        prevFrameInfoStamp = frameInfo.getStamp();
                        prevFrameInfoTime = currentTime;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public synchronized void start() {
            isRun = true;
            prevFrameInfoStamp = 0;
            prevFrameInfoTime = 0;
            super.start();
        }

        /**
         * join() makes the caller wait until run() has returned, so once stopClient() returns, no
         * more frames reach the decoder from this thread.
         */
        public synchronized void syncClose() {
            isRun = false;
            prevFrameInfoStamp = 0;
            prevFrameInfoTime = 0;
            try {
                super.interrupt();
            } catch (Exception ignored) {
            }
            try {
                this.join();
            } catch (Exception ignored) {
            }
        }
    }

}
