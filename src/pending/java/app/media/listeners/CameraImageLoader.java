/*
 * Loads a captured image file into an ImageView through the static image engine in
 * PictureSelectionConfig, using the custom camera activity as the load context.
 */
package app.media.listeners;

import android.widget.ImageView;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;

import java.io.File;

import engine.ImageEngine;
import listener.ImageLoader;

public final class CameraImageLoader implements ImageLoader {
    public final PictureCustomCameraActivity activity;

    @Override
    public final void loadImage(File path, ImageView imageView) {
        PictureBaseActivity baseActivity = activity;
        int ignored = PictureCustomCameraActivity.p;
        // Nothing loads when the activity's a field is null, when no engine is configured, or when
        // path is null. The engine receives the file's absolute path string.
        if (baseActivity.a != null ) {
            ImageEngine imageEngine = PictureSelectionConfig.g1;
            if (imageEngine != null && path != null) {
                imageEngine.loadImage(baseActivity, path.getAbsolutePath(), imageView);
            }
        }

    }

    public CameraImageLoader(PictureCustomCameraActivity activity) {
        super();
        this.activity = activity;
    }
}
