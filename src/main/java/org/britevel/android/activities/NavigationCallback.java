package org.britevel.android.activities;

import app.ui.dialog.GeneralSettingDialog;

/**
 * The general settings menu's listener: it carries the screen that opened the menu, on which the
 * menu's entries start their screens and dialogs.
 */
public final class NavigationCallback implements GeneralSettingDialog.GeneralSettingListener {

    /**
     * Final, so the menu's entries always open on the screen passed in here.
     */
    public final DrawerNavigationUI activity;

    public NavigationCallback(DrawerNavigationUI activity) {
        this.activity = activity;
    }
}
