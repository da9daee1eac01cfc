package org.britevel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Developer switches (job 31), the rule the developer codes of the RTK account page rest on: a
 * switch is turned on only by the exact answer "on" in the second field, any other answer turns it
 * off, and an empty answer only shows the switch's state. (No code is typed here.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSwitchTest {

    @Test
    public void onlyTheExactAnswerOnTurnsASwitchOn() {
        ActivityController<QXAccountActivity> host = Robolectric.buildActivity(QXAccountActivity.class);
        // The theme is set before setup because the layout's AppCompat views need an AppCompat
        // theme when they are inflated.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        QXAccountActivity page = host.setup().get();

        page.toggleDeveloperTest(3, "Test", "on");
        assertTrue(CacheHelper.INSTANCE.getDeveloperTestBit().get(3));
        // The match is case-sensitive: "On" counts as any other answer and turns the bit off.
        page.toggleDeveloperTest(3, "Test", "On");
        assertFalse(CacheHelper.INSTANCE.getDeveloperTestBit().get(3));

        // An empty answer leaves the bit off and writes its state, "off", into the field.
        page.toggleDeveloperTest(3, "Test", "");
        assertEquals("off", ((EditText) page.findViewById(R.id.etAS)).getText().toString());
        assertFalse(CacheHelper.INSTANCE.getDeveloperTestBit().get(3));
    }
}
