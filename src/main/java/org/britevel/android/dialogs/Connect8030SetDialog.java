package org.britevel.android.dialogs;

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.SelectConnectCfg;

/**
 * The AR8030 link's connect settings dialog: no layout of its own is in the tree, so it shows the
 * connect settings dialog's panel for the given device.
 */
public class Connect8030SetDialog extends NewuiConnectSetDialog {
    public Connect8030SetDialog() {
    }

    public Connect8030SetDialog(String tag, SelectDeviceEnum deviceType) {
        super(tag, deviceType, SelectConnectCfg.getCfgByDevice(deviceType));
    }
}
