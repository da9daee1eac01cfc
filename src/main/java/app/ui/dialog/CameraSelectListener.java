/*
 * Spinner selection handler for the video config dialog: it copies the chosen camera into the
 * shared CameraCfg and then refreshes the dialog's path views.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.model.CameraCfg;

public class CameraSelectListener implements AdapterView.OnItemSelectedListener {
    public final VideoConfigSetDialog dialog;
    public final CameraCfg cameraCfg;

    public CameraSelectListener(VideoConfigSetDialog dialog, CameraCfg cameraCfg) {
        this.dialog = dialog;
        this.cameraCfg = cameraCfg;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the selection from spinnerCamera2 instead of using position, so that spinner's
        // items must be SelectCameraEnum values.
        SelectCameraEnum cameraEnum = (SelectCameraEnum) dialog.spinnerCamera2.getSelectedItem();
        cameraCfg.setCameraEnum(cameraEnum);
        // Runs after the config update so the refreshed views see the new camera.
        dialog.refreshPathViews();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
