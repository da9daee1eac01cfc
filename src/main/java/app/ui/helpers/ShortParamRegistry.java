/*
 * Static, process-wide holder for the short drone parameter grid items and an AutoModeListener
 * delegate shared by every caller.
 */
package app.ui.helpers;

import java.util.ArrayList;

import org.britevel.android.newuigriditemdata.SetShortDroneParameterItemData;

import app.callbacks2.AutoModeListener;

public final class ShortParamRegistry {

    public static final ShortParamRegistry INSTANCE = null;
    public static AutoModeListener shortParamDelegate;
    public static ArrayList<SetShortDroneParameterItemData> shortParamItems = new ArrayList<>();
}
