package org.britevel.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The yes/no dialog every set-up page asks through: the answer reaches the page with its tag. */
@RunWith(RobolectricTestRunner.class)
public class SupportYesNoDialogTest {

    private final List<String> answers = new ArrayList<>();
    /**
     * Records each answer in the order it arrives, so both tests can check order and absence.
     */
    private final BaseDialogFragment.DialogCallback page = new BaseDialogFragment.DialogCallback() {
        @Override
        public void onDialogYes(BaseDialogFragment dialog, String tag, Object data, int code) {
            answers.add("yes:" + tag + ":" + code);
        }

        @Override
        public void onDialogNo(String tag, boolean checked) {
            answers.add("no:" + tag);
        }
    };

    private AppCompatActivity host() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup for AppCompat dialogs to inflate.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        return c.setup().get();
    }

    private AlertDialog shown(BaseDialogFragment d) {
        // Idle so the fragment transaction commits; until then getDialog() returns null.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) d.getDialog();
    }

    @Test
    public void yesAndNoReachThePageWithTheTag() {
        AppCompatActivity activity = host();
        SupportYesNoDialog d = SupportYesNoDialog.showConfirm(activity, "but_save_params_new_click", "Save", "Save the parameters?", page);
        shown(d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is expected to show with a null message.
        SupportYesNoDialog d2 = SupportYesNoDialog.showYesNo(activity, "but_format_params_click", "Format", null, page);
        shown(d2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The code -1 is DialogInterface.BUTTON_POSITIVE. The no answer carries only its tag.
        assertEquals(List.of("yes:but_save_params_new_click:-1", "no:but_format_params_click"), answers);
    }

    @Test
    public void noCanceledStyleKeepsTheDialogOpenAndTipsHaveOneButton() {
        AppCompatActivity activity = host();
        SupportYesNoDialog warn = SupportYesNoDialog.showMessage(activity.getSupportFragmentManager(),
                "Password_Page_No_Canceled_Title_Color_FF0000", "Warning", "Do not change parameters in flight", false, true, page);
        AlertDialog dialog = shown(warn);
        assertFalse(warn.isCancelable());
        // Back must not close a dialog that is not cancelable.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(warn.isShowing());

        SupportYesNoDialog tip = SupportYesNoDialog.showTip(activity, "Tip", "Laser", null);
        AlertDialog tipDialog = shown(tip);
        // A tip shows its positive button only.
        assertEquals(android.view.View.GONE, tipDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Showing a dialog or pressing back sends no answer to the page.
        assertTrue(answers.isEmpty());
    }
}
