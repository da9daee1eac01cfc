/*
 * Runnable that performs one of two deferred UI actions on a GalbedexC12VideoFragment, chosen by
 * the type fixed at construction. Type 0 closes the switch popup, but only when the connected APM
 * type is 8. Any other type turns off the cached range-display flag and hides the target
 * coordinates.
 */
package app.camera;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.model.AppConnectCfg;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTask implements Runnable {
    public final int type;
    public final GalbedexC12VideoFragment fragment;

    public FragmentTask(GalbedexC12VideoFragment fragment, int type) {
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
                    if (AppConnectCfg.INSTANCE.getApmType() == 8) {
                        fragment.dismissSwitchPopup();
                        return;
                    }
                    return;
                }
            default:
                {
                    GalbedexC12VideoFragment fragment2 = this.fragment;
                    Intrinsics.checkNotNullParameter(fragment2, "this$0");
                    // This is the reverse of VideoTask's non-zero branch, which sets the same
                    // CacheHelper flag to true.
                    CacheHelper.INSTANCE.setMIsShowRang(false);
                    fragment2.hideTargetLatLng();
                }
        }
    }
}
