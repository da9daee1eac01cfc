package org.britevel.android.fragments.devices;

/**
 * Base of the backup device page: the same page state as BaseDevicesFragment; its settings menu
 * (app.menu.BackupDevicesMenuListener) opens the old-UI connect settings dialog.
 */
public abstract class BackupBaseDevicesFragment extends BaseDevicesFragment {
}
