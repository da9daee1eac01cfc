package app.media.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PicturePreviewActivity;

import org.britevel.android.activities.BtActivity;

/**
 * One listener serving two activities; kind picks which field a checkbox toggle writes.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    /**
     * id must match the activity type: 0 for a PicturePreviewActivity, anything else for a
     * BtActivity.
     */
    public CheckedChangeListener(AppCompatActivity activity, int id) {
        this.kind = id;
        this.target = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                PictureBaseActivity activity = (PicturePreviewActivity) target;
                activity.a.y0 = isChecked;
                break;
            }

            default:
                ((BtActivity) target).receiveEnabled = !isChecked;
                break;
        }
    }
}
