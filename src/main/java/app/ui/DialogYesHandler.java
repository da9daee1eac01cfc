/*
 * One dialog callback serves two confirmations, chosen by kind. Kind 0 clears the stored NTRIP
 * account and the account page's inputs; any other kind starts downloading a log entry. The target
 * is cast to the type its kind expects, so target and kind must be passed as a matching pair.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.widget.EditText;

import app.core.DroneApi;
import app.rtk.RtkManager;

import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.model.NtripInfo;
import settings.AppSettings;
import org.britevel.android.newuifragment.NewuiHuaCeAccountFragment;
import org.britevel.android.newuifragment.NewuiVSLogDownloadFragment;

public final class DialogYesHandler implements BaseDialogFragment.DialogCallback
{
    /**
     * 0 means the target is the account fragment; every other value means it is a log entry.
     */
    public final int kind;
    public final Object target;

    @Override
    public void onDialogNo(String dialogTag, boolean checked) 
    {
    }

    public DialogYesHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object data, int requestCode) {
        switch (this.kind) {
            case 0:
                NewuiHuaCeAccountFragment fragment = (NewuiHuaCeAccountFragment) this.target;
                int DEFAULT_INDEX = NewuiHuaCeAccountFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "");
                // Every input field on the page is emptied, skipping null slots.
                for (EditText editText : fragment.editTexts) {
                    if (editText != null) {
                        editText.setText("");
                    }
                }
                // The stored NTRIP account and password are cleared; host, port and node stay.
                AppSettings settings = AppSettings.getInstance();
                NtripInfo accountInfo = settings.getNtripInfo();
                if (accountInfo != null) {
                    accountInfo.setAccount(null);
                    accountInfo.setPasswd(null);
                    settings.setNtripInfo(accountInfo);
                }
                ToastShow toastShow = ToastShow.INSTANCE;
                String string = fragment.getString(R.string.message_tip_operation_succeed);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.message_tip_operation_succeed)");
                toastShow.showMsg(string);
                // RTK is stopped only after the cleared credentials are saved and the toast is
                // shown.
                RtkManager.INSTANCE.stopRtk();
                return;
            default:
                DALogEntry logEntry = (DALogEntry) this.target;
                Intrinsics.checkNotNullParameter(logEntry, "");
                DroneApi droneApi = DroneApi.getInstance();
                // Code 100 marks a resumed download. The yes-button listener passes -1, and the
                // negative-button listener passes 100 for its special tag, so the same dialog can
                // start either a fresh or a resumed download.
                logEntry.resuming = requestCode == 100;
                droneApi.downloadLogData(logEntry);
                return;
        }
    }
}
