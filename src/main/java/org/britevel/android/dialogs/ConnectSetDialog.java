package org.britevel.android.dialogs;

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.SelectConnectCfg;

/**
 * The old-UI connect settings dialog: shown through its new-UI twin, with the connection panel of
 * the given device.
 */
public class ConnectSetDialog extends NewuiConnectSetDialog {
    public ConnectSetDialog() {
    }

    public ConnectSetDialog(String tag, SelectDeviceEnum deviceType) {
        super(tag, deviceType, SelectConnectCfg.getCfgByDevice(deviceType));
    }
}
