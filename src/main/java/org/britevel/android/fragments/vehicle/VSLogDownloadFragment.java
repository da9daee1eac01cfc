package org.britevel.android.fragments.vehicle;

import com.galbedex.fly.R;

import app.ui.dialog.LogProgressHelper;

/**
 * The old UI's log download page. It keeps a progress dialog that stays open while a log operation
 * (refresh, download, clear) runs; the new UI's page holds the log list itself.
 */
public class VSLogDownloadFragment extends VSBaseFragment {
    /**
     * One dialog per page, reused for every operation.
     */
    public final LogProgressHelper progressDialog = new LogProgressHelper(true);

    @Override
    public int getLayoutId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_log_download;
    }

    /** Opens the progress dialog while a log operation runs (true), or closes it (false). */
    public void showLogOperationStatus(boolean running) {
        // Pair each true with a false, or the dialog stays open. getString needs the fragment to
        // be attached.
        if (running) {
            progressDialog.setMessage(getString(R.string.message_tip_operation_loading));
            progressDialog.show(getActivity(), false);
        } else {
            progressDialog.dismiss();
        }
    }
}
