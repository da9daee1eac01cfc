/*
 * Shared click listeners selected by an int kind. Kinds 0 and 1 return without acting. Kind 2 and
 * every other value call CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave(). The four static
 * instances cover kinds 0 to 3. No view or fragment state is kept, so one instance can serve any
 * number of views.
 */
package adapter;

import android.view.View;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.video.NPV3VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment;

public final class TopotekVideoClickListener implements View.OnClickListener {

    public static final TopotekVideoClickListener npv3Noop = new TopotekVideoClickListener(0);
    public static final TopotekVideoClickListener c10Noop = new TopotekVideoClickListener(1);
    public static final TopotekVideoClickListener topotekDeveloper = new TopotekVideoClickListener(2);
    public static final TopotekVideoClickListener topotekVideoDeveloper = new TopotekVideoClickListener(3);

    /**
     * Fixed at construction and the only input to onClick; the clicked view is ignored.
     */
    public final int kind;

    public TopotekVideoClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                break;
            }
            // Catches kind 3 and any value outside 0 to 2, giving it the same call as kind 2.
            default: {
                CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                break;
            }
        }
    }
}
