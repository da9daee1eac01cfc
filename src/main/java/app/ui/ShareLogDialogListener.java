/*
 * Confirmation callback for a downloaded log. On yes it deletes the downloaded file named by the
 * entry and refreshes the log list's state; on no nothing happens.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.tower.support.FileUtils;

import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.galbedex.fly.R;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.newuifragment.NewuiVSLogDownloadFragment;

public final class ShareLogDialogListener implements BaseDialogFragment.DialogCallback
{
    /**
     * The activity supplies the context used for the file deletion.
     */
    public final FragmentActivity activity;
    public final DALogEntry entry;
    public final NewuiVSLogDownloadFragment fragment;

    public ShareLogDialogListener(FragmentActivity fragmentActivity, DALogEntry dALogEntry, NewuiVSLogDownloadFragment vSLogDownloadFragment) {
        this.activity = fragmentActivity;
        this.entry = dALogEntry;
        this.fragment = vSLogDownloadFragment;
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {
    }

    @Override
    public final void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object data, int requestCode) {
        Activity activity = this.activity;
        DALogEntry dALogEntry = this.entry;
        NewuiVSLogDownloadFragment vSLogDownloadFragment = this.fragment;
        Intrinsics.checkNotNullParameter(dALogEntry, "");
        Intrinsics.checkNotNullParameter(vSLogDownloadFragment, "");
        activity.getString(R.string.select_file_to_share);
        // The file is removed before the refresh, so the refreshed state can reflect the deletion.
        FileUtils.deleteDownloadLog(activity, dALogEntry.getFileName());
        vSLogDownloadFragment.refreshLogsState(true);
    }
}
