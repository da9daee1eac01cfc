package org.britevel.android.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The frame-class page's grid: the vehicle's FRAME_CLASS and SERVO1_FUNCTION pick the item, whose parameters a choice writes. */
@RunWith(RobolectricTestRunner.class)
public class VSFrameClassAdapterTest {

    @Test
    public void aSkidSteeredBoatIsShownAndAnotherChoiceWritesItsFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView label = new TextView(activity);
        VSFrameClassAdapter adapter = VSFrameClassAdapter.create(activity, label);

        adapter.setParameters(new DAParameter("FRAME_CLASS", 2, 2), new DAParameter("FRAME_TYPE", 0, 2),
                new DAParameter("SERVO1_FUNCTION", 73, 2));
        // FRAME_CLASS 2 together with SERVO1_FUNCTION 73 selects item 3. The label then shows that
        // item's name.
        assertEquals(3, adapter.selectedPosition);
        assertEquals(adapter.getItemAt(3).name, label.getText().toString());

        // getId gives the parameters item 0 writes. Its first entry is FRAME_CLASS = 1 and its
        // third entry has the value 26.
        List<DAParameter> written = adapter.getItemAt(0).getId();
        assertEquals("FRAME_CLASS", written.get(0).getName());
        assertEquals(1, (int) written.get(0).getValue());
        assertEquals(26, (int) written.get(2).getValue());
    }
}
