/*
 * Plays short sounds keyed by resource id through a SoundPool that plays one stream at a time on
 * the music stream. load stores the pool's sound id under the resource id, and play looks that id
 * up, treating -1 as no sound wanted.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import timber.log.Timber;

public class SoundPlayer {

    public final Context context;
    public final SoundPool soundPool;

    public final SparseIntArray soundIds = new SparseIntArray(16);

    public SoundPlayer(Context context) {
        this.context = context;
        this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    public boolean play (int soundResId) {
        if (soundResId == -1) return true;

        int soundId = soundIds.get(soundResId, -1);

        if (soundId == -1) {
            Timber.Forest.d("Unable to retrieve sound id for resource " + soundResId, new Object[0]);
            return false;
        }

        // SoundPool returns 0 when the sound could not be played, for example while loading has
        // not finished.
        return soundPool.play(soundId, 1, 1, 1, 0, 1) != 0;
    }

    public final void load(Context context, final int resId) {
        soundIds.put(resId, soundPool.load(context, resId, 1));
    }
}
