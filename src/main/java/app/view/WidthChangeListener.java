/*
 * Global-layout listener that reports the view each time it gets a new positive width. It removes
 * itself once a layout pass repeats the last reported width. lastWidth stays null until the first
 * report.
 */
package app.view;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function1;

public final class WidthChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public Integer lastWidth;
    public final View view;
    public final Function1 callback;

    public WidthChangeListener(View view, Function1 callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        Integer num = this.lastWidth;
        if (num != null) {
            int measuredWidth = this.view.getMeasuredWidth();
            // A pass whose width equals the last reported one ends listening. For example, widths
            // 0, 300, 300 report 300 once, then the third pass removes the listener.
            if (num != null && num.intValue() == measuredWidth) {
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            }
        }
        // A pass with zero width or zero height is skipped without recording anything, so the
        // callback only ever gets a view that has been laid out.
        if (this.view.getMeasuredWidth() > 0 && this.view.getMeasuredHeight() > 0) {
            Integer num2 = this.lastWidth;
            int measuredWidth2 = this.view.getMeasuredWidth();
            if (!(num2 != null ? num2.intValue() == measuredWidth2 : false)) {
                this.lastWidth = Integer.valueOf(this.view.getMeasuredWidth());
                this.callback.invoke(this.view);
            }
        }
    }
}
