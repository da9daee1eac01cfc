package org.britevel.android.newuifragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;

import org.britevel.android.dialogs.NewuiConnectSetDialog;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.SelectConnectCfg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import settings.AppSettings;

/**
 * The connection set-up dialog of an H16 remote opens its UDP page; a port saved there (after the
 * confirm prompt) is the one the drone link reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTypePageTest {

    @Test
    public void h16PageSavesTheUdpServerPort() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup(), because the AppCompat views in the dialog need an
        // AppCompat theme when they are created.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppCompatActivity activity = host.setup().get();
        NewuiConnectSetDialog dialog = new NewuiConnectSetDialog("connect_set", SelectDeviceEnum.H16,
                SelectConnectCfg.getCfgByDevice(SelectDeviceEnum.H16));
        dialog.show(activity.getSupportFragmentManager(), "connect_set");
        ShadowLooper.idleMainLooper();

        Fragment page = dialog.getChildFragmentManager().findFragmentById(R.id.modeInfoPanel);
        assertTrue(page instanceof NewuiConnectTypeH16Fragment);
        NewuiConnectTypeH16Fragment h16 = (NewuiConnectTypeH16Fragment) page;
        ((EditText) h16.requireView().findViewById(R.id.newui_fragment_drawerlayout_connect_type_h16_et_service_port)).setText("14600");
        // Save only raises a confirm prompt.
        h16.requireView().findViewById(R.id.newui_fragment_drawerlayout_connect_type_h16_tv_save_info).performClick();
        ShadowLooper.idleMainLooper();
        // Before the prompt is confirmed, the saved port is still 14551, not the 14600 typed.
        assertEquals(14551, AppSettings.getInstance().getUdpServerPort());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(14600, AppSettings.getInstance().getUdpServerPort());
    }
}
