/*
 * Static, process-wide holder for the vehicle settings pages in both the older and newer enum
 * forms, their icon items, a count and a ChanIndexListener delegate.
 */
package app.ui.helpers;

import java.util.ArrayList;

import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.newuienums.NewuiSetVehiclePageEnum;
import org.britevel.android.newuigriditemdata.SetIconItemData;

import app.callbacks2.ChanIndexListener;

public final class VehiclePageRegistry {

    public static final VehiclePageRegistry INSTANCE = null;
    public static ChanIndexListener pageDelegate;
    public static int pageCount = 0;
    /**
     * The two page enum lists and iconItems are separate lists; nothing here keeps their sizes or
     * pageCount in step.
     */
    public static ArrayList<SetVehiclePageEnum> vehiclePages = new ArrayList<>();
    public static ArrayList<NewuiSetVehiclePageEnum> newuiVehiclePages = new ArrayList<>();
    public static ArrayList<SetIconItemData> iconItems = new ArrayList<>();
}
