/*
 * Static, process-wide holder for the long drone parameter grid items and a ChanAutoListener
 * delegate shared by every caller.
 */
package app.ui.helpers;

import java.util.ArrayList;

import org.britevel.android.newuigriditemdata.SetLongDroneParameterItemData;

import app.callbacks2.ChanAutoListener;

public final class LongParamRegistry {
    public static final LongParamRegistry INSTANCE = null;
    public static ChanAutoListener longParamDelegate;
    public static ArrayList<SetLongDroneParameterItemData> longParamItems = new ArrayList<>();
}
