package support;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.britevel.android.newuibase.NewUIBaseDialog;

/**
 * Touches on a new-UI dialog's window: the window is transparent around the bound layout, so a
 * touch that lifts outside that layout closes the dialog; touches on the layout pass on.
 */
public class DialogTouchListener implements View.OnTouchListener {
    public final NewUIBaseDialog dialog;

    public DialogTouchListener(NewUIBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift decides, so a touch that ends on the layout keeps the dialog open. Without
        // a bound layout, every touch passes on.
        if (event.getAction() != MotionEvent.ACTION_UP || dialog.rootView == null) {
            return false;
        }
        Rect bounds = new Rect();
        dialog.rootView.getGlobalVisibleRect(bounds);
        // Raw coordinates are screen-based, like getGlobalVisibleRect. The event's own x and y are
        // relative to v.
        if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
