/*
 * A seek bar drawn rotated a quarter turn counter-clockwise, whose touches along the view's height
 * set the progress, with the top at max and the bottom at 0. Width and height are swapped in
 * measure and size callbacks, so the inherited horizontal logic treats the tall side as the bar's
 * length. The change listener is also kept locally so the custom touch handling can report to it.
 */
package org.britevel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.galbedex.tower.basekit.utils.LogUtils;

public class WDVerticalSeekBar extends AppCompatSeekBar {
	
	public SeekBar.OnSeekBarChangeListener progressListener;

	public WDVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public WDVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Rotate the canvas so the bar is drawn vertically
	@Override
	public void onDraw(Canvas c) {
		c.rotate(-90);
		// After the −90° rotation the drawing sits above the view, and shifting by the height
		// brings it back inside the bounds.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back. The parent therefore gets a
		// tall view while the bar logic sees a wide one.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		int w = getMeasuredHeight();
		int h = getMeasuredWidth();
		setMeasuredDimension(w, h);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Measured from the top. Example: max 100, height 400, touch at y = 100 gives 100
				// − 25 = 75.
				int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
				setProgress(progress);
				LogUtils.INSTANCE.test("Progress=" + getProgress());
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				if(progressListener!=null) {
					// UP reports only onStopTrackingTouch, DOWN and MOVE report onProgressChanged
					// as from the user, and onStartTrackingTouch is not called here.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						progressListener.onStopTrackingTouch(this);
					} else {
						progressListener.onProgressChanged(this, getProgress(), true);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return true;
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		super.setOnSeekBarChangeListener(l);
		// Kept so onTouchEvent can call the listener directly, since it bypasses the inherited
		// touch handling.
		this.progressListener = l;
	}
}
