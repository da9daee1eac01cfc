/*
 * Receives a tap on an ImageView.
 */
package app.gesture;

import android.widget.ImageView;

public interface ViewTapListener {

    void onViewTap(ImageView view);

}
