package org.britevel.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label a distance marker shows on the map: the text on a rounded dark plate, drawn into a
 * bitmap for the marker icon. Style 0 is a measured distance (white text), 1 a survey side's
 * length (yellow text).
 */
public class WDDistanceMarkerView extends AppCompatTextView {

    public WDDistanceMarkerView(Context context, int style) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(style == 1 ? Color.YELLOW : Color.WHITE);
        setGravity(Gravity.CENTER);
        // 4 dp in pixels. At density 3 that is 12 px, giving 24 px padding at the sides, 12 px
        // above and below, and a 12 px corner radius.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        GradientDrawable plate = new GradientDrawable();
        // ARGB with alpha 0x99, so the black plate is about 60% opaque.
        plate.setColor(0x99000000);
        plate.setCornerRadius(padding);
        setBackground(plate);
    }

    /** The view showing text, measured and drawn at its natural size. */
    public Bitmap createBitmap(String text) {
        setText(text);
        // The view is not attached to a parent, so this measure alone sets its size: the text's
        // natural width, with no wrapping.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        // At least 1 px each way, because Bitmap.createBitmap throws on a zero width or height.
        int width = Math.max(1, getMeasuredWidth());
        int height = Math.max(1, getMeasuredHeight());
        // Layout gives the text and the background their bounds; draw needs them.
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
