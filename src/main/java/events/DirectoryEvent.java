package events;

import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;
import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;

/** How an FTP directory job (list, clear, create) goes: its kind, state, the entry at hand, the file, progress of total. */
public final class DirectoryEvent {
    public final ProfilesTypeEnum type;
    public final ProfilesStateEnum state;
    public final String path;
    public final String fileName;
    /**
     * current and total are passed as given; a receiver showing a percentage must guard against a
     * total of zero.
     */
    public final long current;
    public final long total;

    /**
     * Every field is final, so each step of a job needs its own event.
     */
    public DirectoryEvent(ProfilesTypeEnum type, ProfilesStateEnum state, String path, String fileName, long current, long total) {
        this.type = type;
        this.state = state;
        this.path = path;
        this.fileName = fileName;
        this.current = current;
        this.total = total;
    }
}
