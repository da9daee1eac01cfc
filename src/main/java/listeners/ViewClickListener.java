/*
 * Callback for a click on a list item that passes the clicked view and its position.
 */
package listeners;

import android.view.View;

public interface ViewClickListener {
    void onItemClick(View view, int position);
}
