/*
 * Routes a compound button's checked change by kind. Kind 0 stores the new state in the shared
 * PictureSelectionConfig singleton, and every other kind writes the inverse of the state into the
 * target BtActivity's receiveEnabled flag.
 */
package app.media.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;

import org.britevel.android.activities.BtActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(AppCompatActivity activity, int id) {
        this.kind = id;
        this.target = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                // The "original image" box of PictureSelector's preview: the shared selection
                // config (the one the activity reads) keeps the choice.
                PictureSelectionConfig.getInstance().isCheckOriginalImage = isChecked;
                break;
            }

            // Any nonzero kind casts target to BtActivity, so such a listener must be built with
            // one. Checking the box turns receiving off, and unchecking turns it back on.
            default:
                ((BtActivity) target).receiveEnabled = !isChecked;
                break;
        }
    }
}
