/*
 * Transparent full-size overlay that attaches itself to the button's parent view when constructed.
 * A click on it, while o() on the button returns false, first tells the button's callback to close
 * and then calls s() if i0 is set.
 */
package boommenu.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nightonke.boommenu.BoomMenuButton;

@SuppressLint({"ViewConstructor"})
public class DimLayout extends FrameLayout {
    public int dimColor;

    public DimLayout(Context context, final BoomMenuButton boomButton) {
        super(context);
        this.dimColor = boomButton.getDimColor();
        ViewGroup viewGroup = boomButton.getParentView();
        // Uses the parent's current pixel size; before the parent is laid out both values are 0.
        setLayoutParams(new ViewGroup.LayoutParams(viewGroup.getWidth(), viewGroup.getHeight()));
        // Starts fully transparent; dimColor is only stored here.
        setBackgroundColor(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!boomButton.o()) {
                    AnimationCallback callback = boomButton.c0_3;
                    if (callback != null) {
                        callback.onClose();
                    }
                    if (boomButton.i0) {
                        boomButton.s();
                    }
                }
            }
        });
        // Keeps touches from being split across several child views.
        setMotionEventSplittingEnabled(false);
        viewGroup.addView(this);
    }
}
