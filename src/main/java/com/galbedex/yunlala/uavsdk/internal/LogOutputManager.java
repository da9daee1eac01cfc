package com.galbedex.yunlala.uavsdk.internal;

/** Where the SDK's log files go: the folder the SDK's init names (app cache/uavsdk_log). */
public class LogOutputManager {
    private static LogOutputManager instance;
    /**
     * volatile, so a path set on one thread is seen by readers on others.
     */
    private volatile String defPath;

    public static synchronized LogOutputManager getInstance() {
        if (instance == null) {
            instance = new LogOutputManager();
        }
        return instance;
    }

    public void setDefPath(String defPath) {
        this.defPath = defPath;
    }

    /**
     * Null until the path is set.
     */
    public String getDefPath() {
        return defPath;
    }
}
