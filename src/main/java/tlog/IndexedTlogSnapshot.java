/*
 * Extends a tlog snapshot with a mutable position index and a loaded flag, both passed in
 * alongside the base snapshot data.
 */
package tlog;

import com.raltatix.android.client.utils.TLogParser;

import java.util.HashMap;
import java.util.List;

public final class IndexedTlogSnapshot extends TlogSnapshot {

    public int index;

    public boolean loaded;

    /**
     * The three collections must be non-null, because the base constructor checks them.
     */
    public IndexedTlogSnapshot(HashMap<String, TLogParser.Event> statusEventMap, List<? extends TLogParser.Event> gpsEventList,
                               List<? extends TLogParser.Event> textEventList, TLogParser.Event event, long timestamp, int index,
                               boolean loaded)
    {
        super(statusEventMap, gpsEventList, textEventList, event, timestamp);
        this.index = index;
        this.loaded = loaded;
    }


}
