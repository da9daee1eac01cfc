package uiclick;

import android.view.View;

import org.britevel.android.view.DirectionView;

/**
 * The top button of a DirectionView (index 23): reports onTopClick to the view's delegate, if one
 * is set. The target must be a DirectionView.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Kept as Object; onClick casts it, so anything other than a DirectionView throws
     * ClassCastException on click.
     */
    public final Object target;
    public final int index;

    public ClickHandler(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        DirectionView.DirectionDelegate delegate = ((DirectionView) target).delegate;
        // With no delegate set the click is ignored; index is not read here.
        if (delegate != null) {
            delegate.onTopClick();
        }
    }
}
