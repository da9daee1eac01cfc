package org.britevel.android.activities.sound;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.britevel.services.android.impl.core.enums.TTSMessageEnum;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The voice-prompt test list: every message is listed, and a tapped row is spoken. */
@RunWith(RobolectricTestRunner.class)
public class SoundTestActivityTest {

    @Test
    public void tappedRowIsSpoken() {
        SoundTestActivity page = Robolectric.buildActivity(SoundTestActivity.class).setup().get();
        // Idle so the adapter's setup posted to the main looper has run.
        ShadowLooper.idleMainLooper();
        // Measured and laid out by hand so the list creates row views. Otherwise getChildAt
        // returns null.
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1280, 2000);
        assertEquals(TTSMessageEnum.values().length, page.recyclerView.getAdapter().getItemCount());

        // Row 1 is the second message, matched below against values()[1].
        page.recyclerView.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(TTSMessageEnum.values()[1].getMessageRes()),
                Shadows.shadowOf(page.tts).getLastSpokenText());
    }
}
