/*
 * Loads saved photo capture settings from private shared preferences into one PhotoSettings object
 * owned by the static instance, so every loadConfig call updates and returns that same object.
 */
package app.control;

import android.content.Context;
import android.content.SharedPreferences;

import camera.PhotoSettings;

import org.britevel.android.fragments.video.x30.enums.DelayTime;
import org.britevel.android.fragments.video.x30.enums.PhotoTakeMode;

public class CameraConfigLoader {
    public Context context = null;
    public PhotoSettings config = new PhotoSettings();


    public static CameraConfigLoader instance = new CameraConfigLoader();

    public PhotoSettings loadConfig() {
        // context starts null and must be assigned before the first call.
        SharedPreferences prefs = context.getSharedPreferences("gcs_1.5", Context.MODE_PRIVATE);
        
        PhotoTakeMode photoTakeModel = PhotoTakeMode.valueOf(prefs.getInt("take_mode", PhotoTakeMode.SINGLE.getIndex()));
        config.initPhotoTakeMode(photoTakeModel);

        // Only the chosen mode's extra setting is read: delay mode gets a stored delay (default
        // THREE's time), successive mode a snapshot count (default 3), any other mode a ZERO
        // delay.
        if (photoTakeModel == PhotoTakeMode.DELAY) {
            DelayTime delayTime = DelayTime.valueOf(prefs.getInt("delay_time", DelayTime.THREE.getTime()));
            config.initDelayTime(delayTime);
        } else if (photoTakeModel == PhotoTakeMode.SUCCESSIVE) {
            int photoCount = prefs.getInt("snapshot_count", 3);
            config.setSnapshotCount(photoCount);
        } else {
            config.initDelayTime( DelayTime.ZERO);
        }

        return config;
    }

}
