/*
 * A DialogFragment base for pop-up dialogs: it adds itself through a fragment transaction, styles
 * its window and any AlertDialog buttons when it starts, and reports a cancel to an optional
 * DialogCallback. A subclass or caller sets the public fields cancelOnTouchOutside, tag and
 * callback before show, and onStart reads them to configure the dialog. The one
 * cancelOnTouchOutside flag decides three things: whether an outside touch cancels, whether the
 * back key is swallowed, and whether the dialog is dismissed when the fragment pauses. onStop
 * dismisses the dialog whatever the flag says, so it does not survive the host being stopped.
 */
package org.britevel.android.newuidialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galbedex.fly.R;

import java.lang.reflect.Field;

import org.britevel.android.utils.AppUtil;

/**
 * Implementation of dialog fragment used to display dialogs.
 */
public class BaseNewUIDialogFragment extends DialogFragment {

    /**
     * True by default, which lets an outside touch cancel, leaves the back key to normal handling
     * and makes onPause dismiss the dialog. False blocks outside cancelling, consumes the back key
     * and keeps the dialog across a pause.
     */
    public boolean cancelOnTouchOutside = true;
    /**
     * This tag is reported to the callback. It is separate from the tag argument of show, which
     * only names the fragment in the FragmentManager.
     */
    public String tag = "BaseDialogFragment";

    /**
     * The window background that onStart applies. Subclasses override it to pick their own
     * drawable; the default is a transparent colour.
     */
    public int getBackgroundResId() {
        return R.color.transparent_100;

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (getDialog() != null && getDialog().isShowing()) return; // 已经显示了就不再显示
        try {
            Class<?> mStateAddedClz = Class.forName("androidx.fragment.app.DialogFragment");
            Object mInstance = mStateAddedClz.getConstructor().newInstance();
            Field mDismissedField = mStateAddedClz.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(mInstance, false);
            Field mShownByMeField = mStateAddedClz.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(mInstance, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Adds this fragment in its own transaction instead of calling super.show.
        // commitAllowingStateLoss lets the add go through after the host has saved its state,
        // where a plain commit would throw, but the add can then be lost when that state is
        // restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Results are reported with the caller's tag. onDialogConfirm carries the dialog, optional
     * data and an int type, and onDialogNo reports a cancel.
     */
    public interface DialogCallback {
        void onDialogConfirm(BaseNewUIDialogFragment dialog, String dialogTag, @Nullable Object dialogLabelData, int dialogType);

        void onDialogNo(String dialogTag, boolean isOutsideTouchCancel);
    }

    /**
     * Optional receiver for results. Every call to it in these files checks for null first, so
     * leaving it unset only silences the dialog.
     */
    public DialogCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This runs on every dismissal, including one after a confirm or a cancel, so it reports
     * nothing: a confirm is reported by the subclass's confirm button and a cancel by the cancel
     * listener set in onStart (or the subclass's cancel button), each once.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * With cancelOnTouchOutside true, leaving the screen closes the dialog instead of keeping it
     * for the return. This goes through dismiss, not cancel, so no onDialogNo is sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cancelOnTouchOutside) {
            this.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // FLAG_DIM_BEHIND is set with a dim amount of 0, so the content behind the dialog is not
        // darkened.
        windowParams.dimAmount = 0.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(getBackgroundResId());
        Dialog dialog = getDialog();

        if (dialog != null) {
            // This is applied on every start, so a value of cancelOnTouchOutside set before show
            // takes effect.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Runs for an outside touch, a back-key cancel or Dialog.cancel. The second
                    // argument is false here in each of those cases, including an outside touch.
                    if (callback != null) {
                        callback.onDialogNo(tag, false);
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key, so it cannot cancel the dialog while
                    // outside cancelling is off. Any other key, or back with the flag on, returns
                    // false and falls through to normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && !cancelOnTouchOutside) {
                        return true;
                    }
                    return false;
                }
            });

            // Only dialogs that subclasses build through AlertDialog.Builder get this button
            // styling. Visibility, not just presence, decides each branch.
            if (dialog instanceof AlertDialog) {
                AlertDialog mAlertDialog = (AlertDialog) dialog;
                Button mPositiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button mNegativeButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // When no negative button is visible, the positive button alone gets the orange
                // background. Its layout params are set back unchanged.
                if (mNegativeButton == null || mNegativeButton.getVisibility() != View.VISIBLE) {
                    LinearLayout.LayoutParams positiveLayoutParams = (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
                    mPositiveButton.setLayoutParams(positiveLayoutParams);
                    mPositiveButton.setBackgroundResource(R.drawable.bg_selector_radius_orange_grey_30);
                }

                // A visible positive button gets a 10 dp left margin and a visible negative button
                // a 10 dp right margin, so two visible buttons are separated by both margins.
                if (mPositiveButton != null && mPositiveButton.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams positiveLayoutParams = (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
                    positiveLayoutParams.leftMargin = AppUtil.Companion.dp2px(10);
                    mPositiveButton.setLayoutParams(positiveLayoutParams);
                    mPositiveButton.setBackgroundResource(R.drawable.bg_selector_radius_orange_grey_30);
                }

                if (mNegativeButton != null && mNegativeButton.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams negativeLayoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                    negativeLayoutParams.rightMargin = AppUtil.Companion.dp2px(10);
                    mNegativeButton.setLayoutParams(negativeLayoutParams);
                    // The negative button is restyled as a grey cancel button, with grey text and
                    // the cancel background.
                    mNegativeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.down_grey));
                    mNegativeButton.setBackgroundResource(R.drawable.bg_shape_button_cancel_grey_30);
                }

            }


        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismisses on every stop, whatever cancelOnTouchOutside says. The state-loss variant is
        // used because state may already be saved when onStop runs, and a plain dismiss could then
        // throw.
        dismissAllowingStateLoss();
    }
}
