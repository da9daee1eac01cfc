/*
 * Two press-and-hold touch handlers in one class, picked by kind. Kind 0 casts the host to
 * EasyVideoFragment and the view to ImageView, then drives zoom-in through the video controller
 * and swaps between blue and white icons. Any other kind casts the host to
 * GalbedexC20VideoFragment and the view to FloatingActionButton, then drives focus through
 * GalbedexControl and marks the button activated while it is held. The fields are typed Object so
 * that one class can hold either pairing, and the casts in each branch need the stored objects to
 * match the kind.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galbedex.fly.R;

import kotlin.jvm.internal.Intrinsics;
import app.model.VideoControlListener;

import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class ZoomTouchListener implements View.OnTouchListener {
    /**
     * 0 picks the zoom branch; every other value picks the focus branch.
     */
    public final int kind;
    public final Object fragment;
    public final Object view;

    public ZoomTouchListener(EasyVideoFragment easyVideoFragment, ImageView imageView, int i) {
        this.kind = i;
        this.fragment = easyVideoFragment;
        this.view = imageView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0: {
                // A host or view of another type fails here with ClassCastException on the first
                // touch.
                EasyVideoFragment host = (EasyVideoFragment) fragment;
                ImageView imageView = (ImageView) view;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(imageView, "$this_apply");
                int action = event.getAction();
                int icon;
                // For kind 0, DOWN starts zoom-in and UP or CANCEL stops it. Other actions leave
                // zoom running and keep the current icon.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                    VideoControlListener videoControlListener = host.videoController;
                    if (videoControlListener != null) {
                        videoControlListener.onVideoControl(VideoControlEnum.ZOOM_STOP, null, null);
                    }
                    // White marks the idle state, and the blue set on DOWN marks an active zoom.
                    // Each branch sends its command only when a controller exists, but the icon
                    // changes either way.
                    icon = R.mipmap.icon_zoom_reduce_white;
                } else {
                    VideoControlListener videoControlListener = host.videoController;
                    if (videoControlListener != null) {
                        videoControlListener.onVideoControl(VideoControlEnum.ZOOM_IN, null, null);
                    }
                    icon = R.mipmap.icon_zoom_reduce_blue;
                }
                // Runs for DOWN, UP and CANCEL only, because other actions returned above.
                imageView.setImageResource(icon);
                return true;
            }
            default: {
                // The cast checks the host's type, and after that the host is used only through
                // its BaseVideoFragment field galbedexControl.
                BaseVideoFragment host = (GalbedexC20VideoFragment) fragment;
                ImageButton button = (FloatingActionButton) view;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(button, "$it");
                int action = event.getAction();
                // Actions other than DOWN, UP and CANCEL, such as moves, send no command and leave
                // the activated state unchanged.
                if (action != MotionEvent.ACTION_DOWN) {
                    // ACTION_CANCEL stops focus just like UP, so an interrupted gesture cannot
                    // leave focus adjusting.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        GalbedexControl galbedexControl = host.galbedexControl;
                        if (galbedexControl != null) {
                            // STOP is sent only when a GalbedexControl exists, but the button is
                            // deactivated either way.
                            galbedexControl.focus(GalbedexControl.FOCUS.STOP);
                        }
                        button.setActivated(false);
                    }
                } else {
                    GalbedexControl galbedexControl = host.galbedexControl;
                    if (galbedexControl != null) {
                        // ADD is sent once on DOWN, and focus keeps going until UP or CANCEL sends
                        // STOP.
                        galbedexControl.focus(GalbedexControl.FOCUS.ADD);
                    }
                    button.setActivated(true);
                }
                // Consumed in every case, so the UP or CANCEL that stops focus reaches this
                // listener.
                return true;
            }
        }
    }
}
