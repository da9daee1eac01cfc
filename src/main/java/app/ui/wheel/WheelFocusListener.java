/*
 * Focus handler for a card wheel's text field: gaining focus selects all text so typing replaces
 * the value, and losing focus ends editing.
 */
package app.ui.wheel;

import android.view.View;

import org.britevel.android.view.spinnerWheel.CardWheelHorizontalView;

public class WheelFocusListener implements View.OnFocusChangeListener {

    public final CardWheelHorizontalView view;

    public WheelFocusListener(CardWheelHorizontalView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.editText.selectAll();
        } else {
            view.finishEditing();
        }
    }
}
