/*
 * A DialogFragment base for settings dialogs: it adds itself through a fragment transaction and,
 * on each start, gives its window no dim and a transparent background. On each start it also
 * restyles any AlertDialog buttons with black text on a blue frame. onStart reads
 * cancelOnTouchOutside to decide whether an outside touch cancels and whether the back key is
 * swallowed. A cancel notifies nothing, and neither onPause nor onStop dismisses the dialog, so it
 * stays up until dismiss is called or a cancel closes it.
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
public class BaseNewUISetDialogFragment extends DialogFragment {

    /**
     * True by default, so outside touches cancel and the back key is handled normally. False
     * ignores outside touches and consumes the back key.
     */
    public boolean cancelOnTouchOutside = true;

    /**
     * Kept apart from the tag argument of show, which is only the FragmentManager tag.
     * NewUISetDialog overwrites this field from its arguments.
     */
    public String tag = "BaseNewUIDialogFragment";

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
        // Adds the fragment itself and commits allowing state loss, so showing after the host
        // saved its state does not throw, though the add may then be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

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

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Only delegates, so the dialog is not dismissed when the host pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The dim flag with a zero amount leaves the content behind fully visible. The background
        // is a fixed transparent colour, with no override hook for subclasses.
        windowParams.dimAmount = 0.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(R.color.transparent_100);
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Applied on each start, which comes after a subclass's onViewCreated, so this value
            // takes precedence over any outside-touch setting made there.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            // An empty listener: a cancel just closes the dialog and notifies nothing.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed only when outside cancelling is off, so back and
                    // outside touch are either both allowed or both blocked.
                    if(keyCode == KeyEvent.KEYCODE_BACK && !cancelOnTouchOutside) {
                        return true;
                    }
                    return false;
                }
            });

            if (dialog instanceof AlertDialog) {
                AlertDialog mAlertDialog = (AlertDialog)dialog;
                Button mPositiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button mNegativeButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // When the negative button is missing or hidden, the positive button still gets
                // the black text and the blue frame. Its layout params are reassigned unchanged.
                if(mNegativeButton == null || mNegativeButton.getVisibility() != View.VISIBLE) {
                    LinearLayout.LayoutParams positiveLayoutParams = (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
                    mPositiveButton.setLayoutParams(positiveLayoutParams);
                    mPositiveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    mPositiveButton.setBackgroundResource(R.drawable.newui_button_blue_frame_radius);
                }

                // Each visible button gets a 10 dp inner margin, left on the positive and right on
                // the negative. Both get the same black text and blue frame.
                if(mPositiveButton != null && mPositiveButton.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams positiveLayoutParams = (LinearLayout.LayoutParams)mPositiveButton.getLayoutParams();
                    positiveLayoutParams.leftMargin = AppUtil.Companion.dp2px(10);
                    mPositiveButton.setLayoutParams(positiveLayoutParams);
                    mPositiveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    mPositiveButton.setBackgroundResource(R.drawable.newui_button_blue_frame_radius);
                }

                if(mNegativeButton != null && mNegativeButton.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams negativeLayoutParams = (LinearLayout.LayoutParams)mNegativeButton.getLayoutParams();
                    negativeLayoutParams.rightMargin = AppUtil.Companion.dp2px(10);
                    mNegativeButton.setLayoutParams(negativeLayoutParams);
                    mNegativeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    mNegativeButton.setBackgroundResource(R.drawable.newui_button_blue_frame_radius);
                }

            }


        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only delegates. NewUISetDialog overrides this and onDestroyView to clear its static
     * instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // No dismissal here, so the dialog is kept through a stop of the host.
        super.onStop();
    }
}
