package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.model.CameraCfg;

/**
 * The first camera picked in the video-source dialog goes into the working copy and the path
 * fields are redrawn. The second camera's config and list are handed in too; nothing here changes them.
 */
public class CameraSpinner1Listener implements AdapterView.OnItemSelectedListener {
    public final VideoConfigSetDialog dialog;
    public final CameraCfg cameraCfg1;
    public final CameraCfg cameraCfg2;
    public final ArrayAdapter<SelectCameraEnum> adapter2;

    public CameraSpinner1Listener(VideoConfigSetDialog dialog, CameraCfg cameraCfg1, CameraCfg cameraCfg2, ArrayAdapter<SelectCameraEnum> adapter2) {
        this.dialog = dialog;
        this.cameraCfg1 = cameraCfg1;
        this.cameraCfg2 = cameraCfg2;
        this.adapter2 = adapter2;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner's current item rather than position. The cast needs the spinner to
        // hold SelectCameraEnum.
        cameraCfg1.setCameraEnum((SelectCameraEnum) dialog.spinnerCamera1.getSelectedItem());
        // The path fields are redrawn after the camera changes.
        dialog.refreshPathViews();
    }

    /**
     * Nothing selected leaves the first camera as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
