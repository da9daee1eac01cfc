/*
 * Touch listener for a C20 focus button. Pressing sends a REDUCE focus command to the fragment's
 * GalbedexControl and activates the button; releasing or cancelling sends STOP and deactivates it.
 */
package app.camera;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class FocusTouchListener implements View.OnTouchListener {
    public final GalbedexC20VideoFragment fragment;
    public final FloatingActionButton button;

    // focus is reduced while pressed and stopped on release or cancel
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Moves and other actions are consumed without effect.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                GalbedexControl control = fragment.galbedexControl;
                if (control != null) {
                    control.focus(GalbedexControl.FOCUS.STOP);
                }
                // The button is deactivated even when no control exists, so its look always
                // follows the finger.
                button.setActivated(false);
            }
        } else {
            GalbedexControl control = fragment.galbedexControl;
            if (control != null) {
                control.focus(GalbedexControl.FOCUS.REDUCE);
            }
            button.setActivated(true);
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener, so
        // the UP or CANCEL that sends STOP arrives here. It also skips the view's own touch
        // handling.
        return true;
    }

    public FocusTouchListener(GalbedexC20VideoFragment fragment, FloatingActionButton button) {
        this.fragment = fragment;
        this.button = button;
    }
}
