/*
 * Runnable whose action is picked by the integer code given to its constructor, with five shared
 * instances for codes 0 to 4. run() switches on that code. Code 0 does nothing. Code 1 posts a
 * stop-tracking event on the default EventBus. Code 2 closes the progress dialog and shows a long
 * write-succeeded toast. Any code not matched by a case goes to the shared NFZ refresh task.
 */
package app.video.controls;

import nfztasks.NfzRefreshTask;
import app.rtk.NoFlyZoneManager;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.C12StopTrackingEvent;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import java.util.ArrayList;

import org.britevel.android.maps.DPMap;
import org.britevel.android.model.NFZItemDB;

import org.greenrobot.eventbus.EventBus;

public final class BackgroundTask implements Runnable {

        /**
         * Shared instances so callers can hand these to an executor without allocating; they
         * differ only in the code they carry.
         */
        public static final BackgroundTask EMPTY_TASK = new BackgroundTask(0);
        public static final BackgroundTask STOP_TRACKING_TASK = new BackgroundTask(1);
        public static final BackgroundTask SHOW_WRITE_SUCCESS_TASK = new BackgroundTask(2);
        public static final BackgroundTask CLEAR_NFZ_TASK = new BackgroundTask(3);
        public static final BackgroundTask NFZ_SEARCH_TASK = new BackgroundTask(4);

        /**
         * Fixed at construction and read on every run() to choose the branch.
         */
        public final /* synthetic */ int $r8$classId;

        public BackgroundTask(int i) {
            this.$r8$classId = i;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // Codes without a case, including negative ones and 5 or more, reach default and run
            // the NFZ refresh.
            switch (this.$r8$classId) {
                case 0:
                    return;
                case 1:
                    // Only subscribers to C12StopTrackingEvent on the default bus react; this
                    // branch does nothing else.
                    EventBus.getDefault().post(new C12StopTrackingEvent());
                    return;
                case 2:
                    // Dismisses the progress display before the toast, so the two are not shown
                    // together.
                    ProgressHelper.dismissProgress();
                    ToastShow.INSTANCE.showLongMsg(R.string.write_succeed);
                    return;
                case 3:
                    // H30Helper's reset step, which the helper no longer has; nothing posts it.
                    throw new UnsupportedOperationException("BackgroundTask 3: step not in the tree");
                default:
                    // The no-fly-zone refresh around the map centre, which NoFlyZoneManager now
                    // runs through NfzRefreshTask (loading the zones, drawing them when loaded).
                    NfzRefreshTask.INSTANCE.run();
                    return;
            }
        }
    }
