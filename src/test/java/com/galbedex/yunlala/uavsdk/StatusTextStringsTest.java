package com.galbedex.yunlala.uavsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checked-in R of the SDK keeps its numbers: the app's resource table answers them (values/public.xml). */
@RunWith(RobolectricTestRunner.class)
public class StatusTextStringsTest {
    @Test
    public void sdkStringNumbersReadTheAppStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // This id is pinned in values/public.xml. If it shifted, the SDK's checked-in R would
        // point at another string.
        assertEquals(2131887060, R.string.message_altitude_hold);
        assertEquals("Altitude hold", context.getString(R.string.message_altitude_hold));
        // The SDK's R and the app's R must give the same id for the same name.
        assertEquals(com.galbedex.fly.R.string.message_armed, R.string.message_armed);
    }
}
