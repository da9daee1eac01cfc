package app.mission.marker;

import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import mission.AppSettings;
import app.map.GuidedMarkerFactory;
import mission.MissionItemHolder;

import org.britevel.android.maps.MapItem;

/**
 * 航点标记
 */
public abstract class MissionItemMarker extends MapItem {

    /**
     * Markers that are bound to one mission item. Position is read from and written to the item
     * itself, so dragging the marker edits the mission.
     */
    public final MissionItemHolder item;

    @Override
    public Bitmap createIcon(Resources resources) {
        AppSettings settings = item.mission;
        // Selection is read from the editor state, not from the holder.
        boolean selected = settings.editorState.isSelected(item);
        int iconResId = selected ? getSelectedIconResId() : getIconResId();
        String text = Integer.toString(settings.getItemNumber(item));
        // Any exception from getAltitudeDelta is swallowed, so the icon is still drawn.
        try {
            settings.getAltitudeDelta(item);
        } catch (Exception ignored) {
        }
        return GuidedMarkerFactory
                .drawLabeledMarker(resources, iconResId, text, null, 0);
    }

    @Override
    public LatLong getPosition() {
        // item.item must be a BaseSpatialItem, or this cast throws ClassCastException.
        return ((BaseSpatialItem) item.item).getCoordinate();
    }

    @Override
    public void onPositionChanged(LatLong position) {
        // Only latitude and longitude are copied into the item's coordinate, and its other
        // fields stay as they were. getCoordinate() returns the object the item
        // holds, so the drag reaches the mission.
        LatLong itemPosition = ((BaseSpatialItem) item.item).getCoordinate();
        itemPosition.setLatitude(position.getLatitude());
        itemPosition.setLongitude(position.getLongitude());
    }


    @Override
    public float getAnchorU() {
        return 0.5f;
    }

    @Override
    public float getAnchorV() {
        return 0.5f;
    }

    public MissionItemMarker(MissionItemHolder missionItem) {
        this.item = missionItem;
    }

    public abstract int getIconResId();

    public abstract int getSelectedIconResId();

    @Override
    public boolean isVisibleOnMap() {
        return true;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }
}
