package app.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import org.britevel.android.activities.SelectDevicesActivity;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.AppConnectCfg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device picker's Cancel (FinishClickListener) closes it and leaves the saved device as it was. */
@RunWith(RobolectricTestRunner.class)
public class SelectDevicesCancelTest {

    @Test
    public void cancelClosesThePickerWithoutAChoice() {
        // Read before the picker opens, to show Cancel leaves it unchanged.
        SelectDeviceEnum before = AppConnectCfg.INSTANCE.getDeviceEnum();
        SelectDevicesActivity picker = Robolectric.buildActivity(SelectDevicesActivity.class).setup().get();
        // The first child of the content view is the layout's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The Cancel button must stay the root's first child, or this cast and click hit another
        // view.
        Button cancel = (Button) root.getChildAt(0);
        assertFalse(picker.isFinishing());

        cancel.performClick();

        // isFinishing() turns true once finish() has been called.
        assertTrue(picker.isFinishing());
        assertEquals(before, AppConnectCfg.INSTANCE.getDeviceEnum());
    }
}
