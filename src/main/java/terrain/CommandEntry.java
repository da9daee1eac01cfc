package terrain;

import com.IxbeNex.common.msg_mission_item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Entry of a simple mission item: the MAVLink items it was given. */
public class CommandEntry extends TerrainPointEntry {

    private final List<msg_mission_item> items;

    public CommandEntry(TerrainPointHolder holder, msg_mission_item... items) {
        super(holder);
        // The items are copied into a mutable list, so the caller's array can change later without
        // affecting the entry.
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    @Override
    public List<msg_mission_item> getMissionItems() {
        // The list is returned itself, not copied. Edits to its items, as SpatialTerrainEntry
        // makes, stay in this entry.
        return items;
    }
}
