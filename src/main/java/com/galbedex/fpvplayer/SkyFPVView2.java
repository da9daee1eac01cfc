/*
 * Plays a video stream inside a view. A TextureView fills the frame, and once both its surface and
 * a url exist, open() starts a fresh decoder and a fresh stream client. Pulled frames go to the
 * decoder and then to the state listener. Decoded YUV pictures go to the surface reader, which
 * draws them, and then to the app's decoder callback. start() and the surface callback both lead
 * to open(), so playback begins on whichever comes last. A lost stream is reopened through the
 * view's message queue, and detaching from the window stops everything and releases the decoder.
 */
package com.galbedex.fpvplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbedex.fpvplayer.ffmpeg.FFmpegStreamClient;
import com.galbedex.fpvplayer.ffmpeg.FrameInfo;
import com.galbedex.fpvplayer.ffmpeg.PullStreamListener;

import java.nio.ByteBuffer;

/**
 * The stream player FPVWidget opens: pulls the stream with FFmpegStreamClient, decodes each frame
 * with SkyVideoDecoder and draws the pictures on a TextureView through SkySurfaceReader, reporting
 * connect, disconnect and every frame to its OnPlayerStateListener.
 */
public final class SkyFPVView2 extends FrameLayout {
    /**
     * The decoder and the surface reader are made once with the view and reused by every open();
     * only the stream client is replaced.
     */
    private final SkyVideoDecoder decoder = new SkyVideoDecoder();
    private final SkySurfaceReader surfaceReader = new SkySurfaceReader();
    private TextureView textureView;
    private Surface surface;
    private FFmpegStreamClient client;
    private String path;
    /**
     * Last picture size handed to the surface reader. open() sets both to 0, so the first decoded
     * picture of every stream resizes the reader.
     */
    private int width;
    private int height;

    private ScaleType scaleType = ScaleType.FIT_XY;
    private OnPlayerStateListener onPlayerStateListener;
    private RtspTransport rtspTransport = RtspTransport.AUTO;
    /**
     * The decoder and client settings below are read only in open(), so changing them takes effect
     * on the next open, not on the stream already playing.
     */
    private boolean useMediaCodec;
    private String mediaCodecName;
    private ReConnectInterceptor reConnectInterceptor;
    private boolean threadMaxPriority;
    private VideoDecoderCallBack videoDecoderCallBack;
    private int rcType;

    public SkyFPVView2(@NonNull Context context) {
        this(context, null);
    }

    public SkyFPVView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registered once for the view's lifetime. The comparison means the reader is resized and
        // its scaler released only when the size changes, e.g. 1280x720 followed by 1920x1080, not
        // on every frame; the app callback is forwarded only after the reader has taken the
        // pixels.
        decoder.setVideoDecoderCallBack(new VideoDecoderCallBack() {
            @Override
            public void onYUV(@NonNull ByteBuffer data, int w, int h, int format) {
                // a new picture size resizes the reader before its pixels are drawn
                if (w != width || h != height) {
                    surfaceReader.setSize(w, h);
                    width = w;
                    height = h;
                    surfaceReader.releaseFFmpegSws();
                }
                surfaceReader.readerYUVFormDirectBuffer(format, data);
                // Read into a local once, so the setter running between the null check and the
                // call cannot leave it null.
                VideoDecoderCallBack cb = videoDecoderCallBack;
                if (cb != null) {
                    cb.onYUV(data, w, h, format);
                }
            }
        });
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture st, int w, int h) {
                // Each new SurfaceTexture gets a new Surface, and the reader lets go of any
                // earlier surface before taking this one.
                surface = new Surface(st);
                surfaceReader.releaseSurface();
                surfaceReader.setSurface(surface);
                // start() may have stored a url while no surface existed; in that case the stream
                // is opened here.
                if (!TextUtils.isEmpty(path)) {
                    open();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture st, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture st) {
                // The stream and decoder stop before the surface is released, so nothing is drawn
                // into a surface being torn down.
                stop();
                surfaceReader.releaseSurface();
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture st) {
            }
        });
        // Index 0 keeps the video beneath any child the app adds to this layout.
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private final PullStreamListener pullStreamListener = new PullStreamListener() {
        @Override
        public void onPullFrame(FrameInfo frameInfo) {
            if (frameInfo == null) {
                return;
            }
            // Only CODEC_H265 sets the first argument to true; every other codec type is decoded
            // with it false. The decoder sees the frame before the listener does.
            decoder.decodeFrame(frameInfo.getCodecType() == FrameInfo.CODEC_H265, frameInfo.getData(),
                    frameInfo.getFrameSize(), frameInfo.getStamp(), frameInfo.getWidth(),
                    frameInfo.getHeight(), frameInfo.getFrameRate());
            OnPlayerStateListener l = onPlayerStateListener;
            if (l != null) {
                l.onReadFrame(frameInfo);
            }
        }

        @Override
        public void onPullStreamConnected() {
            OnPlayerStateListener l = onPlayerStateListener;
            if (l != null) {
                l.onConnected();
            }
        }

        @Override
        public void onPullStreamDisconnected() {
            OnPlayerStateListener l = onPlayerStateListener;
            if (l != null) {
                l.onDisconnect();
            }
            // a lost stream is opened again unless the interceptor holds it back
            ReConnectInterceptor i = reConnectInterceptor;
            // With no interceptor, every disconnect reopens the stream. open() is posted rather
            // than run inside the client's callback, and it closes the old client itself.
            if (path != null && (i == null || i.execReConnect())) {
                post(SkyFPVView2.this::open);
            }
        }

        @Override
        public void onPullStreamError(int status) {
            // An error only reports a disconnect; unlike onPullStreamDisconnected, it never
            // reopens the stream.
            OnPlayerStateListener l = onPlayerStateListener;
            if (l != null) {
                l.onDisconnect();
            }
        }
    };

    /** Plays url: opens the stream now when the surface is ready, else once it is. */
    public void start(@NonNull String url) {
        path = url;
        if (surface != null) {
            open();
        }
    }

    private void open() {
        // Closing first guarantees that at most one client feeds the decoder.
        closeClient();
        width = 0;
        height = 0;
        decoder.stop();
        decoder.setUseMediaCodec(useMediaCodec);
        decoder.setMediaCodecName(mediaCodecName);
        decoder.setThreadMaxPriority(threadMaxPriority);
        // Stopping and restarting gives every open a decoder set up with the current MediaCodec
        // and priority settings.
        decoder.start();
        FFmpegStreamClient c = new FFmpegStreamClient();
        c.setThreadMaxPriority(threadMaxPriority);
        c.setStreamListener(pullStreamListener);
        // UDP is mode 2, TCP mode 1, AUTO mode 0
        switch (rtspTransport) {
            case UDP:
                c.setRTSPMode(2);
                break;
            case TCP:
                c.setRTSPMode(1);
                break;
            default:
                c.setRTSPMode(0);
        }
        c.initPull(path);
        // The field is set before startPull, so a stop() that comes right after the pull starts
        // can still find and close this client.
        client = c;
        c.startPull();
    }

    private void closeClient() {
        FFmpegStreamClient c = client;
        // Cleared before the client is stopped, so getClient() returns null at once and a second
        // call does nothing.
        client = null;
        if (c != null) {
            c.stopPull();
            c.releasePull();
        }
    }

    /** Stops the stream and the decoder; start() opens it again. */
    public void stop() {
        // path is kept, so a SurfaceTexture that becomes available later opens the stream again.
        closeClient();
        decoder.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Initialised on attach and released on detach only after stop(), so release never runs
        // while a client still feeds the decoder.
        decoder.init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        decoder.release();
    }

    /** The stream client playing now, null when stopped. */
    public FFmpegStreamClient getClient() { return client; }
    public TextureView getTextureView() { return textureView; }
    public ScaleType getScaleType() { return scaleType; }
    public void setScaleType(ScaleType scaleType) { this.scaleType = scaleType; }
    public OnPlayerStateListener getOnPlayerStateListener() { return onPlayerStateListener; }
    public void setOnPlayerStateListener(OnPlayerStateListener l) { this.onPlayerStateListener = l; }
    public RtspTransport getRtspTransport() { return rtspTransport; }
    public void setRtspTransport(RtspTransport rtspTransport) { this.rtspTransport = rtspTransport; }
    public boolean getUseMediaCodec() { return useMediaCodec; }
    public void setUseMediaCodec(boolean useMediaCodec) { this.useMediaCodec = useMediaCodec; }
    public String getMediaCodecName() { return mediaCodecName; }
    public void setMediaCodecName(String mediaCodecName) { this.mediaCodecName = mediaCodecName; }
    public ReConnectInterceptor getReConnectInterceptor() { return reConnectInterceptor; }
    public void setReConnectInterceptor(ReConnectInterceptor i) { this.reConnectInterceptor = i; }
    public boolean isThreadMaxPriority() { return threadMaxPriority; }
    public void setThreadMaxPriority(boolean max) { this.threadMaxPriority = max; }
    public VideoDecoderCallBack getVideoDecoderCallBack() { return videoDecoderCallBack; }
    public void setVideoDecoderCallBack(VideoDecoderCallBack cb) { this.videoDecoderCallBack = cb; }
    public int getRcType() { return rcType; }
    public void setRcType(int rcType) { this.rcType = rcType; }
}
