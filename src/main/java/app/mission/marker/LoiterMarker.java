/*
 * Mission-item marker for loiter items: variant 0 uses the clockwise-circle icons and every other
 * variant the terrain icons. Variant 1 draws its own bitmap labelled with the fixed text "H0".
 * Other variants defer to the base class, which labels the icon with the item's mission number and
 * uses the selected icon when the editor marks the item.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.galbedex.fly.R;

import app.map.GuidedMarkerFactory;
import mission.MissionItemHolder;

public class LoiterMarker extends MissionItemMarker {

    /**
     * Set once in the constructor; picks both the icon pair and the drawing path in createIcon.
     */
    public final int variant;

    public LoiterMarker(MissionItemHolder missionItem, int variant) {
        super(missionItem);
        this.variant = variant;
    }

    @Override
    public Bitmap createIcon(Resources resources) {
        // Case 0 shares the base-class path with default; only value 1 builds the bitmap here, and
        // since variant is 1 there, the inner switches resolve to the terrain icons.
        switch (variant) {
            case 0:
            default:
                return super.createIcon(resources);
            case 1:
                final int iconResId;
                if (item.isSelected()) {
                    // 选择状态
                    switch (variant) {
                        case 0: // 顺时针盘旋
                            iconResId = R.drawable.ic_wp_loiter_selected;
                            break;
                        default:
                            iconResId = R.drawable.ic_wp_terrain_selected;
                            break;
                    }
                } else {
                    switch (variant) {
                        case 0: // 顺时针盘旋
                            iconResId = R.drawable.ic_wp_circle_cw;
                            break;
                        default:
                            iconResId = R.drawable.ic_wp_terrain;
                            break;
                    }
                }
                // The label is the constant "H0" rather than an item number, so every variant-1
                // loiter marker shows the same text.
                return GuidedMarkerFactory
                        .drawLabeledMarker(resources, iconResId, "H0", "", 0);
        }
    }

    @Override
    public int getIconResId() {
        switch (variant) {
            case 0: // 顺时针盘旋
                return R.drawable.ic_wp_circle_cw;
            default:
                return R.drawable.ic_wp_terrain;
        }
    }

    @Override
    public int getSelectedIconResId() {
        switch (variant) {
            case 0: // 顺时针盘旋
                return R.drawable.ic_wp_loiter_selected;
            default:
                return R.drawable.ic_wp_terrain_selected;
        }
    }

}
