/*
 * Touch handler that attaches a MapEventListener, takes a gesture listener and receives motion
 * events, returning a boolean for each.
 */
package app.model;

import android.view.MotionEvent;

import org.britevel.android.view.GestureDetectorView;

public interface TouchListener {
    void onMapAttached(MapEventListener listener);
    void setGestureListener(GestureDetectorView.GestureListener listener);
    boolean onTouchEvent(MotionEvent event);
}
