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
     * Resumes with the tag captured at construction; the dialog's own tag, result and resource id
     * are ignored.
     */
    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String dialogTag, Object res, int rsc_id) {
        fragment.armAndTakeoff(tag);
    }

    /**
     * Declining does nothing, so no resume happens.
     */
    @Override
    public void onDialogNo(String str, boolean checkStatus) {

    }
}
