/*
 * Runs under Robolectric and checks three things. First, that the FPV widget, started with a path
 * and TCP transport, opens its stream client on that path once the player's texture surface is
 * reported, forwards each pulled frame unchanged to its state listener, and drops the client on
 * stop. Second and third, that stopping the ijk player or the media-player view ends its repeated
 * attempts to open a file that does not exist. Each test builds a bare activity, puts the view in
 * it and fires onSurfaceTextureAvailable itself. The retry tests advance the main looper's clock
 * and count failures through failedOpens.
 */
package org.britevel.android.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.galbedex.fpvplayer.OnPlayerStateListener;
import com.galbedex.fpvplayer.PlayerType;
import com.galbedex.fpvplayer.RtspTransport;
import com.galbedex.fpvplayer.SkyFPVView2;
import com.galbedex.fpvplayer.ffmpeg.FFmpegStreamClient;
import com.galbedex.fpvplayer.ffmpeg.FrameInfo;
import com.galbedex.fpvplayer.ijk.AndroidMediaPlayerView;
import com.galbedex.fpvplayer.ijk.IjkVideoView2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 12: the video pages' player widget opens the camera's stream path and hands each frame to the page. */
@RunWith(RobolectricTestRunner.class)
public class FpvWebWidgetTest {
    @Test
    public void widgetOpensTheStreamOnItsPathAndPassesFramesToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyFPVWebWidget widget = new MyFPVWebWidget(activity, null);
        activity.setContentView(widget);
        List<FrameInfo> frames = new ArrayList<>();
        // The listener is set directly on the field before start, so every frame the widget
        // forwards lands in frames.
        widget.stateListener = new OnPlayerStateListener() {
            @Override public void onConnected() { }
            @Override public void onDisconnect() { }
            @Override public void onReadFrame(FrameInfo frameInfo) { frames.add(frameInfo); }
        };

        String path = "rtsp://127.0.0.1:8554/main.264";
        widget.setUrl(path);
        widget.setRtspTranstype(RtspTransport.TCP);
        widget.start();

        SkyFPVView2 player = null;
        // Finds the player among the widget's children by type. If none is a SkyFPVView2, player
        // stays null and the surface call below throws NullPointerException, which fails the test.
        for (int i = 0; i < widget.getChildCount(); i++) {
            View child = widget.getChildAt(i);
            if (child instanceof SkyFPVView2) player = (SkyFPVView2) child;
        }
        // the stream opens once the picture's surface is there
        player.getTextureView().getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 800, 480);
        FFmpegStreamClient client = player.getClient();
        assertEquals(path, client.getPath());
        assertEquals(1, client.getRTSPMode());   // TCP
        assertTrue(client.isPulling());

        // The frame's field values are arbitrary. The assertions check identity, so the listener
        // must receive this very object, not a copy.
        FrameInfo frame = new FrameInfo(new byte[1200], 1200, true, FrameInfo.CODEC_H264, 40_000, 1280, 720, 25);
        // Calls the client's stream listener directly, so the frame passes through the widget
        // synchronously and can be counted at once.
        client.getStreamListener().onPullFrame(frame);
        assertEquals(1, frames.size());
        assertSame(frame, frames.get(0));

        widget.stop();
        assertNull(player.getClient());
    }

    /** Failed opens the ijk player views logged since the last clear. */
    private static long failedOpens() {
        // Both retry tests count through this tag, so the media-player test also relies on
        // failures being logged under IjkVideoView2.
        return ShadowLog.getLogsForTag("IjkVideoView2").stream()
                .filter(l -> l.msg.startsWith("Unable to open content")).count();
    }

    @Test
    public void stoppingTheIjkPlayerEndsItsRetriesOfAMissingFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyFPVWebWidget widget = new MyFPVWebWidget(activity, null);
        activity.setContentView(widget);
        widget.setPlayerType(PlayerType.ONLY_IJK);
        widget.setUrl(activity.getCacheDir() + "/flight1.mp4");   // a recording not there
        widget.start();
        // Takes the last child as the player. With ONLY_IJK set it must be an IjkVideoView2, or
        // the cast throws ClassCastException.
        IjkVideoView2 player = (IjkVideoView2) widget.getChildAt(widget.getChildCount() - 1);
        player.getTextureView().getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 800, 480);
        // Advances 300 ms of main-looper time so scheduled reopen attempts can run; more than one
        // logged failure shows a retry happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(failedOpens() > 1);   // the failed open is retried while playing

        widget.stop();
        // Clearing after stop, not before it, discards failures logged up to stop, so the count
        // below holds only attempts made in the following second.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, failedOpens());
    }

    @Test
    public void stoppingTheMediaPlayerViewEndsItsRetriesOfAMissingFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidMediaPlayerView player = new AndroidMediaPlayerView(activity);
        activity.setContentView(player);
        // Passes a file: URI here, where the widget test passed a bare path.
        player.setVideoPath("file://" + activity.getCacheDir() + "/flight1.mp4");
        ((TextureView) player.getChildAt(0)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 800, 480);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(failedOpens() > 1);

        player.stop();
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, failedOpens());
    }
}
