/*
 * Starts playback once a MediaPlayer is prepared, then resizes the camera view's preview so its
 * height matches the video's aspect ratio at the view's current width.
 */
package ui.listener;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.luck.picture.lib.camera.CustomCameraView;

import java.util.Objects;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final CustomCameraView cameraView;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        CustomCameraView view = this.cameraView;
        int i = CustomCameraView.q;
        Objects.requireNonNull(view);
        mediaPlayer.start();
        // Resize the preview so its height follows the video's aspect ratio
        float videoWidth = mediaPlayer.getVideoWidth() * 1f / mediaPlayer.getVideoHeight();
        int measuredWidth = view.m.getWidth();
        ViewGroup.LayoutParams layoutParams = view.m.getLayoutParams();
        // For a 1920 by 1080 video the ratio is about 1.78, so a 1080-pixel-wide view gets height
        // 607.
        layoutParams.height = (int) (measuredWidth / videoWidth);
        view.m.setLayoutParams(layoutParams);
    }

    public VideoPreparedListener(CustomCameraView customCameraView) {
        this.cameraView = customCameraView;
    }
}
