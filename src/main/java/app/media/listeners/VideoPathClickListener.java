/*
 * Opens the video player page for a stored video path when a view is clicked. The page is started
 * from the container's context, with request code 166 and a bundle that carries the path under
 * "videoPath".
 */
package app.media.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.tools.JumpUtils;

public final class VideoPathClickListener implements View.OnClickListener {
    public final String videoPath;
    public final ViewGroup container;

    public VideoPathClickListener(LocalMedia media, String videoPath, ViewGroup container) {
        this.videoPath = videoPath;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        String videoPath = this.videoPath;
        ViewGroup container = this.container;
        // This intent gets the extras but is not passed on; only the bundle goes to the video player page.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        intent.putExtras(bundle);
        // The container must be non-null, because its context is what launches the page.
        JumpUtils.startPictureVideoPlayActivity(container.getContext(), bundle, 166);
    }
}
