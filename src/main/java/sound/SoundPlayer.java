package sound;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 * The scanner's beep: when asked to at creation, loads the device's notification sound into
 * mediaPlayer (null otherwise, or when the device has none), which the analyzer starts on a read.
 */
public class SoundPlayer {
    public MediaPlayer mediaPlayer;

    public SoundPlayer(Activity activity, boolean initSound) {
        if (initSound) {
            // MediaPlayer.create returns null when it cannot prepare the sound, so mediaPlayer
            // must be checked before it is started.
            mediaPlayer = MediaPlayer.create(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
    }
}
