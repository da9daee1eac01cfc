/*
 * Receives a drag by dx and dy on an ImageView.
 */
package app.gesture;

import android.widget.ImageView;

public interface ViewDragListener {
    void onDrag(ImageView view,float dx,float dy);
}
