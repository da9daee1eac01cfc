package mission;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One item of the mission being edited, as the editor's proxy (AppSettings) holds it: the item
 * and its place among the proxy's items.
 */
public class MissionItemHolder {

    /** The mission proxy this item belongs to. */
    public final AppSettings mission;

    public final MissionItem item;

    /** Set when the map drew a survey without its polygon. */
    private boolean polygonBroken;

    public MissionItemHolder(AppSettings mission, MissionItem item) {
        this.mission = mission;
        this.item = item;
    }

    /** Position among the proxy's items, -1 when removed. */
    public int getIndex() {
        return mission.items.indexOf(this);
    }

    /** The item after this one ({@code next}) or before it; null at either end. */
    public MissionItemHolder getNeighbour(boolean next) {
        int index = getIndex();
        if (index < 0) {
            return null;
        }
        int neighbour = next ? index + 1 : index - 1;
        return neighbour >= 0 && neighbour < mission.items.size() ? mission.items.get(neighbour) : null;
    }

    /**
     * The points this item adds to the drawn mission path: a spatial item's coordinate, a survey's
     * grid, a fly track's points; none for commands. {@code previous} is where the path stood.
     */
    public List<LatLong> getPathPoints(LatLong previous) {
        if (item instanceof BaseSpatialItem) {
            LatLong coordinate = ((BaseSpatialItem) item).coordinate;
            return coordinate == null ? Collections.<LatLong>emptyList() : Collections.singletonList(coordinate);
        }
        if (item instanceof Survey) {
            List<LatLong> grid = ((Survey) item).gridPoints;
            return grid == null ? Collections.<LatLong>emptyList() : new ArrayList<>(grid);
        }
        if (item instanceof FlyTrack) {
            List<? extends LatLong> points = ((FlyTrack) item).gridPoints;
            return points == null ? Collections.<LatLong>emptyList() : new ArrayList<LatLong>(points);
        }
        return Collections.emptyList();
    }

    /** Whether the editor has this item selected. */
    public boolean isSelected() {
        return mission.editorState.isSelected(this);
    }

    public boolean isPolygonBroken() {
        return polygonBroken;
    }

    public void setPolygonBroken(boolean polygonBroken) {
        this.polygonBroken = polygonBroken;
    }
}
