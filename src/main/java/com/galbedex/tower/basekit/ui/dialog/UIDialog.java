package com.galbedex.tower.basekit.ui.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's plain (non-fragment) dialogs: keeps the context for the subclasses and, when
 * shown, applies the width a subclass asks for through getWindowWidth (0 keeps the theme's).
 */
public class UIDialog extends AppCompatDialog {

    /**
     * Kept as a public field so subclasses can reach the context they were built with.
     */
    public Context context;

    public UIDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UIDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /** Width of the window in pixels, or 0 for the theme's width. */
    public int getWindowWidth() {
        return 0;
    }

    @Override
    public void show() {
        // The width is set only after super.show(), once the window holds the theme's layout
        // params. Only the width is replaced, and a width of 0 or less leaves them as they are.
        super.show();
        int width = getWindowWidth();
        Window window = getWindow();
        if (width > 0 && window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
    }
}
