/*
 * FrameLayout that fills itself with a TextureView and plays a stream on it through an
 * IjkMediaPlayer tuned for low-latency playback. A VideoSurfaceListener built with this view is
 * attached to the TextureView. prepare() does nothing until surface is non-null. Once it is,
 * prepare() replaces any earlier player with a fresh one from createPlayer, using the current
 * mediacodecMode, attaches the surface and listeners, and starts asynchronous preparation of path.
 * Prepared and error callbacks are passed on to videoListener when one is set.
 */
package org.britevel.android.view.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import video.VideoSurfaceListener;
import video.VideoListener;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TextureVideoView extends FrameLayout {

    public IMediaPlayer mediaPlayer = null;
    public Context context;
    public Surface surface;
    public VideoListener videoListener;
    /**
     * setPath clears headers, so data sources opened after it are opened with no extra headers.
     */
    public String path;
    public Map<String, String> headers;
    /**
     * Used as the value of all three mediacodec options; createPlayer reads it, so it must be set
     * before prepare() to take effect.
     */
    public int mediacodecMode;

    public TextureView textureView;

    public void setPath(String path) {
        this.path = path;
        this.headers = null;
    }

    public TextureVideoView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        textureView = new TextureView(this.context);
        textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
        // -1 for both sizes is MATCH_PARENT, and index 0 puts the TextureView beneath any children
        // added later.
        LayoutParams params = new LayoutParams(-1, -1, Gravity.CENTER);
        this.addView(textureView, 0, params);
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int i1) {
            if (videoListener != null) {
                videoListener.onError(iMediaPlayer, what, i1);
            }
            return false;
        }
    };

    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (videoListener != null) {
                videoListener.onPrepared(iMediaPlayer);
            }
        }
    };

    /**
     * Registered before setDataSource and prepareAsync in prepare(), so callbacks from
     * asynchronous preparation already reach these listeners.
     */
    private void setListener(IMediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
    }

    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            width = iMediaPlayer.getVideoWidth();
            height = iMediaPlayer.getVideoHeight();
        }
    };

    public void setEnableMediaCodec(boolean enable) {
    }

    public void setMediacodec(int mediacodecMode) {
        this.mediacodecMode = mediacodecMode;
    }

    /**
     * Returns a new player with its options already set; prepare() adds the surface and data
     * source, since these options apply when the stream is opened.
     */
    public final IMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setVolume(1, 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediacodecMode);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", mediacodecMode);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", mediacodecMode);


        ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp"); //使用tcp的方式打开

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        // start-on-prepared makes playback begin as soon as preparation finishes, so nothing here
        // calls start().
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1L);


        // Packet buffering is off and minimum frames are kept small, so frames are shown as they
        // arrive rather than after a buffer fills.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);//0 关闭 1开启
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);//0 关闭 1开启
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);//0 关闭 1开启
        // 最大缓冲大小
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0);
        // 最小帧数
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 3);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);  // 无限读



        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0L);


        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 30);


        int overlayFormat = 842094169;
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay= t", overlayFormat);

        ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", 200);
        // stimeout is in microseconds, so 2000000 gives a 2 second socket timeout.
        ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "stimeout", 2000000);
        return ijkMediaPlayer;

    }

    /**
     * Stops and releases any previous player before creating the next, so only one player is bound
     * to the surface. An IOException escapes unchecked through sneakyThrow. Any other exception is
     * only printed, which can leave mediaPlayer holding a player that never prepares.
     */
    public void prepare() {
        if (null != surface) {
            try {
                if (null != mediaPlayer) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                mediaPlayer = createPlayer();
                mediaPlayer.setSurface(surface);
                setListener(mediaPlayer);
                if (null != headers) {
                    mediaPlayer.setDataSource(context, Uri.parse(path), headers);
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(path), null);
                }

                mediaPlayer.prepareAsync();
            } catch (IOException ex) {
                // sneakyThrow always throws; writing throw in front only tells Java's flow rules
                // that this branch ends here.
                throw sneakyThrow(ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the path on the surface just made available (VideoSurfaceListener): prepare(), whose
     * open failure comes out as the IOException it rethrows.
     */
    public void openVideo() throws IOException {
        prepare();
    }

    /**
     * Returns 0 before prepare() has created a player.
     */
    public long getCurrentPosition() {
        if (null != mediaPlayer) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 before prepare() has created a player.
     */
    public long getDuration() {
        if (null != mediaPlayer) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    // 不声明受检异常，直接向上抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
