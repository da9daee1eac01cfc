package com.galbedex.tower.basekit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.britevel.android.newwidget.NewUICircleImageView;

/**
 * The account pages' avatar: an image drawn inside the circle its bounds hold, as the flight
 * screen's avatar is.
 */
public class CircleImageView extends NewUICircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * This constructor is needed for inflation from XML layouts. The attrs carry the layout's
     * attributes to the base view.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
