package app.flight.control;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.control.BaseFlightControlFragment;

/**
 * 飞行控制弹窗回调.
 */
public class ResumeFlightCallback implements BaseDialogFragment.DialogCallback {

    /**
     * 飞行控制界面.
     */
    public final BaseFlightControlFragment fragment;

    /**
     * 飞行标记.
     */
    public final String tag;

    public ResumeFlightCallback(BaseFlightControlFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    /**
     * Resumes with the tag captured at construction; the dialog's own tag, data and request code
     * are ignored.
     */
    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object data, int requestCode) {
        fragment.armAndTakeoff(tag);
    }

    /**
     * Declining does nothing, so no resume happens.
     */
    @Override
    public void onDialogNo(String dialogTag, boolean checked) {

    }
}
