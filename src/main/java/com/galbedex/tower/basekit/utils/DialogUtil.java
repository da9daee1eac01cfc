/*
 * Builds two pieces of UI without showing them: a yes/no confirmation dialog and an anchored popup
 * menu. Callers get the builder or menu back and must call show() themselves.
 */
package com.galbedex.tower.basekit.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;

import kotlin.jvm.internal.Intrinsics;

public final class DialogUtil {
    public static final DialogUtil INSTANCE = new DialogUtil();

    private DialogUtil() {
    }

    public final AlertDialog.Builder remindDialog(final Context context, final int messageId, final DialogInterface.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Only the positive button runs the caller's listener. The negative button has no
        // listener, so tapping it just dismisses the dialog. The title is always the app name.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(messageId).setPositiveButton(android.R.string.yes, listener).setNegativeButton(android.R.string.no, null);
        Intrinsics.checkNotNullExpressionValue(builder, "Builder(context)\n       \u2026ndroid.R.string.no, null)");
        return builder;
    }

    public final PopupMenu showListPop(final Context context,
            final View view,
            final int menuRes,
            final PopupMenu.OnMenuItemClickListener listener) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The view is the menu's anchor and is not null-checked here, unlike context and listener.
        final PopupMenu menu = new PopupMenu(context, view);
        menu.getMenuInflater().inflate(menuRes, menu.getMenu());
        menu.setOnMenuItemClickListener(listener);
        return menu;
    }
}
