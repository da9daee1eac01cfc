/*
 * Mission-item marker for landing items with two icon sets, chosen by variant: 0 maps to the
 * landing icons and every other value to the delivery icons. Variant 1 builds its own labelled
 * bitmap, numbered from the item's number range. Every other variant uses the base-class drawing,
 * which picks getIconResId or getSelectedIconResId depending on the editor's selection.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.galbedex.fly.R;

import mission.AppSettings;
import app.map.GuidedMarkerFactory;
import mission.MissionItemHolder;

public class LandMarker extends MissionItemMarker {

    /**
     * Set once in the constructor; it chooses both the icon pair and the path createIcon takes.
     */
    public final int variant;

    public LandMarker(MissionItemHolder missionItem, int variant) {
        super(missionItem);
        this.variant = variant;
    }

    @Override
    public Bitmap createIcon(Resources resources) {
        // Only value 1 takes the custom path, and 0 or any unknown value goes to super.createIcon;
        // inside case 1 variant is 1, so both inner switches resolve to the delivery icons.
        switch (variant) {
            case 0:
            default:
                return super.createIcon(resources);
            case 1:
                final int iconResId;
                if (item.isSelected()) {
                    // 选择状态
                    switch (variant) {
                        case 0: // 降落
                            iconResId = R.drawable.ic_wp_land_selected;
                            break;
                        default:
                            iconResId = R.drawable.ic_spline_wp_temp_land_delivery_selected;
                            break;
                    }
                } else {
                    switch (variant) {
                        case 0: // 降落
                            iconResId = R.drawable.ic_wp_land;
                            break;
                        default:
                            iconResId = R.drawable.ic_spline_wp_temp_land_delivery;
                            break;
                    }
                }
                AppSettings settings = item.mission;
                // The label is element 0 of getItemNumberRange, e.g. a range {5, 8} shows "5"; the
                // empty second text and flag 0 passed here differ from the base class, which
                // passes null.
                int number = settings.getItemNumberRange(item)[0];
                String text = Integer.toString(number);
                return GuidedMarkerFactory
                        .drawLabeledMarker(resources, iconResId, text, "", 0);
        }
    }

    /**
     * Any value other than 0, including 1, yields the delivery icons.
     */
    @Override
    public int getIconResId() {
        switch (variant) {
            case 0: // 降落
                return R.drawable.ic_wp_land;
            default:
                return R.drawable.ic_spline_wp_temp_land_delivery;
        }
    }

    @Override
    public int getSelectedIconResId() {
        switch (variant) {
            case 0: // 降落
                return R.drawable.ic_wp_land_selected;
            default:
                return R.drawable.ic_spline_wp_temp_land_delivery_selected;
        }
    }

}
