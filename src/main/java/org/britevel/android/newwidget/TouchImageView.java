/*
 * Turns raw touches on an image into tap and long-press callbacks. A press held 500 ms fires
 * onPressChanged(true); lifting or cancelling after that fires onPressChanged(false), while
 * lifting sooner cancels the pending long press and fires onTap. Every callback runs through the
 * handler, and each event still goes on to ImageView's own handling.
 */
package org.britevel.android.newwidget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class TouchImageView extends ImageView {
    public TouchListener listener;
    /**
     * Created with the constructing thread's looper, so every callback is posted to that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Set by longPressTask and cleared only when releaseTask runs, so it decides how the next up
     * or cancel is handled.
     */
    public boolean longPressed;

    public TouchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        setClickable(true);
    }

    public interface TouchListener {
        void onPressChanged(boolean isPressed);

        void onTap();
    }

    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (null != listener) {
                listener.onPressChanged(true);
            }
        }
    };

    public final Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            longPressed = false;
            if (null != listener) {
                listener.onPressChanged(false);
            }
        }
    };

    public final Runnable clickTask = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onTap();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(longPressTask, 500);
                break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancel before the long press fires only drops the pending task and never
                // reports a tap.
                if (!longPressed) {
                    handler.removeCallbacks(longPressTask);
                } else {
                    handler.post(releaseTask);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!longPressed) {
                    handler.removeCallbacks(longPressTask);
                    handler.post(clickTask);
                } else {
                    handler.post(releaseTask);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public TouchListener getOnTouchListener() {
        return listener;
    }

    public void setMyOnTouchListener(TouchListener listener) {
        this.listener = listener;
    }

}
