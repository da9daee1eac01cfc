// Stand-in for ijkplayer's native FFmpeg player (ijkplayer-java, not served on Maven Central): no
// native library runs here, so it keeps the options, source and listeners it is given and never
// decodes; prepareAsync leaves it waiting for a stream that does not come.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Object> options = new HashMap<>();
    private Surface surface;
    private Uri uri;
    private IMediaDataSource dataSource;
    private boolean preparing;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnVideoSizeChangedListener onVideoSize;

    public void setOption(int category, String name, long value) { options.put(category + ":" + name, value); }
    public void setOption(int category, String name, String value) { options.put(category + ":" + name, value); }
    /** The value set for an option, or null. */
    public Object getOption(int category, String name) { return options.get(category + ":" + name); }

    @Override public void setSurface(Surface surface) { this.surface = surface; }
    /**
     * Context and headers are ignored in this stub, unlike ijkplayer, which passes the headers on
     * to the native player.
     */
    @Override public void setDataSource(Context context, Uri uri, Map<String, String> headers) { this.uri = uri; }
    @Override public void setDataSource(IMediaDataSource dataSource) { this.dataSource = dataSource; }
    public Uri getDataUri() { return uri; }
    @Override public void setScreenOnWhilePlaying(boolean screenOn) { }
    @Override public void prepareAsync() { preparing = true; }
    public boolean isPreparing() { return preparing; }
    /**
     * Nothing starts here, unlike ijkplayer, which begins native playback.
     */
    @Override public void start() { }
    @Override public void stop() { preparing = false; }
    @Override public void reset() {
        preparing = false;
        uri = null;
        dataSource = null;
    }
    @Override public void release() {
        reset();
        surface = null;
        resetListeners();
    }
    public void resetListeners() {
        onPrepared = null;
        onCompletion = null;
        onBuffering = null;
        onError = null;
        onInfo = null;
        onVideoSize = null;
    }
    @Override public void setVolume(float left, float right) { }
    @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { onError = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSize = l; }
    /** No picture is decoded, so the size stays 0 by 0 and no position advances. */
    @Override public int getVideoWidth() { return 0; }
    @Override public int getVideoHeight() { return 0; }
    @Override public long getCurrentPosition() { return 0; }
    @Override public long getDuration() { return 0; }
}
