/*
 * Reports the outcome of a command to the user. Each outcome first closes the progress dialog,
 * then shows a timeout, success or error toast. The presenter argument is not kept.
 */
package app.mission;

import mission.AppSettings;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import command.CalibrationListener;
import app.ui.dialog.ProgressHelper;
import errors.ErrorMessages;

/**
 * Implementation for operation callback.
 */
public class OperationCallback extends CalibrationListener {

    public OperationCallback(AppSettings presenter) {

    }

    @Override
    public void onTimeout(String cmd) {
        ProgressHelper.dismissOnMainThread();
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_timeout);

    }

    @Override
    public void onError(int code, String cmd) {
        ProgressHelper.dismissOnMainThread();
        // Code 2001 closes the dialog without a toast, and other codes show the text ErrorMessages
        // gives for them, falling back to the generic failure string.
        if (code != 2001) {
            ToastShow.INSTANCE.showMsg(ErrorMessages.getMessage(code, R.string.message_tip_operation_failed));
        }
    }

    @Override
    public void onSuccess(String cmd) {
        ProgressHelper.dismissOnMainThread();
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_succeed);
    }
}
