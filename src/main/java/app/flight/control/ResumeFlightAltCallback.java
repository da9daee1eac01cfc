package app.flight.control;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.control.BaseFlightControlFragment;

/**
 * Dialog callback that resumes via startTakeoff with the stored tag on Yes. No does nothing.
 */
public class ResumeFlightAltCallback implements BaseDialogFragment.DialogCallback {

    /**
     * 飞行控制界面.
     */
    public final BaseFlightControlFragment fragment;

    /**
     * 飞行标记.
     */
    public final String tag;

    public ResumeFlightAltCallback(BaseFlightControlFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object data, int requestCode) {
        fragment.startTakeoff(tag);
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {

    }
}
