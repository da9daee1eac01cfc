/*
 * Shows five on/off switches for timed spoken status reports (battery voltage, altitude, airspeed,
 * signal, distance) and keeps each one in step with a boolean preference in appSettings.prefs.
 * onViewCreated binds the five ImageViews and makes this fragment their click listener. It then
 * reads each key into its flag field and picks the on or off icon from that flag. onClick later
 * flips the flag of the tapped switch, writes the new value back and swaps the icon, so between
 * those calls the flags are the in-memory copy of the stored values. onViewCreated must run before
 * any click, because every toggle starts from the flag it set.
 */
package org.britevel.android.newuifragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;

import prefs.SharedPrefsWriter;

// 新界面-设置界面通用参数的定时状态播报选择子界面
public final class NewuiPrefTitleTTSPeriodicStatusFragment extends NewUIBaseFragment implements View.OnClickListener {

    // 类变量和初始化

    // 所有控件集合
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    // 电压开关
    public ImageView batVoltSwitch;
    // 高度开关
    public ImageView altSwitch;
    // 空速开关
    public ImageView airspeedSwitch;
    // 信号开关
    public ImageView rssiSwitch;
    // 距离开关
    public ImageView distanceSwitch;

    // 电压定时状态播报激活标记
    public boolean batVoltEnabled;
    // 高度定时状态播报激活标记
    public boolean altEnabled;
    // 空速定时状态播报激活标记
    public boolean airspeedEnabled;
    // 信号定时状态播报激活标记
    public boolean rssiEnabled;
    // 距离定时状态播报激活标记
    public boolean distanceEnabled;

    // NewUIBaseFragment框架方法

    @Override
    public View createContentView() {
        // Supplies the layout that holds the five switch ids looked up in onViewCreated; every
        // later use of a switch field is null-checked, so a missing view skips only its icon and
        // listener.
        return inflateLayout(R.layout.newui_activity_pref_title_tts_periodic_status_fragment);
    }

    /**
     * Binds views first, attaches listeners next and restores state last, so the icons shown on
     * first display come from the stored preferences rather than from the layout.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 下属所有控件获取
        this.batVoltSwitch = (ImageView) findView(R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_bat_volt);
        // Each switch is kept in a field, not a local, because onClick must swap its icon later.
        this.altSwitch = (ImageView) findView(R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_alt);
        this.airspeedSwitch = (ImageView) findView(R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_airspeed);
        this.rssiSwitch = (ImageView) findView(R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_rssi);
        this.distanceSwitch = (ImageView) findView(R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_distance);

        // 激活各子控件点击响应
        if (this.batVoltSwitch != null) {
            // All five switches share this fragment as their listener, and onClick tells them
            // apart by view id alone.
            this.batVoltSwitch.setOnClickListener(this);
        }
        if (this.altSwitch != null) {
            this.altSwitch.setOnClickListener(this);
        }
        if (this.airspeedSwitch != null) {
            this.airspeedSwitch.setOnClickListener(this);
        }
        if (this.rssiSwitch != null) {
            this.rssiSwitch.setOnClickListener(this);
        }
        if (this.distanceSwitch != null) {
            this.distanceSwitch.setOnClickListener(this);
        }

        // 恢复电压播报状态
        if (this.batVoltEnabled = appSettings.prefs.getBoolean("tts_periodic_bat_volt", true)) {
            // The assignment inside the if condition both stores the preference in batVoltEnabled
            // and chooses the branch; with no saved value the default true gives the on icon.
            if (this.batVoltSwitch != null) {
                this.batVoltSwitch.setImageResource(R.drawable.newui_icon_switch_on);
            }
        } else {
            if (this.batVoltSwitch != null) {
                this.batVoltSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
            }
        }
        // 恢复高度播报状态
        if (this.altEnabled = appSettings.prefs.getBoolean("tts_periodic_alt", true)) {
            // The same store-and-test pattern sets altEnabled, with a default of true.
            if (this.altSwitch != null) {
                this.altSwitch.setImageResource(R.drawable.newui_icon_switch_on);
            }
        } else {
            if (this.altSwitch != null) {
                this.altSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
            }
        }
        // 恢复空速播报状态
        if (this.airspeedEnabled = appSettings.prefs.getBoolean("tts_periodic_airspeed", true)) {
            // airspeedEnabled also defaults to true when the key has never been written.
            if (this.airspeedSwitch != null) {
                this.airspeedSwitch.setImageResource(R.drawable.newui_icon_switch_on);
            }
        } else {
            if (this.airspeedSwitch != null) {
                this.airspeedSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
            }
        }
        // 恢复信号播报状态
        if (this.rssiEnabled = appSettings.prefs.getBoolean("tts_periodic_rssi", false)) {
            // Signal is the only one of the five keys that defaults to false, so on a fresh
            // install only this switch shows the off icon while the other four show on.
            if (this.rssiSwitch != null) {
                this.rssiSwitch.setImageResource(R.drawable.newui_icon_switch_on);
            }
        } else {
            if (this.rssiSwitch != null) {
                this.rssiSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
            }
        }
        // 恢复距离播报状态
        if (this.distanceEnabled = appSettings.prefs.getBoolean("tts_periodic_distance", true)) {
            // distanceEnabled defaults to true, like voltage, altitude and airspeed.
            if (this.distanceSwitch != null) {
                this.distanceSwitch.setImageResource(R.drawable.newui_icon_switch_on);
            }
        } else {
            if (this.distanceSwitch != null) {
                this.distanceSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
            }
        }
    }

    /**
     * onStart, onStop, onDestroy, onPause and onResume only forward to NewUIBaseFragment and add
     * nothing of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied together with the view, while the fragment and its five flags may
        // live on until the next onViewCreated reads them again.
        this.viewCache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // View.OnClickListener事件方法

    @Override
    public void onClick(View v) {

        // 获取按钮id
        Integer id = (v != null ? v.getId() : null);

        // 各种选项按钮事件
        if (id != null && id == R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_bat_volt) {
            // Voltage goes through AppSettings.setBatVoltPeriodic, while the other four switches
            // write their keys straight through SharedPrefsWriter; a key name change here must
            // match both the read in onViewCreated and those writers.
            if (this.batVoltEnabled) {
                // The new value is the negation of batVoltEnabled as cached by onViewCreated or
                // the last tap, and prefs is not read again here; for example, a flag of true
                // writes false, clears the flag and shows the off icon.
                appSettings.setBatVoltPeriodic(false);
                this.batVoltEnabled = false;
                if (this.batVoltSwitch != null) {
                    this.batVoltSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
                }
            } else {
                appSettings.setBatVoltPeriodic(true);
                this.batVoltEnabled = true;
                if (this.batVoltSwitch != null) {
                    this.batVoltSwitch.setImageResource(R.drawable.newui_icon_switch_on);
                }
            }
        } else if (id != null && id == R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_alt) {
            // id is an Integer and is null when v is null; the id != null test in each branch runs
            // before ==, which unboxes id and would throw on null.
            if (this.altEnabled) {
                // Storage is written before the flag changes, so if the write throws, altEnabled
                // and the icon still match the old state.
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_alt", false);
                this.altEnabled = false;
                if (this.altSwitch != null) {
                    this.altSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
                }
            } else {
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_alt", true);
                this.altEnabled = true;
                if (this.altSwitch != null) {
                    this.altSwitch.setImageResource(R.drawable.newui_icon_switch_on);
                }
            }
        } else if (id != null && id == R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_airspeed) {
            // Same toggle as altitude, on the tts_periodic_airspeed key and airspeedEnabled.
            if (this.airspeedEnabled) {
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_airspeed", false);
                this.airspeedEnabled = false;
                if (this.airspeedSwitch != null) {
                    this.airspeedSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
                }
            } else {
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_airspeed", true);
                this.airspeedEnabled = true;
                if (this.airspeedSwitch != null) {
                    this.airspeedSwitch.setImageResource(R.drawable.newui_icon_switch_on);
                }
            }
        } else if (id != null && id == R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_rssi) {
            // The toggle works from rssiEnabled, whose first value came from the false default, so
            // the first tap on a fresh install writes true.
            if (this.rssiEnabled) {
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_rssi", false);
                this.rssiEnabled = false;
                if (this.rssiSwitch != null) {
                    this.rssiSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
                }
            } else {
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_rssi", true);
                this.rssiEnabled = true;
                if (this.rssiSwitch != null) {
                    this.rssiSwitch.setImageResource(R.drawable.newui_icon_switch_on);
                }
            }
        } else if (id != null && id == R.id.newui_activity_set_general_fragment_ige_pref_tts_periodic_distance) {
            // A view id that matches none of the five branches, or a null view, leaves every flag,
            // preference and icon unchanged.
            if (this.distanceEnabled) {
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_distance", false);
                this.distanceEnabled = false;
                if (this.distanceSwitch != null) {
                    this.distanceSwitch.setImageResource(R.drawable.newui_icon_switch_off_white);
                }
            } else {
                // After this write, the next onViewCreated reads true for tts_periodic_distance
                // and shows the on icon.
                SharedPrefsWriter.putBoolean(appSettings.prefs, "tts_periodic_distance", true);
                this.distanceEnabled = true;
                if (this.distanceSwitch != null) {
                    this.distanceSwitch.setImageResource(R.drawable.newui_icon_switch_on);
                }
            }
        }
    }

}
