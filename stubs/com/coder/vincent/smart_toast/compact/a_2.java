// Stand-in for SmartToast's compact toast (library not served; the tree names the class by its
// renamed name a_2): the popup window that shows the toast.
package com.coder.vincent.smart_toast.compact;

import android.widget.PopupWindow;

public class a_2 {
    private final PopupWindow window;

    public a_2(PopupWindow window) {
        this.window = window;
    }

    /** The toast's popup window. */
    public PopupWindow g() {
        return window;
    }
}
