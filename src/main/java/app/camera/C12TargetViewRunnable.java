/*
 * Shows or hides the target selection in the C12 page's SetTargetView, with the direction fixed by
 * show. Hiding clears selectionVisible and redraws whenever the view exists, whatever the APM
 * type.
 */
package app.camera;

import com.galbedex.rcsdk.common.payload.VideoStreamType;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.view.video.SetTargetView;

public final class C12TargetViewRunnable implements Runnable {
    public final boolean show;
    public final GalbedexC12VideoFragment fragment;

    @Override
    public final void run() {
        SetTargetView targetView;
        if (show) {
            // the target view is only shown for APM type 8
            if (AppConnectCfg.INSTANCE.getApmType() != 8) {
                return;
            }
            targetView = fragment.setTargetView;
            if (targetView == null) {
                return;
            }
            // The flag is set even when no redraw follows. For example, with APM type 8 and a
            // known stream type, the view looks unchanged until something else invalidates it.
            targetView.selectionVisible = true;
            // redrawn right away only while the stream type is unknown
            if (fragment.targetType != VideoStreamType.Unknown) {
                return;
            }
        } else {
            targetView = fragment.setTargetView;
            if (targetView == null) {
                return;
            }
            targetView.selectionVisible = false;
        }
        targetView.invalidate();
    }

    public C12TargetViewRunnable(boolean show, GalbedexC12VideoFragment fragment) {
        this.show = show;
        this.fragment = fragment;
    }
}
