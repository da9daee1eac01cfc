/*
 * Static, process-wide holder for the more-settings grid items, a count and a ChanValueListener
 * delegate shared by every caller.
 */
package app.ui.helpers;

import java.util.ArrayList;

import org.britevel.android.newuigriditemdata.SetMoreSettingsItemData;

import app.callbacks2.ChanValueListener;

public final class MoreSettingsRegistry {
    public static final MoreSettingsRegistry INSTANCE = null;
    public static ChanValueListener settingsDelegate;
    /**
     * Kept separately from settingsItems; nothing here keeps the two in step.
     */
    public static int settingsCount = 0;
    public static ArrayList<SetMoreSettingsItemData> settingsItems = new ArrayList<>();
}
