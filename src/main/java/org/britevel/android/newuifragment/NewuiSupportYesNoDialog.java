/*
 * Builds an AppCompat alert dialog with a title, a message view, a Yes button and an optional No
 * button. A style string drives the setup and also serves as the fragment tag. Substrings in it
 * change behaviour: No_Canceled makes the dialog non-cancelable, Message_Small shrinks the message
 * text, and Title_Color_ colours the title. The static helpers fill in localized button texts and
 * show the fragment on a FragmentManager. Button clicks go to YesClickListener and
 * NoClickListener, which both receive this fragment.
 */
package org.britevel.android.newuifragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.DialogBgWithColor;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.activities.helpers.SuperUI;
import org.britevel.android.dialogs.BaseDialogFragment;

import app.ui.NoClickListener;
import app.ui.YesClickListener;

/**
 * 交互对话框
 */
public class  NewuiSupportYesNoDialog extends BaseDialogFragment {

    public final static int DEFAULT_INDEX = 0;
    /**
     * Assigned only in onCreateDialog, so it stays null until the dialog has been created.
     */
    public TextView messageView;


    public boolean dimmed;// 背景是否变暗

    @Override
    public int getDialogBackground() {
        // Undimmed dialogs use the 20 background; dimmed ones fall through to the 70 background.
        if (!dimmed) {
            return R.drawable.bg_shape_transparent_20;
        }
        boolean withColorBackground = getActivity() instanceof DialogBgWithColor;
        // 默认
        return R.drawable.bg_shape_transparent_70;
    }

    /**
     * Leaves style null, which onCreateDialog tolerates through its null checks.
     */
    public NewuiSupportYesNoDialog() {
    }

    /**
     * Fills inherited BaseDialogFragment fields. style must not be null, because contains is
     * called on it below.
     */
    public NewuiSupportYesNoDialog(String style, String title, String message,
                                   String yesText, String noText, boolean showNegative, boolean dimmed,
                                   DialogCallback listener) {
        super();
        this.style = style;
        // The tag mirrors the style, matching the tag that showDialog passes to show.
        this.tag = style;
        this.title = title;
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
        this.showNegative = showNegative;
        this.dimmed = dimmed;
        this.listener = listener;
        // Only a style containing No_Canceled changes cancelable; otherwise the inherited value is
        // kept.
        if (style.contains("No_Canceled")) {
            cancelable = false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the builder attaches the view through setView.
        View view = inflater.inflate(R.layout.newui_dialog_yes_no_content, null);
        if (view != null) {
            messageView = view.findViewById(R.id.yes_no_message);
            messageView.setText(message);
            if (style != null && style.contains("Message_Small")) {
                messageView.setTextSize(12f);
            }
        }
        builder.setView(view).setPositiveButton(yesText, new YesClickListener(this));
        // 标题颜色取自样式名中 Title_Color_ 之后的部分
        if (style != null && style.contains("Title_Color_")) {
            try {
                // Everything after the marker becomes the colour, so the marker must end the
                // style. For example, Foo_Title_Color_FF0000 gives <font
                // color='#FF0000'>title</font>. If nothing follows the marker, split returns one
                // element, index 1 throws, and the catch keeps the plain title.
                String color = style.split("Title_Color_")[1];
                String htmlString = "<font color='#" + color + "'>" + title + "</font>";
                builder.setTitle(Html.fromHtml(htmlString));
            } catch (Exception e) {

            }
        }
        // The Yes button is always added; the No button only on request.
        if (showNegative)
            builder.setNegativeButton(noText, new NoClickListener(this));
        return builder.create();

    }

    //------------------外部调用的时候传入参数-----
    public static NewuiSupportYesNoDialog showSimpleDialog(FragmentActivity context, String dialogTag, String title, String msg, Boolean dimmed,
                                                           DialogCallback listener) {
        // Passes a null message and always shows the No button; dimming follows the caller.
        return showDialog(context.getSupportFragmentManager(), dialogTag, title, null, true, dimmed, listener);
    }

    public static NewuiSupportYesNoDialog showYesNoDialog(FragmentActivity context, String dialogTag, String title, String message,
                                                          DialogCallback listener) {
        return showDialog(context.getSupportFragmentManager(), dialogTag, title, message, true, true, listener);
    }

    /**
     * A Fragment context uses its child manager, and a SuperUI uses its support manager. For any
     * other object the dialog is built and returned but never shown.
     */
    public static NewuiSupportYesNoDialog showTipsDialog(Object context, String title, String message, DialogCallback listener) {
        String yesText = LibKit.INSTANCE.getContext().getString(R.string.app_public_know);
        String noText = LibKit.INSTANCE.getContext().getString(android.R.string.no);
        // This style contains Message_Small and No_Canceled, so the text is 12 and the dialog
        // cannot be cancelled.
        String dialogTag = "DialogStyle_Tips_Message_Small_No_Canceled";
        NewuiSupportYesNoDialog dialogFragment = new NewuiSupportYesNoDialog(dialogTag, title, message, yesText, noText, false, false, null);
        if (context instanceof Fragment) {
            FragmentManager fm = ((Fragment) context).getChildFragmentManager();
            dialogFragment.show(fm, dialogTag);
        } else if (context instanceof SuperUI) {
            FragmentManager fm = ((SuperUI) context).getSupportFragmentManager();
            dialogFragment.show(fm, dialogTag);
        }
        return dialogFragment;
    }

    public static NewuiSupportYesNoDialog showDialog(FragmentManager fm, String dialogStyle, String title, String message,
                                                     boolean showNegative, boolean
                                                             dimmed, DialogCallback listener) {
        // Fails early with a clear message, before the constructor would dereference the style.
        if (dialogStyle == null) {
            throw new IllegalArgumentException("The dialog tag must not be null!");
        }
        String yesText = LibKit.INSTANCE.getContext().getString(android.R.string.yes);
        String noText = LibKit.INSTANCE.getContext().getString(android.R.string.no);
        NewuiSupportYesNoDialog dialogFragment = new NewuiSupportYesNoDialog(dialogStyle, title,
                message, yesText, noText, showNegative, dimmed, listener);
        dialogFragment.show(fm, dialogStyle);
        return dialogFragment;
    }


}
