package org.britevel.android.view.video;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Overlay of the video page on which the user draws the box of the target to track: trackBox is
 * placed and sized by the gesture handler while trackEnabled (setEnAble) holds.
 */
public class CameraTrackView extends FrameLayout {
    public boolean trackEnabled;
    public final View trackBox;

    public CameraTrackView(Context context) {
        this(context, null);
    }

    public CameraTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackBox = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(4, Color.GREEN);
        trackBox.setBackground(frame);
        trackBox.setVisibility(View.GONE);
        // Starts 0x0 at the top-left, so its translation is its corner within this view.
        addView(trackBox, new LayoutParams(0, 0));
    }

    public void setEnAble(Boolean enable) {
        // null counts as false; turning off hides the box but keeps its place and size.
        trackEnabled = Boolean.TRUE.equals(enable);
        if (!trackEnabled) {
            trackBox.setVisibility(View.GONE);
        }
    }

    /** Top-left corner of the track box as the gesture handler placed it (its translation). */
    public Point getTrackViewLeftTop() {
        // Translation is truncated to whole pixels, e.g. 100.7 gives 100.
        return new Point((int) trackBox.getTranslationX(), (int) trackBox.getTranslationY());
    }

    /** Bottom-right corner of the track box: its top-left plus the size the gesture handler set. */
    public Point getTrackViewBottomRight() {
        ViewGroup.LayoutParams size = trackBox.getLayoutParams();
        // e.g. corner (100, 50) and size 200x120 give (300, 170).
        return new Point((int) trackBox.getTranslationX() + size.width, (int) trackBox.getTranslationY() + size.height);
    }
}
