/*
 * Editor action handler for a card wheel's text field: on Done or Enter it ends editing and moves
 * the wheel to the typed value, or shows a long toast when the adapter has no matching item.
 */
package app.ui.wheel;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.view.spinnerWheel.CardWheelHorizontalView;

import ui.wheel.AbstractWheelAdapter;

public class WheelEditorActionListener implements TextView.OnEditorActionListener {
    public final CardWheelHorizontalView view;

    public WheelEditorActionListener(CardWheelHorizontalView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            view.finishEditing();
            CharSequence text = v.getText();
            if (text != null) {
                AbstractWheelAdapter wheelAdapter = view.wheel.getViewAdapter();
                int index = wheelAdapter.getItemIndex(wheelAdapter.parseItem(text));
                // An index of -1 means the parsed value is not one of the wheel's items.
                if (index == -1) {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_entered_value_outside);
                } else {
                    view.wheel.setCurrentItem(index, true);
                }
            }
            // Returns true to consume the action even when the value was rejected; other actions
            // return false for default handling.
            return true;
        }
        return false;
    }
}
