/*
 * Receives a RectF each time a matrix change is reported.
 */
package app.gesture;

import android.graphics.RectF;

public interface RectListener {

    void onMatrixChanged(RectF rect);
}
