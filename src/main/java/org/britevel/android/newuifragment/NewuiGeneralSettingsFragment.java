/*
 * Binds the general-settings rows, shows two boolean preferences as switch icons and reacts to
 * taps. onViewCreated looks up six views, attaches this fragment as their click listener, then
 * loads both flags with a default of true and picks the on or off icon for each. onClick flips a
 * flag by writing the new value, updating the field and then swapping the icon. The other four
 * rows only forward a panel code to AppUtil.layerUpdateListener when it is set. The lifecycle
 * overrides after onClick only call super.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.utils.AppUtil;

import app.callbacks2.LayerUpdateListener;

import prefs.SharedPrefsWriter;

/**
 * Fragment for general settings. Two rows are on/off switches stored in appSettings.preferences;
 * the other rows ask AppUtil.layerUpdateListener to open a panel.
 */
public final class NewuiGeneralSettingsFragment extends NewUIBaseFragment implements View.OnClickListener {
    public LinearLayout vioModeSettings;
    public LinearLayout mapProviderSettings;
    public ImageView ttsSwitch;
    public ImageView batteryVoltSwitch;
    public LinearLayout ttsPeriodicStatusSettings;
    public LinearLayout offlineMapDownload;
    /**
     * Mirrors the stored "pref_enable_tts" value. onClick writes the opposite of this field, so it
     * must match what is stored, or a tap writes the same value again.
     */
    public boolean ttsEnabled;
    /**
     * Same role for the battery-voltage switch; onViewCreated reloads it from storage each time
     * the view is built.
     */
    public boolean batteryVoltEnabled;
    /**
     * Emptied in onDestroyView when the view hierarchy is torn down.
     */
    public Map<Integer, View> viewCache;

    public NewuiGeneralSettingsFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public View createContentView() {
        return this.inflateLayout(R.layout.newui_activity_set_general_fragment);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context mContext = view.getContext();
        this.vioModeSettings = (LinearLayout) this.findView(R.id.newui_activity_set_general_fragment_ly_vio_mode_settings);
        this.mapProviderSettings = (LinearLayout) this.findView(R.id.newui_activity_set_general_fragment_ly_mapprovider_settings);
        this.ttsSwitch = (ImageView) this.findView(R.id.newui_activity_set_general_fragment_ige_enable_tts);
        this.batteryVoltSwitch = (ImageView) this.findView(R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_bat_volt);
        this.ttsPeriodicStatusSettings = (LinearLayout) this.findView(R.id.newui_activity_set_general_fragment_ly_pref_title_tts_periodic_status);
        this.offlineMapDownload = (LinearLayout) this.findView(R.id.newui_activity_set_general_fragment_ly_baidu_maps_offline_download);
        // Each listener is attached only if its view was found, so a layout without one of these
        // rows has no handler for it.
        LinearLayout layout = this.vioModeSettings;
        if (layout != null) {
            layout.setOnClickListener(this);
        }

        layout = this.mapProviderSettings;
        if (layout != null) {
            layout.setOnClickListener(this);
        }

        ImageView switchView = this.ttsSwitch;
        if (switchView != null) {
            switchView.setOnClickListener(this);
        }

        switchView = this.batteryVoltSwitch;
        if (switchView != null) {
            switchView.setOnClickListener(this);
        }

        layout = this.ttsPeriodicStatusSettings;
        if (layout != null) {
            layout.setOnClickListener(this);
        }

        layout = this.offlineMapDownload;
        if (layout != null) {
            layout.setOnClickListener(this);
        }

        // A missing key reads as true, so both switches show on until a value has been stored.
        this.ttsEnabled = appSettings.preferences.getBoolean("pref_enable_tts", true);
        if (this.ttsEnabled) {
            switchView = this.ttsSwitch;
            if (switchView != null) {
                // newui_icon_switch_on marks enabled and newui_icon_switch_off_white marks
                // disabled; onClick uses the same pair when toggling.
                switchView.setImageResource(R.drawable.newui_icon_switch_on);
            }
        } else {
            switchView = this.ttsSwitch;
            if (switchView != null) {
                switchView.setImageResource(R.drawable.newui_icon_switch_off_white);
            }
        }

        this.batteryVoltEnabled = appSettings.preferences.getBoolean("tts_periodic_bat_volt", true);
        if (this.batteryVoltEnabled) {
            switchView = this.batteryVoltSwitch;
            if (switchView != null) {
                switchView.setImageResource(R.drawable.newui_icon_switch_on);
            }
        } else {
            switchView = this.batteryVoltSwitch;
            if (switchView != null) {
                switchView.setImageResource(R.drawable.newui_icon_switch_off_white);
            }
        }

    }

    /**
     * Rows and switches are told apart by view id; a null view or an unknown id does nothing.
     */
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.newui_activity_set_general_fragment_ly_vio_mode_settings) {
            LayerUpdateListener listener = AppUtil.layerUpdateListener;
            if (listener != null) {
                // Each panel row passes one code twice: vio mode 4, map provider 1, periodic
                // status 2, offline download 3. Nothing opens when no listener is registered.
                listener.onLayerUpdate(true, 4, 4);
            }
        } else if (id != null && id == R.id.newui_activity_set_general_fragment_ly_mapprovider_settings) {
            LayerUpdateListener listener = AppUtil.layerUpdateListener;
            if (listener != null) {
                listener.onLayerUpdate(true, 1, 1);
            }
        } else {
            ImageView switchView;
            LayerUpdateListener listener;
            if (id != null && id == R.id.newui_activity_set_general_fragment_ige_enable_tts) {
                if (this.ttsEnabled) {
                    // The preference is written and the field changed before the icon is touched,
                    // so when the switch view is missing the method returns with the new value
                    // already stored.
                    SharedPrefsWriter.putBoolean(appSettings.preferences, "pref_enable_tts", false);
                    this.ttsEnabled = false;
                    switchView = this.ttsSwitch;
                    if (switchView == null) {
                        return;
                    }

                    switchView.setImageResource(R.drawable.newui_icon_switch_off_white);
                } else {
                    SharedPrefsWriter.putBoolean(appSettings.preferences, "pref_enable_tts", true);
                    this.ttsEnabled = true;
                    switchView = this.ttsSwitch;
                    if (switchView == null) {
                        return;
                    }

                    switchView.setImageResource(R.drawable.newui_icon_switch_on);
                }
            } else if (id != null && id == R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_bat_volt) {
                if (this.batteryVoltEnabled) {
                    // The battery switch writes through AppSettings.setBatVoltPeriodic and not
                    // through SharedPrefsWriter directly. The value is still read back from the
                    // "tts_periodic_bat_volt" key in onViewCreated.
                    appSettings.setBatVoltPeriodic(false);
                    this.batteryVoltEnabled = false;
                    switchView = this.batteryVoltSwitch;
                    if (switchView == null) {
                        return;
                    }

                    switchView.setImageResource(R.drawable.newui_icon_switch_off_white);
                } else {
                    appSettings.setBatVoltPeriodic(true);
                    this.batteryVoltEnabled = true;
                    switchView = this.batteryVoltSwitch;
                    if (switchView == null) {
                        return;
                    }

                    switchView.setImageResource(R.drawable.newui_icon_switch_on);
                }
            } else if (id != null && id == R.id.newui_activity_set_general_fragment_ly_pref_title_tts_periodic_status) {
                // Like the other panel rows, this row keeps no state of its own and only forwards
                // its code.
                listener = AppUtil.layerUpdateListener;
                if (listener != null) {
                    listener.onLayerUpdate(true, 2, 2);
                }
            } else if (id != null && id == R.id.newui_activity_set_general_fragment_ly_baidu_maps_offline_download) {
                listener = AppUtil.layerUpdateListener;
                if (listener != null) {
                    listener.onLayerUpdate(true, 3, 3);
                }
            }

        }
    }

    /**
     * From here to the end, each override only delegates to the base fragment.
     */
    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onStop() {
        super.onStop();
    }
}
