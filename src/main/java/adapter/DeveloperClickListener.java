/*
 * Shared click handlers for developer and test buttons, with one static instance per kind so
 * callers reuse them instead of making new listeners. Kinds 0, 1 and 4 call CacheHelper's
 * mIsShowDeveloperTestBitSave. Kind 2 writes a test log line and kind 3 does nothing. Any other
 * kind shows the not-implemented toast. The handlers never read the clicked view, and kind is
 * their only state.
 */
package adapter;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.video.x30.X30VideoFragment;
import org.britevel.android.fragments.widget.video.FullWidgetUartLinkVideo;

public final class DeveloperClickListener implements View.OnClickListener {
    public static final DeveloperClickListener CUSTOM_SAVE;
    public static final DeveloperClickListener ASIA_SAVE;
    public static final DeveloperClickListener TRACKING_UP;
    public static final DeveloperClickListener TOPOTEK_ACTION;
    public static final DeveloperClickListener X30_SAVE;
    public static final DeveloperClickListener NOT_IMPLEMENTED;
    /**
     * Picks the branch in onClick. The static instances use 0 to 5, and every value outside 0 to 4
     * goes to the toast branch.
     */
    public final int kind;

    static {
        // Each constant is built with the kind its branch in onClick expects. The constructor is
        // public, so other kinds can still be made.
        CUSTOM_SAVE = new DeveloperClickListener(0);
        ASIA_SAVE = new DeveloperClickListener(1);
        TRACKING_UP = new DeveloperClickListener(2);
        TOPOTEK_ACTION = new DeveloperClickListener(3);
        X30_SAVE = new DeveloperClickListener(4);
        NOT_IMPLEMENTED = new DeveloperClickListener(5);
    }

    public DeveloperClickListener(int i) {
        kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (kind){
            case 0:
                CacheHelper companion = CacheHelper.INSTANCE;
                companion.mIsShowDeveloperTestBitSave();
                break;
            case 1:
                CacheHelper companion1 = CacheHelper.INSTANCE;
                companion1.mIsShowDeveloperTestBitSave();
                break;
            case 2:
                LogUtils.INSTANCE.test("cxc-Up-tracking");
                break;
            case 3:
                break;
            case 4:
                CacheHelper companion2 = CacheHelper.INSTANCE;
                companion2.mIsShowDeveloperTestBitSave();
                break;
            // Reached by NOT_IMPLEMENTED (kind 5) and by any unlisted kind.
            default:
                ToastShow companion3 = ToastShow.INSTANCE;
                companion3.showMsg(R.string.message_tip_not_implemented_yet);
                break;
        }
    }
}
