package events;

import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;
import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;

/** How a log list refresh or a log download goes: its kind, state, the log's name, progress of total (in steps of scale). */
public final class LogDownloadEvent {
    public final ProfilesTypeEnum type;
    public final ProfilesStateEnum state;
    public final String fileName;
    public final long current;
    public final long total;
    /**
     * Only carried along: nothing here divides current or total by scale.
     */
    public final int scale;

    /**
     * Every field is final, so each progress step of a download needs its own event.
     */
    public LogDownloadEvent(ProfilesTypeEnum type, ProfilesStateEnum state, String fileName, long current, long total, int scale) {
        this.type = type;
        this.state = state;
        this.fileName = fileName;
        this.current = current;
        this.total = total;
        this.scale = scale;
    }
}
