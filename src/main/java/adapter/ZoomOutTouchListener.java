/*
 * Drives zoom from a press-and-hold image. DOWN sends ZOOM_OUT to the EasyVideoFragment's video
 * controller and shows the blue icon. UP or CANCEL sends ZOOM_STOP and restores the white icon.
 * The icon changes even when no controller is attached, and every event is consumed.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galbedex.fly.R;

import kotlin.jvm.internal.Intrinsics;
import app.model.VideoControlListener;

import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.EasyVideoFragment;

public final class ZoomOutTouchListener implements View.OnTouchListener {
    public final EasyVideoFragment fragment;
    public final ImageView view;

    public ZoomOutTouchListener(EasyVideoFragment easyVideoFragment, ImageView imageView) {
        fragment = easyVideoFragment;
        view = imageView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        EasyVideoFragment host = fragment;
        ImageView imageView = view;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(imageView, "$this_apply");
        int action = event.getAction();
        // White is the default, so the UP/CANCEL branch only has to send the stop; the DOWN branch
        // replaces it with blue.
        int icon = R.mipmap.icon_zoom_add_white;
        if (action == MotionEvent.ACTION_DOWN) {
            VideoControlListener videoControlListener = host.videoController;
            if (videoControlListener != null) {
                videoControlListener.onVideoControl(VideoControlEnum.ZOOM_OUT, null, null);
            }
            icon = R.mipmap.icon_zoom_add_blue;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            VideoControlListener videoControlListener2 = host.videoController;
            if (videoControlListener2 != null) {
                videoControlListener2.onVideoControl(VideoControlEnum.ZOOM_STOP, null, null);
            }
        } else {
            // Actions other than DOWN, UP and CANCEL change neither the zoom nor the icon.
            return true;
        }
        imageView.setImageResource(icon);
        // Consuming DOWN is what makes Android send the matching UP or CANCEL here. Returning
        // false would leave zoom running.
        return true;
    }
}
