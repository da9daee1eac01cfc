/*
 * Subclasses BaseDevicesFragment only to return the logo name from the app's string resources.
 */
package org.britevel.android.fragments.devices;

import com.galbedex.fly.R;

public class DevicesFragment extends BaseDevicesFragment {

    @Override
    public String getLogoName() {
        return getString(R.string.app_logo_name);
    }

}
