package app.camera;

import android.app.Activity;
import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

/**
 * Action 0 opens the C10 tree menu, 1 toggles ranging (VideoActionTask 1) on the UI thread, and any other value
 * opens the stream (RTMP) settings.
 */
public final class VideoMenuClickListener implements View.OnClickListener {
    public final int action;
    public final GalbedexC12VideoFragment fragment;

    public VideoMenuClickListener(GalbedexC12VideoFragment galbedexC12VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC12VideoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Anchor the menu to the dedicated view when present, else to the clicked view.
                View anchor = this.fragment.adjustRightView;
                if (anchor != null) {
                    this.fragment.showPopupMenu(anchor, R.menu.menu_video_c10, false);
                } else {
                    this.fragment.showPopupMenu(view, R.menu.menu_video_c10, false);
                }
                return;
            }
            case 1: {
                Activity activity = this.fragment.getActivity();
                // If the fragment is detached, getActivity is null and the click is dropped.
                if (activity != null) {
                    activity.runOnUiThread(new VideoActionTask(this.fragment, 1));
                }
                return;
            }
            default:
                // The camera type is logged before the stream settings are shown.
                LogUtils.INSTANCE.test("xyz-camType= " + this.fragment.cameraType);
                this.fragment.showStreamSettings();
                return;
        }
    }
}
