/*
 * Receives a view together with whether it is now attached.
 */
package app.ui.popup;

import android.view.View;

public interface ViewStateListener {
    void onViewStateChanged(View view, boolean attached);
}
