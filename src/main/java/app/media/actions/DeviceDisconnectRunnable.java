package app.media.actions;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.raltatix.services.android.lib.coordinate.LatLongTime;

import app.ui.dialog.ProgressHelper;

import org.britevel.android.newuifragment.HandsHGSeriesFragment;
import org.britevel.android.newuifragment.SetRTKFragment;
import org.britevel.android.utils.rtk.CuavRTKDriver;

/**
 * Work posted to a thread, picked by type. Type 22 makes the CUAV RTK receiver a base at the
 * given position: the position is stored as the base and sent as a fixed CFG-TMODE3. Type 20 (on
 * the UI thread) shows the stick-mode page's items again after the selection changed; type 21 (UI
 * thread) shows the RTK type just chosen on the RTK settings page.
 */
public final class DeviceDisconnectRunnable implements Runnable {
    public final Object target;
    public final int type;

    public DeviceDisconnectRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        // target must match type. Types 20 and 21 touch views, so they must be posted to the UI
        // thread; type 22 runs on a worker.
        if (type == 20) {
            HandsHGSeriesFragment fragment = (HandsHGSeriesFragment) target;
            // The adapter and the list are each checked, since either may be null here.
            if (fragment.adapter != null) {
                fragment.adapter.items = fragment.items;
                fragment.adapter.notifyDataSetChanged();
            }
            if (fragment.recyclerView != null) {
                fragment.recyclerView.setAdapter(fragment.adapter);
            }
        } else if (type == 21) {
            SetRTKFragment fragment = (SetRTKFragment) target;
            if (fragment.rtkOnOffText != null) {
                fragment.rtkOnOffText.setText(fragment.getRtkLabel());
            }
        } else if (type == 22) {
            LatLongTime position = (LatLongTime) target;
            // The position is stored before configureRtk, which sends it as the fixed base.
            CuavRTKDriver.surveyDataStore.savedPosition.set(position);
            CuavRTKDriver.instance.notifyStatus(2, "Save and Set Base Pos", false);
            CuavRTKDriver.ubxParser.configureRtk(CuavRTKDriver.ioManager, false);
            // The dismiss goes to the main thread, and the toast comes only after the configure
            // call.
            ProgressHelper.dismissOnMainThread();
            ToastShow.INSTANCE.showLongMsg(R.string.save_successful);
        }
    }
}
