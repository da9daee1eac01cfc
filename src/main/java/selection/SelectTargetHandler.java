package selection;

import com.galbedex.rcsdk.common.payload.AITarget;

import org.britevel.android.view.video.SetTargetView;

/**
 * Told which detected target a tap on the target-selection view picked: the view's size, the tap
 * and the target under it (the one nearest the tap's box centre when several are).
 */
public interface SelectTargetHandler extends SetTargetView.TargetListener2 {
    /**
     * The tap is in view pixels, and viewWidth and viewHeight are the size those pixels are
     * measured against. target is the detection picked for the tap.
     */
    void onSelectTarget(int viewWidth, int viewHeight, int x, int y, AITarget target);
}
