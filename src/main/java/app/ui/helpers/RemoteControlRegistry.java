/*
 * Static, process-wide holder for the remote control grid items and a separate count, shared by
 * every caller.
 */
package app.ui.helpers;

import java.util.ArrayList;

import org.britevel.android.newuigriditemdata.SetRemoteControlItemData;

public final class RemoteControlRegistry {
    public static final RemoteControlRegistry INSTANCE = null;
    public static int remoteCount = 0;
    public static ArrayList<SetRemoteControlItemData> remoteItems = new ArrayList<>();
}
