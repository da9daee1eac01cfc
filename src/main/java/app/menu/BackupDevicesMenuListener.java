/*
 * Reacts to popup menu choices for a device fragment by opening settings dialogs. The two
 * connection entries build their dialog once and store it on the fragment. Later clicks reshow
 * that same instance only if it is not already showing, and each of these clicks sets
 * connectSettingOpened. The video entry builds a fresh dialog on each click; when that dialog
 * confirms with a SelectConnectCfg, the camera name label is rebuilt from the fragment's prefix
 * and current config. Every branch returns false.
 */
package app.menu;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.Connect8030SetDialog;
import org.britevel.android.dialogs.ConnectSetDialog;
import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.fragments.devices.BackupBaseDevicesFragment;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.view.LetterSpacingTextView;

/**
 * Handles the device settings popup menu.
 */
public class BackupDevicesMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Holds the dialog fields, selected config, prefix and flag that this listener reads and
     * writes.
     */
    public final BackupBaseDevicesFragment fragment;
    /**
     * May be null, in which case the video dialog's callback skips the label update.
     */
    public final LetterSpacingTextView cameraNameView;

    public BackupDevicesMenuListener(BackupBaseDevicesFragment fragment, LetterSpacingTextView cameraNameView) {
        this.fragment = fragment;
        this.cameraNameView = cameraNameView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Item ids matching no branch do nothing.
        int i = menuItem.getItemId();
        if (i == R.id.item_connect_setting) {
            // Storing the dialog on the fragment keeps one instance per fragment, shown under the
            // same tag on first and later clicks.
            if (fragment.connectSetDialog == null) {
                FragmentActivity fragmentActivity = fragment.getActivity();
                SelectDeviceEnum dt = fragment.selectConnectCfg.deviceEnum;
                // The device type is passed only when the dialog is first built; later clicks
                // reuse this instance.
                ConnectSetDialog dialog = new ConnectSetDialog("ConnectSetDialog", dt);
                dialog.show(fragmentActivity.getSupportFragmentManager(), "ConnectSetDialog");
                fragment.connectSetDialog = dialog;
            } else {
                if (!fragment.connectSetDialog.isShowing())
                    fragment.connectSetDialog.show(fragment.getActivity().getSupportFragmentManager(), "ConnectSetDialog");
            }
            // Set whether the dialog was just built, reshown or already showing.
            fragment.connectSettingOpened = true;
        } else if (i == R.id.item_connect_setting_8030) {
            // Same build-once pattern as above, with its own field and tag.
            if (fragment.connect8030SetDialog == null) {
                FragmentActivity fragmentActivity = fragment.getActivity();
                SelectDeviceEnum dt = fragment.selectConnectCfg.deviceEnum;
                Connect8030SetDialog dialog = new Connect8030SetDialog("Connect8030SetDialog", dt);
                dialog.show(fragmentActivity.getSupportFragmentManager(), "Connect8030SetDialog");
                fragment.connect8030SetDialog = dialog;
            } else {
                if (!fragment.connect8030SetDialog.isShowing())
                    fragment.connect8030SetDialog.show(fragment.getActivity().getSupportFragmentManager(), "Connect8030SetDialog");
            }
            fragment.connectSettingOpened = true;
        } else if (i == R.id.item_video_setting) {
            FragmentActivity fragmentActivity = fragment.getActivity();
            SelectConnectCfg scc = fragment.selectConnectCfg;
            // Built anew on every click from the fragment's current config.
            BaseDialogFragment changeConnectDialog =
                    new VideoConfigSetDialog("change_connect_dialog_tag", scc, true, new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onDialogYes(BaseDialogFragment dialogFragment, String tag, @Nullable Object obj, int viewId) {
                            // Only a SelectConnectCfg result with a non-empty prefix updates the
                            // label, and the name is read from fragment.selectConnectCfg rather
                            // than from obj.
                            if (obj instanceof SelectConnectCfg) {
                                if (!TextUtils.isEmpty(fragment.cameraNamePrefix)) {
                                    if (cameraNameView != null)
                                        cameraNameView.setText(fragment.cameraNamePrefix + fragment.selectConnectCfg.getCameraName());
                                }
                            }
                        }

                        @Override
                        public void onDialogNo(String tag, boolean canceled) {

                        }
                    });
            // When the fragment has no activity the dialog is never shown and is dropped.
            if (fragmentActivity != null)
                changeConnectDialog.show(fragmentActivity.getSupportFragmentManager(), "change_connect_dialog_tag");

            return false;
        }
        return false;
    }
}
