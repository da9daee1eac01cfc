/*
 * Turns a tap on a sound-test row into speech: the adapter hands over the row's data and position,
 * and only a TTSMessageEnum is passed to the screen's speakMessage.
 */
package ae;

import org.britevel.android.activities.sound.SoundTestActivity;
import org.britevel.android.ui.adapter.SoundTestAdapter;
import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

/**
 * Row click of the sound-test list: the tapped message is spoken by the screen's engine.
 */
public final class SpeakListener implements SoundTestAdapter.OnItemClickListener {
    public final SoundTestActivity activity;

    public SpeakListener(SoundTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object data, int position) {
        // Rows that carry any other data, or null, are ignored. The position is never used.
        if (data instanceof TTSMessageEnum) {
            activity.speakMessage((TTSMessageEnum) data);
        }
    }
}
