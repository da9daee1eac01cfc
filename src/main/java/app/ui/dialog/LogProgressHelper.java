/*
 * Keeps one progress dialog per helper and lets any thread drive it: show, setProgress and dismiss
 * queue their work onto the owning activity's UI thread. A counter of show requests makes later
 * calls win. Each show and each dismiss bumps it, and a queued show runs only if nothing was
 * requested after it. The dialog is rebuilt when it is shown for a different activity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One progress dialog for a long transfer (log download, parameter reload): made on the first
 * show and then updated in place, from any thread (the changes run on the activity's UI thread).
 */
public class LogProgressHelper {
    private final boolean cancelable;
    private ProgressDialog dialog;
    /**
     * Kept even when there is no dialog, so the next show uses the latest text.
     */
    private String message = "";
    /**
     * A generation number: a queued show compares its own number with this one to learn whether it
     * is still the latest request.
     */
    private final AtomicInteger showRequest = new AtomicInteger();

    /** cancelable: whether the back key may close the dialog. */
    public LogProgressHelper(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
        final ProgressDialog d = dialog;
        if (d != null) {
            // Posted to the dialog's window, so the change runs on the UI thread. The field is
            // read when the post runs, so several quick calls show only the last text.
            d.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    d.setMessage(LogProgressHelper.this.message);
                }
            });
        }
    }

    /** Shows the dialog (horizontal with a count when withProgress, else a spinner). */
    public void show(final Activity activity, final boolean withProgress) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Example: show takes number 1, then dismiss moves the counter to 2 before the UI thread
        // runs the show. The queued show sees 1 ≠ 2 and does nothing, so the dialog does not
        // reappear.
        final int request = showRequest.incrementAndGet();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (request != showRequest.get()) {
                    return;
                }
                // Style and cancelability are fixed when the dialog is built. A later show on the
                // same activity with a different withProgress keeps the first style.
                if (dialog == null || dialog.getOwnerActivity() != activity) {
                    dismissNow();
                    dialog = new ProgressDialog(activity);
                    dialog.setOwnerActivity(activity);
                    dialog.setProgressStyle(withProgress ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
                    dialog.setIndeterminate(!withProgress);
                    dialog.setCancelable(cancelable);
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.setMessage(message);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /** Moves the count to current of total, showing the dialog first if it is not up. */
    public void setProgress(final Activity activity, final int current, final int total) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // When needed, show is queued first, so on the UI thread the dialog is built before the
        // update below runs. Example: current 3 and total 10 set the bar to 3 of 10.
        if (dialog == null || !dialog.isShowing()) {
            show(activity, true);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.setIndeterminate(false);
                    dialog.setMax(total);
                    dialog.setProgress(current);
                }
            }
        });
    }

    public void dismiss() {
        // Bumping the counter first cancels any show that is still queued.
        showRequest.incrementAndGet();
        final ProgressDialog d = dialog;
        if (d == null) {
            return;
        }
        Activity owner = d.getOwnerActivity();
        if (owner != null) {
            owner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the dialog seen here is closed; a newer one made in the meantime is
                    // left alone.
                    if (dialog == d) {
                        dismissNow();
                    }
                }
            });
        } else {
            // Without an owner activity there is no UI thread to post to, so the dialog is closed
            // on the calling thread.
            dismissNow();
        }
    }

    private void dismissNow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so the next show builds a fresh dialog.
        dialog = null;
    }
}
