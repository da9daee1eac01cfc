package org.britevel.android.fragments.devices;

import androidx.fragment.app.Fragment;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.NewuiConnectSetDialog;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;

/**
 * Base of the device page: the connection set-up it shows and edits, and the connect/8030 settings
 * dialogs its settings menu (app.menu.DevicesMenuListener) opens once and shows again. Subclasses
 * name the logo shown on the page.
 */
public abstract class BaseDevicesFragment extends Fragment {

    /** The connection set-up the page edits: a snapshot of AppConnectCfg taken when the page is made. */
    public SelectConnectCfg selectConnectCfg = AppConnectCfg.INSTANCE.copy();

    /** The connect settings dialog, made on the first pick of the menu item. */
    public NewuiConnectSetDialog connectSetDialog;

    /** The AR8030 link settings dialog, made on the first pick of the menu item. */
    public BaseDialogFragment connect8030SetDialog;

    /** Set once a connect settings dialog has been opened from the menu. */
    public boolean connectSettingOpened;

    /** Text put before the camera name in the camera label; the label is left alone while empty. */
    public String cameraNamePrefix;

    /**
     * Each page names the logo it shows. The name is read from the subclass, not kept in this
     * base.
     */
    public abstract String getLogoName();
}
