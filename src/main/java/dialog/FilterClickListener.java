package dialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SpinnerListDialog;

/**
 * Opens the message-type filter of an RTK screen: a list of the labels, the pick going back to the
 * screen (activity or fragment) as its dialog callback, with the position of the label.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final Object target;
    public final String[] labels;
    public final int kind;

    public FilterClickListener(Object target, String[] labels, int kind) {
        this.target = target;
        this.labels = labels;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // target must be a Fragment or a FragmentActivity, and also a DialogCallback; otherwise
        // these casts throw.
        FragmentActivity activity = target instanceof Fragment
                ? ((Fragment) target).requireActivity() : (FragmentActivity) target;
        // The pick is reported to target, not to this listener.
        SpinnerListDialog.showStringDialog(activity, labels, (BaseDialogFragment.DialogCallback) target);
    }
}
