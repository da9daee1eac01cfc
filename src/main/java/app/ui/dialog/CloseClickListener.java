package app.ui.dialog;

import android.text.Editable;
import android.view.View;

import org.britevel.android.dialogs.VideoConfigSetDialog;

/**
 * Closes the video-source dialog: the paths typed into the editable path fields go into the
 * working copy, which is handed to the dialog's listener (which saves it if it changed).
 */
public class CloseClickListener implements View.OnClickListener {
    public final VideoConfigSetDialog dialog;

    public CloseClickListener(VideoConfigSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hidden or disabled fields are not read, so their camera keeps its stored path.
        if (dialog.pathInput1.getVisibility() == View.VISIBLE && dialog.pathInput1.isEnabled()) {
            Editable text = dialog.pathInput1.getText();
            // The text is trimmed; a null Editable stores null.
            dialog.connectCfg.cameraCfg1.setCustomVideoPath(text == null ? null : text.toString().trim());
        }
        if (dialog.pathInput2.getVisibility() == View.VISIBLE && dialog.pathInput2.isEnabled()) {
            Editable text = dialog.pathInput2.getText();
            dialog.connectCfg.cameraCfg2.setCustomVideoPath(text == null ? null : text.toString().trim());
        }
        if (dialog.listener != null) {
            // Handed over even when nothing changed. The last argument is -1.
            dialog.listener.onDialogYes(dialog, dialog.tag, dialog.connectCfg, -1);
        }
        dialog.dismiss();
    }
}
