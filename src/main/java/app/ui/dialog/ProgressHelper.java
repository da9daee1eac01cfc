/*
 * Keeps at most one shared progress dialog in static fields and lets callers show it, change its
 * hint and dismiss it. token is reset to 0 whenever a dialog is shown or dismissed. dismissIfToken
 * and updateHint act only when the caller's value equals token. Dismissal and hint updates made
 * off the main thread are posted to the LibKit handler.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.AppUtils;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;

/**
 * Utilities for showing a progress dialog.
 */
public class ProgressHelper {

    public static ProgressDialog progressDialog;
    public static int token;

    /**
     * Returns the hint TextView only when it creates a new dialog. It returns null for a null
     * context, a finishing activity or a failure. It also returns null when called off the main
     * thread while a dialog is open, because only the main thread dismisses the old dialog first.
     */
    public static TextView showProgress(Context context, boolean cancellable, String hint) {
        if (context == null) return null;

        if (context instanceof Activity)
            if (((Activity) context).isFinishing())
                return null;

        try {
            token = 0;

            if (AppUtils.INSTANCE.isMainThread())
                dismissProgress();

            if (progressDialog == null) {
                token = 0;
                progressDialog = new ProgressDialog(context, R.style.DialogPrgressLoading);
                progressDialog.show();
                progressDialog.setContentView(R.layout.dialog_my_progress);
                progressDialog.setCancelable(cancellable);

                TextView textView = progressDialog.findViewById(R.id.processhint);
                textView.setText(hint);
                return textView;
            }
        } catch (Exception ex) {
            LogUtils.INSTANCE.exceptionCatch(ex);
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = null;
        }

        return null;
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                LogUtils.INSTANCE.exceptionCatch(ex);
            }
        }
        progressDialog = null;
        token = 0;
    }

    public static void dismissOnMainThread() {
        if (AppUtils.INSTANCE.isMainThread()) {
            dismissProgress();
        } else {
            Handler mHandler = LibKit.INSTANCE.getHandler();
            // Without a handler, the dismissal is skipped without notice.
            if (mHandler == null) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }
    }

    public static void dismissIfToken(int tempToken) {
        if (token == tempToken)
            dismissOnMainThread();
    }

    public static void updateHint(final String hint, int tempToken) {
        if (progressDialog != null && token == tempToken) {
            LibKit.INSTANCE.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the dialog may be dismissed between posting and
                    // running.
                    if (progressDialog != null) {
                        TextView textView = progressDialog.findViewById(R.id.processhint);
                        textView.setText(hint);
                    }
                }
            });
        }
    }

    public static TextView showRequestingProgress(Context context, boolean cancellable) {
        // context must be non-null here, because getString runs before showProgress checks for
        // null.
        return showProgress(context, cancellable, context.getString(R.string.global_requesting));
    }
}
