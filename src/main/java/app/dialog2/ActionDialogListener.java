/*
 * Handles a dialog's confirm callback by running one of several actions chosen by kind, with
 * target holding the object that action needs, cast to the type kind expects. Kind 0 clears the
 * account activity's text fields and saved app key and secret, shows a success toast, and stops
 * RTK; 1 starts a log download; 2 and 3 save a changed connection configuration and post an event;
 * every other value refreshes a log download fragment. Declining does nothing.
 */
package app.dialog2;

import android.widget.EditText;

import app.model.FlagHolder;
import app.rtk.RtkManager;

import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.greenrobot.eventbus.EventBus;

import app.core.DroneApi;
import org.britevel.android.model.QXInfo;

import org.britevel.android.activities.QXAccountActivity;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.newuifragment.NewuiVSLogDownloadFragment;

public final class ActionDialogListener implements BaseDialogFragment.DialogCallback {
    public final Object target;
    public final int kind;

    public ActionDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDialogYes(BaseDialogFragment dialogFragment, String tag, Object objectData, int requestCode) {
        switch (kind) {
            case 0: {
                QXAccountActivity activity = (QXAccountActivity) target;
                // Null entries among the fields are skipped.
                for (EditText editText : activity.editTexts) {
                    if (editText != null) {
                        editText.setText("");
                    }
                }
                QXInfo accountInfo = activity.accountManager.getQXInfo();
                // Key and secret are cleared and saved only when saved info exists; the toast and
                // RTK stop run either way.
                if (accountInfo != null) {
                    accountInfo.appkey = null;
                    accountInfo.appSecret = null;
                    activity.accountManager.saveQxInfo(accountInfo);
                }
                String message = activity.getString(R.string.message_tip_operation_succeed);
                ToastShow.INSTANCE.showMsg(message);
                RtkManager.INSTANCE.stopRtk();
                break;
            }
            case 1: {
                DALogEntry entry = (DALogEntry) target;
                DroneApi manager = DroneApi.getInstance();
                // resuming is true only for request code 100 and false for any other code.
                entry.resuming = requestCode == 100;
                manager.downloadLogData(entry);
                break;
            }
            case 2: {
                HDMIVideoFragment fragment = (HDMIVideoFragment) target;
                // Acts only when objectData is a SelectConnectCfg; the config is saved and
                // FlagHolder(false) posted only when equalsAll reports a difference, so confirming
                // unchanged settings triggers nothing.
                if (objectData instanceof SelectConnectCfg) {
                    AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                    SelectConnectCfg cfg = (SelectConnectCfg) objectData;
                    if (!connectCfg.equalsAll(cfg, true)) {
                        connectCfg.setSelectConnectCfgAndSave(cfg);
                        EventBus.getDefault().post(new FlagHolder(false));
                    }
                }
                break;
            }
            case 3: {
                // Same handling as kind 2, with target expected to be this fragment type.
                GalbedexC01VideoFragment fragment = (GalbedexC01VideoFragment) target;
                if (objectData instanceof SelectConnectCfg) {
                    AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                    SelectConnectCfg cfg = (SelectConnectCfg) objectData;
                    if (!connectCfg.equalsAll(cfg, true)) {
                        connectCfg.setSelectConnectCfgAndSave(cfg);
                        EventBus.getDefault().post(new FlagHolder(false));
                    }
                }
                break;
            }
            default: {
                // Reached by any kind other than 0 to 3.
                NewuiVSLogDownloadFragment fragment = (NewuiVSLogDownloadFragment) target;
                fragment.refreshLogsState(true);
                break;
            }
        }
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {
    }
}
