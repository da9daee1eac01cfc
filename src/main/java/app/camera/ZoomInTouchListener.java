/*
 * Drives the C20 video page's zoom from a press-and-hold image. A press sends ZOOM.IN to the
 * fragment's control, a release sends ZOOM.STOP, and taps do nothing.
 */
package app.camera;

import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newwidget.TouchImageView;

public final class ZoomInTouchListener implements TouchImageView.TouchListener {
    public final GalbedexC20VideoFragment fragment;

    @Override
    public void onTap() {
    }

    public ZoomInTouchListener(GalbedexC20VideoFragment galbedexC20VideoFragment) {
        this.fragment = galbedexC20VideoFragment;
    }

    // Zooms in while pressed and stops zooming on release.
    @Override
    public void onPressChanged(boolean z) {
        GalbedexControl.ZOOM zoom;
        GalbedexControl galbedexControl;
        if (z) {
            // The control is read fresh on each press change. If it is null, the event is dropped,
            // so a release while there is no control sends no STOP.
            galbedexControl = this.fragment.galbedexControl;
            if (galbedexControl == null) {
                return;
            } else {
                zoom = GalbedexControl.ZOOM.IN;
            }
        } else {
            galbedexControl = this.fragment.galbedexControl;
            if (galbedexControl == null) {
                return;
            } else {
                zoom = GalbedexControl.ZOOM.STOP;
            }
        }
        // Each press change makes exactly one zoom call; a press followed by a release sends IN
        // and then STOP.
        galbedexControl.zoom(zoom);
    }
}
