/*
 * Connects a TextureView's surface lifecycle to a TextureVideoView: when the texture becomes
 * available, it wraps the texture in a Surface, stores it on the view and opens the video.
 */
package video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import org.britevel.android.view.video.TextureVideoView;

public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final TextureVideoView videoView;

    public VideoSurfaceListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface mSurface = new Surface(surface);
        // The surface is stored before openVideo is called, so the view already holds it while
        // opening.
        videoView.surface = mSurface;
        try {
            videoView.openVideo();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to the caller instead of the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
