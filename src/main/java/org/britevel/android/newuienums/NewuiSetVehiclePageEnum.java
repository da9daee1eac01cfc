/*
 * Defines the vehicle-settings menu. Each constant pairs a bitmask of menu groups with a title
 * string resource, and builds its screen in one of two ways: a single fragment from
 * getPageFragment, or a tab list of PageItems from getFragmentData. Tabbed constants hand
 * themselves to NewuiVSExtParaFragment.newInstance. isSupportFirmware decides from live drone,
 * firmware-flag and app-config state whether an entry may be listed, and isButtonFunction marks
 * entries that act as buttons. PasswordPageFilter turns a password into a one-bit mask, and the
 * static helpers keep, in declaration order, the constants whose page bits share that bit and that
 * pass isSupportFirmware. Every call reads current state and creates new fragment instances, so
 * lists must be rebuilt after that state changes.
 */
package org.britevel.android.newuienums;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.newuifragment.NewuiParamsFragment;
import org.britevel.android.fragments.calibration.FragmentSetupCompass1;
import org.britevel.android.fragments.calibration.FragmentSetupCompass2;
import org.britevel.android.fragments.calibration.FragmentSetupCompass3;
import org.britevel.android.fragments.calibration.FragmentSetupCompass4;
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupIMU;
import org.britevel.android.fragments.calibration.VSCompassMotCalFragment;
import org.britevel.android.fragments.calibration.VSESCCalibrationFragment;
import org.britevel.android.fragments.calibration.VSSensorCalibrationLevelFragment;
import org.britevel.android.newuifragment.NewuiVSAntennaSetFragment;
import org.britevel.android.fragments.vehicle.VSBatteryMangageFragment;
import org.britevel.android.fragments.vehicle.VSBatterySetFragment;
import org.britevel.android.fragments.vehicle.VSExtParaBatteryFragment;
import org.britevel.android.fragments.vehicle.VSExtParaItemFragment;
import org.britevel.android.fragments.vehicle.VSExtParaLaserFragment;
import org.britevel.android.fragments.vehicle.VSExtParaOtherSetFragment;
import org.britevel.android.fragments.vehicle.VSExtParaPhotoAutoFragment;
import org.britevel.android.fragments.vehicle.VSExtParaPhotoManualFragment;
import org.britevel.android.fragments.vehicle.VSExtParaServoSetFragment;
import org.britevel.android.newuifragment.NewuiVSExtParaWheelbaseFragment;
import org.britevel.android.newuifragment.NewuiVSFenceSetFragment;
import org.britevel.android.fragments.vehicle.VSFrameClassFragment;
import org.britevel.android.newuifragment.NewuiVSHeadOrientationBigFragment;
import org.britevel.android.fragments.vehicle.VSHeadOrientationFragment;
import org.britevel.android.fragments.vehicle.VSLaserSetFragment;
import org.britevel.android.newuifragment.NewuiVSLogDownloadFragment;
import org.britevel.android.fragments.vehicle.VSMonitorFragment;
import org.britevel.android.newuifragment.NewuiVSMotorTest2Fragment;
import org.britevel.android.newuifragment.NewuiVSMotorTestFragment;
import org.britevel.android.newuifragment.NewuiVSNoFlyZoneFragment;
import org.britevel.android.newuifragment.NewuiVSTuningComponentFragment;
import org.britevel.android.fragments.vehicle.VSTuningServoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.newuifragment.NewuiVSExtParaFragment;
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter;
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter.PageItem;

import app.core.AppController;

/**
 * Both listing methods walk values(), so the order of the constants below is the order of the
 * menu; moving a constant moves its menu position.
 */
public enum NewuiSetVehiclePageEnum {
    /**
     * The page value 51 is 0x33, with bits 0x1, 0x2, 0x10 and 0x20. It therefore matches the first
     * two password masks on both kinds of firmware.
     */
    FRAME_CLASS(51,R.string.vehicle_set_list_frame_type) {
        @Override
        public VSFrameClassFragment getPageFragment() {
            return (new VSFrameClassFragment());
        }
    },
    /**
     * The page value 3 has only bits 0x1 and 0x2, which the filter returns only for firmware that
     * is not rover/boat. Password lists on rover/boat firmware never include this entry, but
     * getVehicleSetALLPageList still does.
     */
    WHEEL_BASE(3,R.string.vehicle_set_list_wheelbase) {
        @Override
        public NewuiVSExtParaWheelbaseFragment getPageFragment() {
            return (new NewuiVSExtParaWheelbaseFragment());
        }
    },
    /**
     * Always three tabs: two monitor tabs, then a motor test tab whose fragment class depends on
     * the rover/boat flag.
     */
    MONITOR(51,R.string.vehicle_set_list_vehicle_monitor) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            // The same fragment class serves both tabs; the boolean passed to newInstance
            // separates the channels tab from the servo output tab.
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem(VSMonitorFragment.newInstance(true),R.string.vehicle_set_list_channels,-1));
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem(VSMonitorFragment.newInstance(false),R.string.vehicle_set_list_servo_output,-1));
            PageItem pageItem2 = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? new PageItem(new NewuiVSMotorTest2Fragment(),R.string.vehicle_set_list_motor_test,-1): new PageItem(new NewuiVSMotorTestFragment(),R.string.vehicle_set_list_motor_test,-1);
            fragmentList.add(pageItem2);
            return fragmentList;
        }
        // Passes this constant to the container fragment, the same constant whose getFragmentData
        // builds the tab list above.
        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    HEAD_ORIENTATION(51,R.string.vehicle_set_list_head_orientation) {
        @Override
        public Fragment getPageFragment() {
            // The firmware flag is read when the fragment is created, so rover/boat firmware gets
            // the big orientation fragment and other firmware the standard one.
            return CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? new NewuiVSHeadOrientationBigFragment(): new VSHeadOrientationFragment();
        }
    },
    ANTENNA_SET(51,R.string.vehicle_set_list_antenna_set) {
        @Override
        public Fragment getPageFragment() {
            return new NewuiVSAntennaSetFragment();
        }
    },
    /**
     * The page value 17 is 0x11, so only the first password's mask (0x1 or 0x10) selects this
     * entry. Depending on firmware it builds 1 to 4 tabs.
     */
    CALIBRATION1(17,R.string.vehicle_set_list_vehicle_calibration) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            // New firmware nests another container built for COMPASS_CAL. Older firmware gets the
            // first compass step directly, with its help string as the third PageItem argument.
            if (AppController.getInstance().drone.isNewFirmware()) {
                fragmentList.add(new PageItem(NewuiVSExtParaFragment.newInstance(COMPASS_CAL),R.string.vehicle_set_list_compass_cal,-1));
            } else {
                fragmentList.add(new PageItem(new FragmentSetupCompass1(),R.string.vehicle_set_list_compass_cal_1,R.string.compass_calibration_cal_1_help));
            }
            // The level-horizon tab needs firmware of at least 2.1.7. Below that version the tab
            // is left out and the later tabs move up one place.
            if (AppController.getInstance().drone.isFirmwareAtLeast(2,1, 7)) {
                fragmentList.add(new PageItem(new VSSensorCalibrationLevelFragment(),R.string.vehicle_set_list_level_horizon,-1));
            }
            // ESC and compass-motor calibration are added only when the firmware is not
            // rover/boat. A rover on old firmware below 2.1.7 therefore gets a single tab.
            if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                fragmentList.add(new PageItem(new VSESCCalibrationFragment(),R.string.vehicle_set_list_esc_cal,-1));
                fragmentList.add(new PageItem(new VSCompassMotCalFragment(),R.string.vehicle_set_list_compass_mot_cal,-1));
            }
            return fragmentList;
        }

        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    /**
     * The page value 34 is 0x22, so only the second password's mask selects this entry. Unlike
     * CALIBRATION1, it always starts with accelerometer and level tabs without a version check,
     * giving 3 to 5 tabs.
     */
    CALIBRATION2(34,R.string.vehicle_set_list_vehicle_calibration) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            fragmentList.add(new PageItem(new NewuiFragmentSetupIMU(),R.string.vehicle_set_list_accelerometer,-1));
            fragmentList.add(new PageItem(new VSSensorCalibrationLevelFragment(),R.string.vehicle_set_list_level_horizon,-1));
            if (AppController.getInstance().drone.isNewFirmware()) {
                fragmentList.add(new PageItem(NewuiVSExtParaFragment.newInstance(COMPASS_CAL),R.string.vehicle_set_list_compass_cal,-1));
            } else {
                fragmentList.add(new PageItem(new FragmentSetupCompass1(),R.string.vehicle_set_list_compass_cal_1,R.string.compass_calibration_cal_1_help));
            }
            if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                fragmentList.add(new PageItem(new VSESCCalibrationFragment(),R.string.vehicle_set_list_esc_cal,-1));
                fragmentList.add(new PageItem(new VSCompassMotCalFragment(),R.string.vehicle_set_list_compass_mot_cal,-1));
            }
            return fragmentList;
        }

        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    BATTERY_SET(51,R.string.vehicle_set_list_battery) {
        @Override
        public Fragment getPageFragment() {
            // Writes a test log line every time the battery page fragment is created.
            LogUtils.INSTANCE.test("dev-getPageFragment-");
            return new VSBatteryMangageFragment();
        }
    },
    /**
     * The page value 0 matches no password mask. This entry appears only through
     * getVehicleSetALLPageList or as the tab nested by the calibration entries.
     */
    COMPASS_CAL(0,R.string.vehicle_set_list_compass_cal) {
        @Override
        public Fragment getPageFragment() {
            // On new firmware this entry returns a container for itself, which is built from
            // getFragmentData below. Older firmware skips the tabs and returns the first step.
            return AppController.getInstance().drone.isNewFirmware() ? NewuiVSExtParaFragment.newInstance(COMPASS_CAL): new FragmentSetupCompass1();
        }

        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            fragmentList.add(new PageItem(new FragmentSetupCompass1(),R.string.vehicle_set_list_compass_cal_1,R.string.compass_calibration_cal_1_help));
            fragmentList.add(new PageItem(new FragmentSetupCompass2(),R.string.vehicle_set_list_compass_cal_2,R.string.compass_calibration_cal_2_help));
            // The third step exists only on rover/boat firmware; null marks its absence and the
            // check below skips it. That gives two tabs otherwise and three on rover/boat.
            PageItem pageItem3 = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? new PageItem(new FragmentSetupCompass3(),R.string.vehicle_set_list_compass_cal_3,-1): null;
            if (pageItem3 != null) {
                fragmentList.add(pageItem3);
            }
            return fragmentList;
        }
    },
    /**
     * The page value 136 is 0x88, with bits 0x8 and 0x80. Only the fourth password's mask selects
     * COMPASS_CAL2 to COMPASS_CAL4. This constant keeps the default isSupportFirmware, so it is
     * listed on any firmware.
     */
    COMPASS_CAL2(136,R.string.vehicle_set_list_compass_cal_1) {
        @Override
        public FragmentSetupCompass1 getPageFragment() {
            return  new FragmentSetupCompass1();
        }
    },
    COMPASS_CAL3(136,R.string.vehicle_set_list_compass_cal_2) {
        @Override
        public FragmentSetupCompass2 getPageFragment() {
            return new FragmentSetupCompass2();
        }
        @Override
        public boolean isSupportFirmware() {
            // Listed only when the drone reports new firmware.
            return AppController.getInstance().drone.isNewFirmware();
        }
    },
    COMPASS_CAL4(136,R.string.vehicle_set_list_compass_cal_3) {
        @Override
        public FragmentSetupCompass3 getPageFragment() {
            return new FragmentSetupCompass3();
        }
        @Override
        public boolean isSupportFirmware() {
            // The non-short-circuit & evaluates both conditions every time. The entry is listed
            // only when the firmware is new and is also rover/boat.
            return AppController.getInstance().drone.isNewFirmware() & CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware;
        }
    },
    /**
     * Has page value 0 and the level-horizon title. It uses the same support rule as COMPASS_CAL4
     * but is reachable only through the all-page list.
     */
    COMPASS_CAL5(0,R.string.vehicle_set_list_level_horizon) {
        @Override
        public FragmentSetupCompass4 getPageFragment() {
            return new FragmentSetupCompass4();
        }
        @Override
        public boolean isSupportFirmware() {
            return AppController.getInstance().drone.isNewFirmware() & CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware;
        }
    },
    /**
     * The page value 48 is 0x30, with only the rover/boat bits 0x10 and 0x20. It matches the first
     * two passwords on that firmware and never matches on other firmware.
     */
    TUNING_COMPONENT(48,R.string.vehicle_set_list_sensitivity) {
        @Override
        public NewuiVSTuningComponentFragment getPageFragment() {
            return (new NewuiVSTuningComponentFragment());
        }
    },
    ATTITUDE_SET(0,R.string.vehicle_set_list_attitude) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            // Each attitude tab is the same generic item fragment filled from a different layout
            // resource. The three axes differ only in layout and title.
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_attitude_rll),R.string.setup_vehicle_attitude_atc_ang_rll_tab,-1));
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_attitude_pit),R.string.setup_vehicle_attitude_atc_ang_pit_tab,-1));
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_attitude_yaw),R.string.setup_vehicle_attitude_atc_ang_yaw_tab,-1));
            return fragmentList;
        }
        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    PSC_SET(0,R.string.vehicle_set_list_psc) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            // Two position-controller tabs built the same layout-driven way, both without help
            // text (-1).
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_psc_horizontal_pos),R.string.setup_vehicle_psc_horizontal_pos_tab,-1));
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_psc_altitude),R.string.setup_vehicle_psc_altitude_tab,-1));
            return fragmentList;
        }
        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    WP_NAV_SET(0,R.string.vehicle_set_list_wpnav) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            // Three navigation tabs built from layouts; the page value 0 keeps this entry out of
            // every password list.
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_nav_speed),R.string.setup_vehicle_nav_speed_tab,-1));
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_nav_accel),R.string.setup_vehicle_nav_accel_tab,-1));
            fragmentList.add(new PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_nav_other),R.string.setup_vehicle_nav_other_tab,-1));
            return fragmentList;
        }
        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    /**
     * The page value 3 limits this entry to password lists on firmware that is not rover/boat. It
     * always has five tabs, each with its own help string resource.
     */
    WP_NAV_SET1(3,R.string.vehicle_set_list_para_set) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem( VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_altitude), R.string.setup_vehicle_attitude_tab, R.string.setup_vehicle_help_attitude));
            // The brake tab uses a different layout and help string from firmware 2.1.6 onward.
            // Only this one tab changes with the version.
            NewuiViewPagerFragmentStateAdapter.PageItem pageItem2 = AppController.getInstance().drone.isFirmwareAtLeast(2,1,6)  ? new NewuiViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_brake_216),R.string.vehicle_mode_label_brake,R.string.setup_vehicle_help_brk_216)
                    : new NewuiViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_brake),R.string.vehicle_mode_label_brake,R.string.setup_vehicle_help_brk);
            fragmentList.add(pageItem2);
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_nav),R.string.setup_vehicle_nav_tab,R.string.setup_vehicle_help_nav));
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_speed),R.string.setup_vehicle_nav_speed_tab,R.string.setup_vehicle_help_speed));
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem(new VSExtParaBatteryFragment(),R.string.setup_vehicle_battery_tab,R.string.setup_vehicle_help_battery));
            return fragmentList;
        }
        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    OTHER_SET(51,R.string.vehicle_set_list_other_set) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            // Built once before the branch and added in both branches, so the auxiliary tab is
            // third either way.
            NewuiViewPagerFragmentStateAdapter.PageItem pageItem = new NewuiViewPagerFragmentStateAdapter.PageItem(VSExtParaServoSetFragment.newInstance(),R.string.vehicle_set_list_auxiliary_set,-1);
            // Rover/boat firmware shows laser, battery, auxiliary, then tuning servo only if
            // isRoverSpecial, giving 4 or 5 tabs. Other firmware shows laser, geofence and
            // auxiliary, giving 4 tabs.
            if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                fragmentList.add(new PageItem(new VSExtParaLaserFragment(),R.string.vehicle_set_list_laser_set,-1));
                fragmentList.add(new PageItem(new VSBatterySetFragment(),R.string.vehicle_set_list_battery_set,-1));
                fragmentList.add(pageItem);
                if (CacheHelper.INSTANCE.isRoverSpecial()) {
                    NewuiViewPagerFragmentStateAdapter.PageItem pageItem2 = new PageItem(new VSTuningServoFragment(),R.string.vehicle_set_list_tuning_servo,-1);
                    fragmentList.add(pageItem2);
                }
            } else {
                fragmentList.add(new PageItem(new VSLaserSetFragment(),R.string.vehicle_set_list_laser_set,-1));
                fragmentList.add(new PageItem(new NewuiVSFenceSetFragment(),R.string.vehicle_set_list_geofencing,-1));
                fragmentList.add(pageItem);
            }
            // Added after both branches, so this tab is always last.
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem(VSExtParaOtherSetFragment.newInstance(),R.string.vehicle_set_list_other_set,-1));
            return fragmentList;
        }

        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    PHOTO_SET(51,R.string.vehicle_set_list_photo) {
        @Override
        public boolean isSupportFirmware() {
            // The minimum firmware depends on the vehicle type: rover/boat needs 2.2.2 and other
            // firmware needs 2.2.7.
            if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                return AppController.getInstance().drone.isFirmwareAtLeast(2,2,2);
            }
            return AppController.getInstance().drone.isFirmwareAtLeast(2,2,7);
        }

        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem( VSExtParaPhotoAutoFragment.newInstance(), R.string.setup_vehicle_photo_auto, -1));
            fragmentList.add(new NewuiViewPagerFragmentStateAdapter.PageItem( VSExtParaPhotoManualFragment.newInstance(), R.string.setup_vehicle_photo_manual, -1));
            return fragmentList;
        }

        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
    },
    /**
     * The page value 0 keeps this entry off the password lists. The same fragment also appears as
     * an OTHER_SET tab under the same isRoverSpecial condition.
     */
    TUNING_SERVO(0,R.string.vehicle_set_list_tuning_servo) {
        @Override
        public VSTuningServoFragment getPageFragment() {
            return (new VSTuningServoFragment());
        }

        @Override
        public boolean isSupportFirmware() {
            return CacheHelper.INSTANCE.isRoverSpecial();
        }
    },
    LOG_DOWNLOAD(51,R.string.vehicle_set_list_log_download) {
        // Reads the busy state when the list is built. A list made earlier does not drop or add
        // this entry when the state changes later.
        @Override
        public boolean isSupportFirmware() {
            // (logs are read only while the vehicle is disarmed: Drone.isBusy)
            return !AppController.getInstance().drone.isBusy();
        }
        @Override
        public NewuiVSLogDownloadFragment getPageFragment() {
            return (new NewuiVSLogDownloadFragment());
        }
    },
    SOFT_UPGRADE(51,R.string.setup_vehicle_para_update_vehicle) {
        @Override
        public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<NewuiViewPagerFragmentStateAdapter.PageItem> fragmentList = new ArrayList<>();
            // Three device kinds get a different layout; every other device gets the default
            // layout. The title and the remaining arguments are the same either way.
            NewuiViewPagerFragmentStateAdapter.PageItem pageItem = AppConnectCfg.INSTANCE.deviceEquals(SelectDeviceEnum.H12Pro,SelectDeviceEnum.H12Pro_S1Pro_4G,SelectDeviceEnum.G12 ) ? new NewuiViewPagerFragmentStateAdapter.PageItem(
                    VSExtParaItemFragment.createWithArgs(R.layout.fragment_drawerlayout_vehicle_set_jump_update_h12p, 1,false), R.string.setup_vehicle_para_update_vehicle, -1): new NewuiViewPagerFragmentStateAdapter.PageItem(
                    VSExtParaItemFragment.createWithArgs(R.layout.fragment_drawerlayout_vehicle_set_jump_update, 1,false), R.string.setup_vehicle_para_update_vehicle, -1);
            fragmentList.add(pageItem);
            return fragmentList;
        }

        @Override
        public NewuiVSExtParaFragment getPageFragment() {
            return NewuiVSExtParaFragment.newInstance(this);
        }
        @Override
        public boolean isSupportFirmware() {
            // Listed only when CacheHelper reports that online update is supported.
            return CacheHelper.INSTANCE.isSupportOnlineUpdate();
        }
    },
    /**
     * The page value 34 matches only the second password's mask.
     */
    PARAMETERS(34,R.string.vehicle_set_list_parameters) {
        @Override
        public NewuiParamsFragment getPageFragment() {
            return (new NewuiParamsFragment());
        }
    },
    /**
     * The page value 68 is 0x44, so only the third password's mask (0x4 or 0x40) selects this
     * entry.
     */
    NO_FLY_ZONE(68,R.string.vehicle_set_list_parameters) {
        @Override
        public NewuiVSNoFlyZoneFragment getPageFragment() {
            return (new NewuiVSNoFlyZoneFragment());
        }
    },
    /**
     * A button entry. getPageFragment is abstract, so it still has to return a fragment; it reuses
     * the frame-class one. It is always listed whenever its page bits match.
     */
    RESET_PARAM(34,R.string.vehicle_set_list_reset_param) {
        @Override
        public VSFrameClassFragment getPageFragment() {
            return (new VSFrameClassFragment());
        }
        @Override
        public boolean isButtonFunction() {
            return true;
        }
        @Override
        public boolean isSupportFirmware() {
            return true;
        }
    },
    RESET_PARAM_NEW(0,R.string.vehicle_set_list_reset_param) {
        @Override
        public boolean isSupportFirmware() {
            // For the flavor named here the entry is always supported. Every other flavor must
            // pass all the parameter checks below, and the first one that fails returns false.
            if (!Objects.equals(CacheHelper.INSTANCE.getFlavor(), "inside")) {
                // The attribute is null until parameters are available, so the entry is hidden
                // until then.
                Object attribute = AppController.getInstance().drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
                if (attribute == null) {
                    return false;
                }
                DAParameters daParameters = (DAParameters) attribute;
                BaseParameter parameter = daParameters.getParameter("RESET_FACTORY");
                if (parameter == null) {
                    return false;
                }
                // The parameter value is narrowed to int and must equal exactly 1. Any other
                // value, for example 0, hides the entry before canResetFactory is asked.
                if ((int) parameter.getValue() != 1) {
                    return false;
                }
                return daParameters.canResetFactory();
            }
            return true;
        }

        @Override
        public VSFrameClassFragment getPageFragment() {
            return (new VSFrameClassFragment());
        }
        @Override
        public boolean isButtonFunction() {
            return true;
        }
    },
    /**
     * Because isSupportFirmware returns false, neither listing method ever includes this entry,
     * whatever its page bits are.
     */
    SAVE_PARAM_NEW(34,R.string.vehicle_set_list_save_param) {
        @Override
        public VSFrameClassFragment getPageFragment() {
            return (new VSFrameClassFragment());
        }
        @Override
        public boolean isButtonFunction() {
            return true;
        }
        @Override
        public boolean isSupportFirmware() {
            return false;
        }
    },
    // 紧急停止
    EMERGENCY_STOP(2,R.string.vehicle_set_list_emergency_stop) {
        @Override
        public VSFrameClassFragment getPageFragment() {
            return (new VSFrameClassFragment());
        }
        @Override
        public boolean isButtonFunction() {
            return true;
        }
        // Returning false keeps the emergency-stop button out of both lists, even though its page
        // value 2 would match the second password's mask on firmware that is not rover/boat.
        @Override
        public boolean isSupportFirmware() {
            return false;
        }
    },
    // 物流开关
    LOGISTICS_SWITCH(2,R.string.vehicle_set_list_logistics_switch) {
        @Override
        public VSFrameClassFragment getPageFragment() {
            return (new VSFrameClassFragment());
        }
        @Override
        public boolean isButtonFunction() {
            return true;
        }
        // The same exclusion applies here: this button is never listed.
        @Override
        public boolean isSupportFirmware() {
            return false;
        }
    };

    /**
     * 不显示页面
     */
    public static final int SHOW_NONE = 0x0;
    /**
     * 有限用户看到的页面  仅显示SHOW_USER_PAGE_PLANE
     */
    public static final int SHOW_USER_PAGE_PLANE = 0x3;
    /**
     * 有限用户看到的页面
     */
    public static final int SHOW_USER_PAGE_ROVER = 0x30;
    /**
     * 有限用户看到的页面
     */
    public static final int SHOW_USER_PAGE_ALL = 0x33;
    /**
     * 高级用户看到的页面  仅显示SHOW_ADVANCED_PAGE_ROVER
     */
    public static final int SHOW_ADVANCED_PAGE_ROVER = 0x20;
    /**
     * 高级用户看到的页面
     */
    public static final int SHOW_ADVANCED_PAGE_ALL = 0x22;

    /**
     * 显示在哪个页面
     */
    private final int page;

    /**
     * 页面标题的字符串资源
     */
    private final int labelResId;

    /**
     * The shared filter that the static helpers delegate to. Its constructor is private, so
     * instances can only be created by code inside this enum.
     */
    public static final PasswordPageFilter Companion = new PasswordPageFilter();

    /**
     * 根据输入密码判断是否存在页面
     * @param pwd 密码
     * @return 是否存在页面
     */
    public static final boolean checkPagePassword(String pwd) {
        // A null or empty password returns false without consulting the filter. An unrecognized
        // password gives a mask of 0 and so also returns false.
        return !TextUtils.isEmpty(pwd) && Companion.getPasswordPageMask(pwd) > 0;
    }

    /**
     * 获取输入密码配置的页面
     * @param pwd 密码
     * @return 页面集合
     */
    public static final ArrayList<NewuiSetVehiclePageEnum> getVehicleSetPageList(String pwd) {
        ArrayList<NewuiSetVehiclePageEnum> showList = new ArrayList<>();
        if (!TextUtils.isEmpty(pwd)) {
            // The mask has a single bit, chosen by the password and the current firmware flag.
            int pageMask = Companion.getPasswordPageMask(pwd);
            for (NewuiSetVehiclePageEnum pageEnum : NewuiSetVehiclePageEnum.values()) {
                // Example: with the second password on firmware that is not rover/boat, the mask
                // is 0x2. FRAME_CLASS gives 0x33 & 0x2 = 2 and is kept if supported, while
                // CALIBRATION1 gives 0x11 & 0x2 = 0 and is dropped.
                if (((pageEnum.getPage() & pageMask) > 0) && pageEnum.isSupportFirmware()) {
                    showList.add(pageEnum);
                }
            }
        }
        // Empty when the password is empty or unrecognized, because every page value ANDed with 0
        // is 0. The caller always gets a list, never null.
        return showList;
    }

    /**
     * 获取所有配置的页面集合
     * @return 页面集合
     */
    public static final ArrayList<NewuiSetVehiclePageEnum> getVehicleSetALLPageList() {
        return Companion.getVehicleSetALLPageList();
    }

    /**
     * showPage is the menu-group bitmask tested in getVehicleSetPageList, and label is the title
     * string resource.
     */
    private NewuiSetVehiclePageEnum(int showPage, int label) {
        this.page = showPage;
        this.labelResId = label;
    }

    public final int getPage() {
        return this.page;
    }

    /**
     * Every constant must supply a fragment. Tabbed constants return their container, and button
     * entries return a placeholder fragment.
     */
    public abstract Fragment getPageFragment();

    /**
     * The default is an empty list for single-fragment entries. Overrides build new fragment
     * instances on every call, so a caller should not call it repeatedly for one screen.
     */
    public List<NewuiViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
        return new ArrayList<>();
    }

    public final int getLabelResId() {
        return this.labelResId;
    }

    /**
     * Overridden to true only by the reset, save, emergency-stop and logistics entries.
     */
    public boolean isButtonFunction() {
        return false;
    }
    /**
     * The default is to list the entry. Overrides read drone or cache state when called, so the
     * answer can change between calls.
     */
    public boolean isSupportFirmware() {
        return true;
    }

    public static final class PasswordPageFilter {
        private PasswordPageFilter() {
        }

        /**
         * 根据密码和固件类型得到页面掩码，密码无效时为0
         */
        public final int getPasswordPageMask(String pwd) {
            // Each of the four recognized passwords maps to one bit. Firmware that is not
            // rover/boat gets 0x1 to 0x8, and rover/boat firmware gets the same bit shifted left
            // by four, 0x10 to 0x80. Any other string, including null, yields SHOW_NONE;
            // Objects.equals does not throw on null. Example: the second password on rover/boat
            // firmware gives 0x20.
            return Objects.equals(pwd, "999")  ? (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? 0x10 : 0x1)
                     : (Objects.equals(pwd, "112233") ? (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? 0x20 : 0x02)
                    : (Objects.equals(pwd, "888888") ? (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? 0x40 : 0x04)
                    : (Objects.equals(pwd, "COMPASS") ? (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? 0x80 : 0x08) : SHOW_NONE))
            );
        }

        /**
         * Ignores page bits completely, so entries with page value 0 appear here. Only
         * isSupportFirmware filters, and the declaration order of the constants is kept.
         */
        public final ArrayList<NewuiSetVehiclePageEnum> getVehicleSetALLPageList() {
            ArrayList<NewuiSetVehiclePageEnum> showList = new ArrayList<>();
            for (NewuiSetVehiclePageEnum pageEnum : NewuiSetVehiclePageEnum.values()) {
                if (pageEnum.isSupportFirmware()) {
                    showList.add(pageEnum);
                }
            }
            return showList;
        }
    }
}
