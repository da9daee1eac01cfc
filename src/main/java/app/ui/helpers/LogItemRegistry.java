/*
 * Static, process-wide holder for the remote flight log grid items, a count and a
 * PowerChangeListener delegate, shared by every caller.
 */
package app.ui.helpers;

import java.util.ArrayList;

import org.britevel.android.newuigriditemdata.SetLogRemoteFlightItemData;

import app.callbacks2.PowerChangeListener;

public final class LogItemRegistry {
    public static final LogItemRegistry INSTANCE = null;
    public static PowerChangeListener logDelegate;
    /**
     * Kept separately from logItems; nothing here keeps the two in step.
     */
    public static int itemCount = 0;
    public static ArrayList<SetLogRemoteFlightItemData> logItems = new ArrayList<>();
}
