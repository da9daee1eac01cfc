/*
 * Flat marker for survey geometry whose bitmap is fixed in the constructor. The first constructor
 * checks these cases in order: a non-null distance gives a metres label; a type other than 1, 2 or
 * 3 gives the polygon icon; type 3 gives the polygon-add icon; types 1 and 2 give the start icon
 * labelled from the item's number range. The second constructor builds a length label at the
 * midpoint of two points. The type also serves as the map group, and only type 0 can be dragged.
 */
package app.mission.marker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.Locale;

import geo.RangeUtils;
import app.map.GuidedMarkerFactory;
import mission.MissionItemHolder;

import org.britevel.android.view.WDDistanceMarkerView;
import org.britevel.android.maps.MapItem;

public class SurveyMarker extends MapItem {

    @Override
    public float getAnchorU() {
        return 0.5f;
    }

    @Override
    public float getAnchorV() {
        return 0.5f;
    }

    @Override
    public Bitmap createIcon(Resources resources) {
        return icon;
    }

    public final Bitmap icon;
    public final Survey survey;
    public final MissionItemHolder item;
    /**
     * Starts as the constructor's source and is replaced whole when onPositionChanged is called.
     */
    public LatLong position;
    public final int number;
    public final int type;

    public SurveyMarker(LatLong source, MissionItemHolder missionItem, Survey survey, int number, int type, Double distance) {
        this.item = missionItem;
        this.position = source;
        this.survey = survey;
        this.number = number;
        this.type = type;
        // A non-null distance wins over type for the bitmap, leaving type to set only the group id
        // and draggability, e.g. 25.06 becomes "25.1m".
        if (distance != null) {
            // 显示长度
            String text = String.format(Locale.US, "%.1fm", distance);
            WDDistanceMarkerView view = new WDDistanceMarkerView(LibKit.INSTANCE.getContext(), 1);
            icon = view.createBitmap(text);
            return;
        }

        if (type != 1 && type != 2 && type != 3) {
            item.isSelected();
            icon = BitmapFactory.decodeResource(LibKit.INSTANCE.getContext().getResources(), R.drawable.ic_wp_map_polygon);
            return;
        }
        if (type == 3) {
            final int iconResId = R.drawable.ic_wp_map_polygon_add;
            icon = BitmapFactory.decodeResource(LibKit.INSTANCE.getContext().getResources(), iconResId);
            return;
        }
        // Type 1 takes element 0 of the range and type 2 takes element 1, e.g. a range {4, 9}
        // shows "4" or "9"; the number field plays no part in this label.
        int rangeIndex = type == 1 ? 0 : 1;
        int[] itemNumberRange = item.mission.getItemNumberRange(item);
        String numberText = Integer.toString(itemNumberRange[rangeIndex]);
        icon = GuidedMarkerFactory
                .drawLabeledMarker(LibKit.INSTANCE.getContext().getResources(), R.drawable.ic_wp_icon_start, numberText, "", 1);
    }

    @Override
    public int getGroupId() {
        return type;
    }

    // 长度指示
    public SurveyMarker(LatLong start, LatLong end, MissionItemHolder missionItem, Survey survey, int number) {
        // The midpoint is the plain average of latitudes and of longitudes, e.g. (10, 20) and (12,
        // 24) give (11, 22). Since the distance is passed non-null, the icon is always the length
        // label; type 3 only sets the group.
        this(new LatLong((end.getLatitude() + start.getLatitude()) / 2,
                (end.getLongitude() + start.getLongitude()) / 2), missionItem, survey, number, 3,
                RangeUtils.getDistance(start, end));
    }

    @Override
    public LatLong getPosition() {
        return position;
    }

    /**
     * Only type 0 can be dragged, so length labels (type 3) and numbered start markers stay where
     * they were placed.
     */
    @Override
    public boolean isDraggable() {
        return type == 0;
    }

    @Override
    public void onPositionChanged(LatLong position) {
        this.position = position;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public boolean isVisibleOnMap() {
        return true;
    }
}
