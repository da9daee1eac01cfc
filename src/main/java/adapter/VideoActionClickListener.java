/*
 * Stateless click listeners keyed by an int kind, with one shared static instance for each kind
 * from 0 to 6. Depending on the kind, a click does nothing, calls
 * CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave(), clears the DroneApi connecting flag, reveals
 * the clicked view and hands it to another listener, or shows a not-implemented toast. No fragment
 * reference is held, so the same instance can be attached to many views.
 */
package adapter;

import android.content.IntentFilter;
import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.nertc.NERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.widget.video.FullWidgetUartLinkVideo;

import app.core.DroneApi;
import app.camera.DebugClickListener;

public final class VideoActionClickListener implements View.OnClickListener {

    public static final VideoActionClickListener hdmiNoop = new VideoActionClickListener(0);
    public static final VideoActionClickListener npv3Developer = new VideoActionClickListener(1);
    public static final VideoActionClickListener c10NertcStop = new VideoActionClickListener(2);
    public static final VideoActionClickListener nertcStop = new VideoActionClickListener(3);
    public static final VideoActionClickListener c01ShowOverlay = new VideoActionClickListener(4);
    public static final VideoActionClickListener c10Developer = new VideoActionClickListener(5);
    public static final VideoActionClickListener notImplemented = new VideoActionClickListener(6);

    /**
     * Fixed at construction; any value above 5 or below 0 reaches the default toast branch.
     */
    public final int kind;

    public VideoActionClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                break;
            }
            case 1: {
                // Kinds 1 and 5 make the same call.
                CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                break;
            }
            case 2: {
                // Kinds 2 and 3 both clear the DroneApi connecting flag that the open button sets.
                DroneApi.getInstance().setConnecting(false);
                break;
            }
            case 3: {
                DroneApi.getInstance().setConnecting(false);
                break;
            }
            case 4: {
                // Kind 4 acts on the clicked view itself: the view is made visible and its
                // listener is replaced with DebugClickListener.stopRanging. Later clicks on that
                // view go to that listener and no longer reach this one.
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(DebugClickListener.stopRanging);
                break;
            }
            case 5: {
                CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                break;
            }
            default: {
                // Reached by notImplemented (kind 6) and by any kind not listed above.
                ToastShow.INSTANCE.showMsg(R.string.message_tip_not_implemented_yet);
                break;
            }
        }
    }
}
