package org.britevel.android.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The cover the X30 video page lays over its video (its layout's SplashView); the page only keeps
 * it, it draws its children and background as set in the layout.
 */
public class SplashView extends FrameLayout {

    /**
     * Both constructors only pass through; the look comes entirely from its layout.
     */
    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
