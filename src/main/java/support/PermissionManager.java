package support;

import java.util.HashMap;
import java.util.Map;

/** The permission requests waiting for an answer, by request code (one screen-wide registry). */
public final class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    /**
     * Not synchronized. Each request code maps to one callback, and a second put replaces the
     * first.
     */
    public final Map<Integer, PermissionCallback> callbacks = new HashMap<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }
}
