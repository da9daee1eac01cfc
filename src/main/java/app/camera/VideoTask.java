/*
 * Runnable with two behaviours on a GalbedexC12VideoFragment, chosen by the constructor's type.
 * Type 0 clears tracking and the target selection. Any other type first checks that the fragment's
 * frame statistics are not disabled. It then turns on the cached range-display flag, shows or
 * hides the cached lock-coordinate overlay by camera model, and restarts the fragment's ranging
 * poll on the shared LibKit handler. FragmentTask's non-zero branch turns the same flag back off.
 */
package app.camera;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.galbedex.rcsdk.common.payload.VideoStreamType;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.view.video.SetTargetView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoTask implements Runnable {
    public final int type;
    public final GalbedexC12VideoFragment fragment;

    public VideoTask(GalbedexC12VideoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    GalbedexC12VideoFragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Unlike VideoActionTask's default branch, this path leaves the fragment's
                    // delayed action untouched.
                    fragment.setTrackingType(VideoStreamType.Unknown);
                    SetTargetView setTargetView = fragment.setTargetView;
                    if (setTargetView != null) {
                        setTargetView.resetSelection();
                        return;
                    }
                    return;
                }
            default:
                {
                    GalbedexC12VideoFragment fragment2 = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment2, "this$0");
                    // With frame statistics disabled the task does nothing at all, including the
                    // ranging poll.
                    if (!fragment2.frameStatsDisabled) {
                        int visibility;
                        CacheHelper cacheHelper = CacheHelper.INSTANCE;
                        cacheHelper.setMIsShowRang(true);
                        // The overlay is touched only when both the overlay frame and its text
                        // view are cached.
                        if (!(CacheHelper.INSTANCE.getMutilshowailocklnglatFragment() == null || CacheHelper.INSTANCE.getMutilailocklnglatTextView() == null)) {
                            FrameLayout mutilshowailocklnglatFragment = CacheHelper.INSTANCE.getMutilshowailocklnglatFragment();
                            // Only an overlay that is currently GONE gets its visibility updated.
                            visibility = (mutilshowailocklnglatFragment == null || mutilshowailocklnglatFragment.getVisibility() != View.GONE) ? 0 : 1;
                            if (visibility != 0) {
                                // The variable now holds the camera type. The six C13 and C14
                                // visible and infrared models show the overlay, and every other
                                // model makes it INVISIBLE rather than GONE.
                                visibility = fragment2.cameraType;
                                if (visibility == SelectCameraEnum.GALBEDEX_C13VL.getType() || visibility == SelectCameraEnum.GALBEDEX_C13IR.getType() || visibility == SelectCameraEnum.GALBEDEX_C14VL.getType() || visibility == SelectCameraEnum.GALBEDEX_C14IR.getType() || visibility == SelectCameraEnum.GALBEDEX_C14PROVL.getType() || visibility == SelectCameraEnum.GALBEDEX_C14PROIR.getType()) {
                                    FrameLayout mutilshowailocklnglatFragment2 = CacheHelper.INSTANCE.getMutilshowailocklnglatFragment();
                                    if (mutilshowailocklnglatFragment2 != null) {
                                        mutilshowailocklnglatFragment2.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mutilshowailocklnglatFragment = CacheHelper.INSTANCE.getMutilshowailocklnglatFragment();
                                    if (mutilshowailocklnglatFragment != null) {
                                        mutilshowailocklnglatFragment.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                        LibKit libKit = LibKit.INSTANCE;
                        Handler handler = libKit.getHandler();
                        // Throws NullPointerException if LibKit has no handler, before anything is
                        // posted.
                        Intrinsics.checkNotNull(handler);
                        // Any queued copies of the poll task are removed before a fresh one is
                        // posted, so repeated runs restart polling instead of stacking copies.
                        handler.removeCallbacks(fragment2.rangingPollTask);
                        handler.post(fragment2.rangingPollTask);
                    }
                }
        }
    }
}
