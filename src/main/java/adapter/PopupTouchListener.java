/*
 * Passes a view's touch events to the EasyVideoFragment's presenter and returns the presenter's
 * result as the consumed flag.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.model.TouchListener;

import org.britevel.android.fragments.video.EasyVideoFragment;

public final class PopupTouchListener implements View.OnTouchListener {
    public final EasyVideoFragment fragment;

    public PopupTouchListener(EasyVideoFragment easyVideoFragment) {
        fragment = easyVideoFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        EasyVideoFragment host = fragment;
        Intrinsics.checkNotNullParameter(host, "this$0");
        TouchListener presenter = host.presenter;
        // Without a presenter the event is still reported as consumed, so the view's own touch
        // handling is skipped.
        if (presenter == null) {
            return true;
        }
        Intrinsics.checkNotNullExpressionValue(event, "event");
        return presenter.onTouchEvent(event);
    }
}
