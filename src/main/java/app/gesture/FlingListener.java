/*
 * Receives a fling's two motion events and its X and Y velocities.
 */
package app.gesture;

import android.view.MotionEvent;

public interface FlingListener {

    boolean onFling(MotionEvent motionEvent,MotionEvent motionEvent1,float vX,float vY);
}
