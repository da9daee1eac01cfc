/*
 * Captures tlog parser state at one moment: the latest event per category key, the GPS and text
 * event lists, a current event and a timestamp. findMavLinkMessage uses the category map to return
 * the MAVLink message of the event stored under a key.
 */
package tlog;

import com.IxbeNex.Messages.MAVLinkMessage;
import com.raltatix.android.client.utils.TLogParser;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class TlogSnapshot {

    /**
     * 类别 key， 不同类型的事件
     */
    public HashMap<String, TLogParser.Event> statusEventMap;
    /**
     * gps事件
     */
    public List<? extends TLogParser.Event> gpsEventList;
    /**
     * 文本消息事件
     */
    public List<? extends TLogParser.Event> textEventList;


    public TLogParser.Event event;

    public long timestamp;


    public TlogSnapshot(HashMap<String, TLogParser.Event> statusEventMap, List<? extends TLogParser.Event> gpsEventList, List<? extends TLogParser.Event> textEventList, TLogParser.Event event, long timestamp) {
        // A null collection fails construction with Kotlin's null-parameter exception; event may
        // be null.
        Intrinsics.checkNotNullParameter(statusEventMap, "statusEventMap");
        Intrinsics.checkNotNullParameter(gpsEventList, "gpsEventList");
        Intrinsics.checkNotNullParameter(textEventList, "textEventList");
        this.statusEventMap = statusEventMap;
        this.gpsEventList = gpsEventList;
        this.textEventList = textEventList;
        this.event = event;
        this.timestamp = timestamp;
    }


    /**
     * Returns null when the map is null, the tag has no entry, or the entry's event is null;
     * otherwise returns whatever getMavLinkMessage of that event gives.
     */
    public final MAVLinkMessage findMavLinkMessage(String tag) {
        HashMap<String, TLogParser.Event> map = this.statusEventMap;
        if (map != null) {
            TLogParser.Event event = map.get(tag);
            if (event != null) {
                return event.getMavLinkMessage();
            }
        }

        return null;
    }
}
