/*
 * Click handler that dismisses the CameraControlDialog it was given; that dialog's Close button
 * uses it.
 */
package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final CameraControlDialog dialog;

    public DismissClickListener(CameraControlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
