/*
 * Builds a cancelable settings menu whose entries open configuration screens, change the flight
 * mode, show input dialogs or start activation. The constructor hides entries by app flavor and by
 * rover or boat firmware, and it registers this dialog as click handler only for entries left
 * active. Each handled click reaches the owning activity through listener, which must be a
 * NavigationCallback, and then dismisses the dialog. show decides on each display whether the
 * activation entry is visible.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.galbedex.fly.R;
import com.galbedex.routelib.utils.UserRouterUtils;
import com.galbedex.tower.basekit.ui.dialog.UIDialog;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.activities.BaseStationActivity;
import org.britevel.android.activities.ConfigurationActivity;
import org.britevel.android.activities.DrawerNavigationUI;
import org.britevel.android.activities.NavigationCallback;
import org.britevel.android.activities.SettingsActivity;

public class GeneralSettingDialog extends UIDialog implements View.OnClickListener {

    /**
     * The caller sets this after construction. Each branch of onClick casts it to
     * NavigationCallback to reach its activity. When it is null, a handled entry only dismisses
     * the dialog.
     */
    public GeneralSettingDialog.GeneralSettingListener listener;

    /**
     * Kept as a field because show sets its visibility each time the dialog appears.
     */
    public Button activationButton;

    public GeneralSettingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_general_setting);

        CacheHelper helper = CacheHelper.INSTANCE;
        // On the galbedex_fly_mx330 flavor the base-station entry is hidden and gets no click
        // handler.
        if (helper.getFlavor().equals("galbedex_fly_mx330")) {
            findViewById(R.id.navigation_base_station_calibration).setVisibility(View.GONE);
        } else {
            findViewById(R.id.navigation_base_station_calibration).setOnClickListener(this);
        }
        findViewById(R.id.navigation_change_mode).setOnClickListener(this);
        findViewById(R.id.navigation_checklist).setOnClickListener(this);
        findViewById(R.id.navigation_compass_calibration).setOnClickListener(this);
        findViewById(R.id.navigation_settings2).setOnClickListener(this);
        findViewById(R.id.buttonClose).setOnClickListener(this);

        // Rover or boat firmware hides the gear, take-off and RTL altitude entries and shows the
        // RTL speed entry. Otherwise the RTL speed entry keeps its layout visibility and gets no
        // click handler.
        if (helper.getAppConfig().isRoverOrBoatFirmware) {
            findViewById(R.id.navigation_gear_set).setVisibility(View.GONE);
            findViewById(R.id.navigation_take_off_altitude).setVisibility(View.GONE);
            findViewById(R.id.navigation_rtl_altitude).setVisibility(View.GONE);
            findViewById(R.id.navigation_rtl_speed).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_rtl_speed).setOnClickListener(this);
        } else {
            findViewById(R.id.navigation_gear_set).setOnClickListener(this);
            findViewById(R.id.navigation_take_off_altitude).setOnClickListener(this);
            findViewById(R.id.navigation_rtl_altitude).setOnClickListener(this);
        }

        activationButton = findViewById(R.id.navigation_activation);
        activationButton.setOnClickListener(this);

        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navigation_base_station_calibration) {
            if (listener != null) {
                DrawerNavigationUI activity = ((NavigationCallback) listener).activity;
                activity.startActivity(new Intent(activity, BaseStationActivity.class));
            }
        } else if (id == R.id.navigation_compass_calibration) {
            if (listener != null) {
                DrawerNavigationUI activity = ((NavigationCallback) listener).activity;
                // Compass calibration opens the configuration screen with the vehicle-set id, not
                // its own id, and with the fixed password extra COMPASS.
                activity.startActivity(new Intent(activity, ConfigurationActivity.class)
                        .putExtra(ConfigurationActivity.EXTRA_CONFIG_SCREEN_ID, R.id.navigation_vehicle_set)
                        .putExtra(ConfigurationActivity.EXTRA_CONFIG_PASSWORD, "COMPASS"));
            }
        } else if (id == R.id.navigation_checklist) {
            if (listener != null) {
                DrawerNavigationUI activity = ((NavigationCallback) listener).activity;
                // The checklist passes its own view id as the screen id, with an empty password
                // extra.
                activity.startActivity(new Intent(activity, ConfigurationActivity.class)
                        .putExtra(ConfigurationActivity.EXTRA_CONFIG_SCREEN_ID, id)
                        .putExtra(ConfigurationActivity.EXTRA_CONFIG_PASSWORD, ""));
            }
        } else if (id == R.id.navigation_change_mode) {
            if (listener != null) {
                ((NavigationCallback) listener).activity.changeFlightMode();
            }
        } else if (id == R.id.navigation_gear_set) {
            // Each input-dialog entry passes a tag and a parameter name to showInputDialog.
            // Take-off altitude passes an empty name.
            if (listener != null) {
                ((NavigationCallback) listener).activity.showInputDialog("Dialog_Gear_Set_Tag", "LOIT_SPEED");
            }
        } else if (id == R.id.navigation_take_off_altitude) {
            if (listener != null) {
                ((NavigationCallback) listener).activity.showInputDialog("DialogStyle_Input_Take_Off_Alt", "");
            }
        } else if (id == R.id.navigation_rtl_altitude) {
            if (listener != null) {
                ((NavigationCallback) listener).activity.showInputDialog("DialogStyle_Input_Rlt_Alt", "RTL_ALT");
            }
        } else if (id == R.id.navigation_rtl_speed) {
            if (listener != null) {
                ((NavigationCallback) listener).activity.showInputDialog("DialogStyle_Input_RTL_Speed", "RTL_SPEED");
            }
        } else if (id == R.id.navigation_settings2) {
            if (listener != null) {
                DrawerNavigationUI activity = ((NavigationCallback) listener).activity;
                activity.startActivity(new Intent(activity, SettingsActivity.class));
            }
        } else if (id == R.id.navigation_activation) {
            if (listener != null) {
                UserRouterUtils.INSTANCE.start2Activation(((NavigationCallback) listener).activity);
            }
        } else if (id != R.id.buttonClose) {
            // Clicks from other views leave the dialog open
            return;
        }
        // Every handled entry and buttonClose reach this line, so the menu closes even when
        // listener is null. Only unrecognized ids return early.
        dismiss();
    }

    @Override
    public void show() {
        super.show();

        // The activation entry shows only when a user is logged in and the cache says a user is
        // needed; otherwise it is GONE. Because this runs after super.show(), the check uses the
        // state at each display.
        if (com.galbedex.userlib.data.repository.DataRepository.INSTANCE.isLogin() && CacheHelper.INSTANCE.getNeedUser()) {
            activationButton.setVisibility(View.VISIBLE);
        } else {
            activationButton.setVisibility(View.GONE);
        }
    }

    /**
     * General setting listener.
     */
    public interface GeneralSettingListener {
    }
}
