package org.britevel.android.newuiadapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.AutoModeListener;

import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.newuienums.SetShortDroneParameterEnum;
import org.britevel.android.newuigriditemdata.SetShortDroneParameterItemData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The flight-controller list of the settings hub: a tap or a long press on a row asks the page for that row's page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListRowTest {

    @Test
    public void aRowTapReachesThePageWithItsRow() {
        // setup() takes the activity through its start-up, so setContentView below has a window to
        // lay the list out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> asked = new ArrayList<>();
        AutoModeListener page = new AutoModeListener() {
            @Override
            public void onAutoModeChanged(boolean confirmed, int position, int extra) {
                asked.add("changed:" + confirmed + ":" + position);
            }

            @Override
            public void onAutoModeUpdated(boolean confirmed, int position, int extra) {
                asked.add("updated:" + confirmed + ":" + position);
            }
        };
        List<SetShortDroneParameterItemData> rows = new ArrayList<>();
        rows.add(new SetShortDroneParameterItemData(0, 0, false, "Inspection", 0, SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLIINSPECTION));
        rows.add(new SetShortDroneParameterItemData(1, 1, false, "Calibration", 0, SetShortDroneParameterEnum.TYPE_IDSHORTFLIGHTCONTROLCALIBRATION));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SelectSetShortDroneParameterAdapter(activity, rows, page));
        activity.setContentView(list);
        // Runs the pending layout pass; without it the RecyclerView has no children yet and
        // findViewByPosition returns null.
        ShadowLooper.idleMainLooper();

        // Position 1 is the second row, "Calibration", so the listener must report 1 rather than
        // 0.
        View second = list.getLayoutManager().findViewByPosition(1);
        second.findViewById(R.id.custom_select_set_short_drone_parameter_ly_backup).performClick();
        second.findViewById(R.id.custom_select_set_short_drone_parameter_ige_arrow).performLongClick();
        // Both the tap on the row and the long press on its arrow must go through
        // onAutoModeUpdated with confirmed true. A call to onAutoModeChanged would add a
        // "changed:" entry and break the equality.
        assertEquals(List.of("updated:true:1", "updated:true:1"), asked);
    }
}
