/*
 * Catalogs the vehicle-setup screens as enum constants. Each constant carries a page-group number
 * and a title string resource, and builds the fragment or fragments that show it. A screen is
 * either a single fragment from getPageFragment or a tabbed set whose tabs come from
 * getFragmentData. isSupportFirmware decides on each call whether the screen applies, reading live
 * state from AppController's drone and CacheHelper's app config. The static list methods combine
 * that check with the page groups a password unlocks, as worked out by the nested
 * PageAccessHelper, so a password exposes only supported constants whose group it maps to, in
 * declaration order.
 */
package org.britevel.android.enums;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.core.AppController;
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
import org.britevel.android.fragments.vehicle.VSExtParaFragment;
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
import org.britevel.android.view.viewPager.ViewPagerFragmentStateAdapter;

/**
 * The first constructor argument is the page group matched against getPagesForPassword's output,
 * and the second is the label resource. Every constant must override getPageFragment because it is
 * abstract; getFragmentData, isButtonFunction and isSupportFirmware have defaults that constants
 * override as needed.
 */
public enum SetVehiclePageEnum {
    /**
     * addDefaultPages adds group 3 on both firmware kinds, so this page appears for every password
     * branch that includes the defaults.
     */
    FRAME_CLASS(3, R.string.vehicle_set_list_frame_type) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSFrameClassFragment getPageFragment() {
            return new VSFrameClassFragment();
        }
    },
    /**
     * addDefaultPages adds group 1 only when isRoverOrBoatFirmware is false, so a password reaches
     * this page only on that firmware kind.
     */
    WHEEL_BASE(1, R.string.vehicle_set_list_wheelbase) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public NewuiVSExtParaWheelbaseFragment getPageFragment() {
            return new NewuiVSExtParaWheelbaseFragment();
        }
    },
    MONITOR(3, R.string.vehicle_set_list_vehicle_monitor) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSMonitorFragment.newInstance(true), R.string.vehicle_set_list_channels, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSMonitorFragment.newInstance(false), R.string.vehicle_set_list_servo_output, -1));
            items.add(CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? new ViewPagerFragmentStateAdapter.PageItem(new NewuiVSMotorTest2Fragment(), R.string.vehicle_set_list_motor_test, -1) : new ViewPagerFragmentStateAdapter.PageItem(new NewuiVSMotorTestFragment(), R.string.vehicle_set_list_motor_test, -1));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            // Each page here that overrides getFragmentData builds its VSExtParaFragment by
            // passing itself to createForPage. COMPASS_CAL does this only on new firmware.
            return VSExtParaFragment.createForPage(MONITOR);
        }
    },
    HEAD_ORIENTATION(3, R.string.vehicle_set_list_head_orientation) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public Fragment getPageFragment() {
            // Rover/boat firmware gets the big head-orientation fragment and any other firmware
            // gets the standard one. The choice is made on each call, so it follows the config
            // current at that moment.
            return CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? new NewuiVSHeadOrientationBigFragment() : new VSHeadOrientationFragment();
        }
    },
    ANTENNA_SET(3, R.string.vehicle_set_list_antenna_set) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public Fragment getPageFragment() {
            return new NewuiVSAntennaSetFragment();
        }
    },
    /**
     * Group 17 matches none of the SHOW_ constants, and getPagesForPassword never adds it. This
     * calibration set is therefore listed only by getVehicleSetALLPageList.
     */
    CALIBRATION1(17, R.string.vehicle_set_list_vehicle_calibration) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            // On new firmware the compass tab embeds COMPASS_CAL's own tabbed VSExtParaFragment.
            // Otherwise it shows the first compass step directly and passes its help string as the
            // third PageItem argument, where the other tabs pass -1.
            items.add(AppController.getInstance().drone.isNewFirmware() ? new ViewPagerFragmentStateAdapter.PageItem(VSExtParaFragment.createForPage(SetVehiclePageEnum.COMPASS_CAL), R.string.vehicle_set_list_compass_cal, -1) : new ViewPagerFragmentStateAdapter.PageItem(new FragmentSetupCompass1(), R.string.vehicle_set_list_compass_cal_1, R.string.compass_calibration_cal_1_help));
            if (AppController.getInstance().drone.isFirmwareAtLeast(2, 1, 7)) {
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSSensorCalibrationLevelFragment(), R.string.vehicle_set_list_level_horizon, -1));
            }
            if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSESCCalibrationFragment(), R.string.vehicle_set_list_esc_cal, -1));
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSCompassMotCalFragment(), R.string.vehicle_set_list_compass_mot_cal, -1));
            }
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.CALIBRATION1);
        }
    },
    /**
     * Group 6 is added only by the password branch that also adds group 4 or 5.
     */
    CALIBRATION2(6, R.string.vehicle_set_list_vehicle_calibration) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(new NewuiFragmentSetupIMU(), R.string.vehicle_set_list_accelerometer, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSSensorCalibrationLevelFragment(), R.string.vehicle_set_list_level_horizon, -1));
            items.add(AppController.getInstance().drone.isNewFirmware() ? new ViewPagerFragmentStateAdapter.PageItem(VSExtParaFragment.createForPage(SetVehiclePageEnum.COMPASS_CAL), R.string.vehicle_set_list_compass_cal, -1) : new ViewPagerFragmentStateAdapter.PageItem(new FragmentSetupCompass1(), R.string.vehicle_set_list_compass_cal_1, R.string.compass_calibration_cal_1_help));
            if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSESCCalibrationFragment(), R.string.vehicle_set_list_esc_cal, -1));
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSCompassMotCalFragment(), R.string.vehicle_set_list_compass_mot_cal, -1));
            }
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.CALIBRATION2);
        }
    },
    BATTERY_SET(3, R.string.vehicle_set_list_battery) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public Fragment getPageFragment() {
            // The label says battery, and the fragment is the battery-management screen, not the
            // battery-set tab used under OTHER_SET.
            return new VSBatteryMangageFragment();
        }
    },
    /**
     * Group 0 is SHOW_NONE and no password branch adds it, so group-0 constants are listed only by
     * getVehicleSetALLPageList. This constant is also embedded as a tab by both calibration pages
     * on new firmware.
     */
    COMPASS_CAL(0, R.string.vehicle_set_list_compass_cal) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public Fragment getPageFragment() {
            // On new firmware this page is a VSExtParaFragment built for itself. Older firmware
            // gets only the first step fragment.
            return AppController.getInstance().drone.isNewFirmware() ? VSExtParaFragment.createForPage(SetVehiclePageEnum.COMPASS_CAL) : new FragmentSetupCompass1();
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(new FragmentSetupCompass1(), R.string.vehicle_set_list_compass_cal_1, R.string.compass_calibration_cal_1_help));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(new FragmentSetupCompass2(), R.string.vehicle_set_list_compass_cal_2, R.string.compass_calibration_cal_2_help));
            if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new FragmentSetupCompass3(), R.string.vehicle_set_list_compass_cal_3, -1));
            }
            return items;
        }
    },
    /**
     * The compass password branch adds group 12 on both firmware kinds, together with group 10 or
     * 11. No constant here uses 10 or 11, so these group-12 steps are what that password exposes.
     */
    COMPASS_CAL2(12, R.string.vehicle_set_list_compass_cal_1) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public FragmentSetupCompass1 getPageFragment() {
            return new FragmentSetupCompass1();
        }
    },
    COMPASS_CAL3(12, R.string.vehicle_set_list_compass_cal_2) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return AppController.getInstance().drone.isNewFirmware();
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public FragmentSetupCompass2 getPageFragment() {
            return new FragmentSetupCompass2();
        }
    },
    COMPASS_CAL4(12, R.string.vehicle_set_list_compass_cal_3) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            // The non-short-circuit & evaluates both getters on every call. The step shows only
            // when the firmware is new and also rover/boat.
            return AppController.getInstance().drone.isNewFirmware() & CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public FragmentSetupCompass3 getPageFragment() {
            return new FragmentSetupCompass3();
        }
    },
    /**
     * This step is in group 0, so it is listed only without a password. Its support check is the
     * same as COMPASS_CAL4's.
     */
    COMPASS_CAL5(0, R.string.vehicle_set_list_level_horizon) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return AppController.getInstance().drone.isNewFirmware() & CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public FragmentSetupCompass4 getPageFragment() {
            return new FragmentSetupCompass4();
        }
    },
    /**
     * Group 2 is the rover/boat counterpart of group 1 in addDefaultPages, so this page is
     * password-reachable only on rover/boat firmware.
     */
    TUNING_COMPONENT(2, R.string.vehicle_set_list_sensitivity) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public NewuiVSTuningComponentFragment getPageFragment() {
            return new NewuiVSTuningComponentFragment();
        }
    },
    ATTITUDE_SET(0, R.string.vehicle_set_list_attitude) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_attitude_rll), R.string.setup_vehicle_attitude_atc_ang_rll_tab, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_attitude_pit), R.string.setup_vehicle_attitude_atc_ang_pit_tab, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_attitude_yaw), R.string.setup_vehicle_attitude_atc_ang_yaw_tab, -1));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.ATTITUDE_SET);
        }
    },
    PSC_SET(0, R.string.vehicle_set_list_psc) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_psc_horizontal_pos), R.string.setup_vehicle_psc_horizontal_pos_tab, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_psc_altitude), R.string.setup_vehicle_psc_altitude_tab, -1));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.PSC_SET);
        }
    },
    WP_NAV_SET(0, R.string.vehicle_set_list_wpnav) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_nav_speed), R.string.setup_vehicle_nav_speed_tab, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_nav_accel), R.string.setup_vehicle_nav_accel_tab, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_nav_other), R.string.setup_vehicle_nav_other_tab, -1));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.WP_NAV_SET);
        }
    },
    /**
     * Group 1, like WHEEL_BASE, is password-reachable only when isRoverOrBoatFirmware is false.
     */
    WP_NAV_SET1(1, R.string.vehicle_set_list_para_set) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_altitude), R.string.setup_vehicle_attitude_tab, R.string.setup_vehicle_help_attitude));
            items.add(AppController.getInstance().drone.isFirmwareAtLeast(2, 1, 6) ? new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_brake_216), R.string.vehicle_mode_label_brake, R.string.setup_vehicle_help_brk_216) : new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_brake), R.string.vehicle_mode_label_brake, R.string.setup_vehicle_help_brk));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_nav), R.string.setup_vehicle_nav_tab, R.string.setup_vehicle_help_nav));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_para_speed), R.string.setup_vehicle_nav_speed_tab, R.string.setup_vehicle_help_speed));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSExtParaBatteryFragment(), R.string.setup_vehicle_battery_tab, R.string.setup_vehicle_help_battery));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.WP_NAV_SET1);
        }
    },
    OTHER_SET(3, R.string.vehicle_set_list_other_set) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            ViewPagerFragmentStateAdapter.PageItem itemServo = new ViewPagerFragmentStateAdapter.PageItem(VSExtParaServoSetFragment.createInstance(), R.string.vehicle_set_list_auxiliary_set, -1);
            if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSExtParaLaserFragment(), R.string.vehicle_set_list_laser_set, -1));
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSBatterySetFragment(), R.string.vehicle_set_list_battery_set, -1));
                items.add(itemServo);
                if (CacheHelper.INSTANCE.isRoverSpecial()) {
                    // Reassigning itemServo does not change the entry already added, so the
                    // auxiliary tab and the tuning-servo tab both appear.
                    itemServo = new ViewPagerFragmentStateAdapter.PageItem(new VSTuningServoFragment(), R.string.vehicle_set_list_tuning_servo, -1);
                    items.add(itemServo);
                }
            } else {
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new VSLaserSetFragment(), R.string.vehicle_set_list_laser_set, -1));
                items.add(new ViewPagerFragmentStateAdapter.PageItem(new NewuiVSFenceSetFragment(), R.string.vehicle_set_list_geofencing, -1));
                items.add(itemServo);
            }
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaOtherSetFragment.newInstance(), R.string.vehicle_set_list_other_set, -1));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.OTHER_SET);
        }
    },
    PHOTO_SET(3, R.string.vehicle_set_list_photo) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? AppController.getInstance().drone.isFirmwareAtLeast(2, 2, 2) : AppController.getInstance().drone.isFirmwareAtLeast(2, 2, 7);
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            // Two tabs are built, automatic photo settings first and manual second.
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaPhotoAutoFragment.newInstance(), R.string.setup_vehicle_photo_auto, -1));
            items.add(new ViewPagerFragmentStateAdapter.PageItem(VSExtParaPhotoManualFragment.createInstance(), R.string.setup_vehicle_photo_manual, -1));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.PHOTO_SET);
        }
    },
    /**
     * Group 0 means this page is listed only without a password, and only when isRoverSpecial is
     * true. The same fragment class also appears as a tab under OTHER_SET on rover-special
     * rover/boat firmware.
     */
    TUNING_SERVO(0, R.string.vehicle_set_list_tuning_servo) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSTuningServoFragment getPageFragment() {
            return new VSTuningServoFragment();
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return CacheHelper.INSTANCE.isRoverSpecial();
        }
    },
    LOG_DOWNLOAD(3, R.string.vehicle_set_list_log_download) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return !AppController.getInstance().drone.isLogDownloadBlocked();
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public NewuiVSLogDownloadFragment getPageFragment() {
            return new NewuiVSLogDownloadFragment();
        }
    },
    SOFT_UPGRADE(3, R.string.setup_vehicle_para_update_vehicle) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
            List<ViewPagerFragmentStateAdapter.PageItem> items = new ArrayList<>();
            items.add(AppConnectCfg.INSTANCE.deviceEquals(SelectDeviceEnum.H12Pro, SelectDeviceEnum.H12Pro_S1Pro_4G, SelectDeviceEnum.G12, SelectDeviceEnum.G30_GR03) ? new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithArgs(R.layout.fragment_drawerlayout_vehicle_set_jump_update_h12p, 1, false), R.string.setup_vehicle_para_update_vehicle, -1) : new ViewPagerFragmentStateAdapter.PageItem(VSExtParaItemFragment.createWithArgs(R.layout.fragment_drawerlayout_vehicle_set_jump_update, 1, false), R.string.setup_vehicle_para_update_vehicle, -1));
            return items;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSExtParaFragment getPageFragment() {
            return VSExtParaFragment.createForPage(SetVehiclePageEnum.SOFT_UPGRADE);
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return CacheHelper.INSTANCE.isSupportOnlineUpdate();
        }
    },
    /**
     * Group 6 makes the parameter list reachable only through the advanced password branch.
     */
    PARAMETERS(6, R.string.vehicle_set_list_parameters) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public NewuiParamsFragment getPageFragment() {
            return new NewuiParamsFragment();
        }
    },
    /**
     * The no-fly-zone password branch adds group 9 on both firmware kinds, so this is the page
     * that branch exposes.
     */
    NO_FLY_ZONE(9, R.string.vehicle_set_list_parameters) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public NewuiVSNoFlyZoneFragment getPageFragment() {
            return new NewuiVSNoFlyZoneFragment();
        }
    },
    /**
     * This entry is a button rather than a screen, as isButtonFunction returns true. It still
     * returns a fragment because getPageFragment is abstract.
     */
    RESET_PARAM(6, R.string.vehicle_set_list_reset_param) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return true;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isButtonFunction() {
            return true;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSFrameClassFragment getPageFragment() {
            return new VSFrameClassFragment();
        }
    },
    /**
     * Group 13 is added only by the password branch that also adds the defaults.
     */
    FORMAT_PARAM(13, R.string.vehicle_set_list_format_param) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            // Rover/boat firmware never shows this button. Other firmware needs 2.4.3 or later.
            return CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? false : AppController.getInstance().drone.isFirmwareAtLeast(2, 4, 3);
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSFrameClassFragment getPageFragment() {
            return new VSFrameClassFragment();
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isButtonFunction() {
            return true;
        }
    },
    RESET_PARAM_NEW(0, R.string.vehicle_set_list_reset_param) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            if (Objects.equals(CacheHelper.INSTANCE.getFlavor(), "inside")) {
                return true;
            }
            // The cast assumes that the attribute, when present, is a DAParameters. A null result
            // is handled by the next check.
            DAParameters parameters = (DAParameters) AppController.getInstance().drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
            if (parameters == null) {
                return false;
            }
            BaseParameter resetFactory = parameters.getParameter("RESET_FACTORY");
            if (resetFactory == null || (int) resetFactory.getValue() != 1) {
                return false;
            }
            return parameters.canResetFactory();
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isButtonFunction() {
            return true;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSFrameClassFragment getPageFragment() {
            return new VSFrameClassFragment();
        }
    },
    /**
     * Group 6 would put this button under the advanced password, but isSupportFirmware returns
     * false, so neither list method returns it.
     */
    SAVE_PARAM_NEW(6, R.string.vehicle_set_list_save_param) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return false;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isButtonFunction() {
            return true;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSFrameClassFragment getPageFragment() {
            return new VSFrameClassFragment();
        }
    },
    /**
     * addDefaultPages adds group 15, but isSupportFirmware returns false, so this button is
     * filtered out of both lists.
     */
    EMERGENCY_STOP(15, R.string.vehicle_set_list_emergency_stop) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return false;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isButtonFunction() {
            return true;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSFrameClassFragment getPageFragment() {
            return new VSFrameClassFragment();
        }
    },
    /**
     * Group 14 also comes from addDefaultPages, and the same false support check keeps this button
     * out of both lists.
     */
    LOGISTICS_SWITCH(14, R.string.vehicle_set_list_logistics_switch) {

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isSupportFirmware() {
            return false;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public boolean isButtonFunction() {
            return true;
        }

        @Override // org.britevel.android.enums.SetVehiclePageEnum
        public VSFrameClassFragment getPageFragment() {
            return new VSFrameClassFragment();
        }
    };
    
    /**
     * Companion holds the only PageAccessHelper instance, since its constructor is private. Every
     * static list and password method goes through it.
     */
    public static final PageAccessHelper Companion = new PageAccessHelper();
    /**
     * The SHOW_ constants name the page-group numbers in sets of three per feature.
     * getPagesForPassword adds the _PLANE value when isRoverOrBoatFirmware is false, the _ROVER
     * value when it is true, and the _ALL value in both cases. Groups 13 to 15 are single groups.
     */
    public static final int SHOW_ADVANCED_PAGE_ALL = 6;
    public static final int SHOW_ADVANCED_PAGE_PLANE = 4;
    public static final int SHOW_ADVANCED_PAGE_ROVER = 5;
    public static final int SHOW_COMPASS_ALL = 12;
    public static final int SHOW_COMPASS_PLANE = 10;
    public static final int SHOW_COMPASS_ROVER = 11;
    public static final int SHOW_EMERGENCY_STOP = 15;
    public static final int SHOW_FORCE_UPGRADE = 13;
    public static final int SHOW_LOGISTICS_SWITCH = 14;
    public static final int SHOW_NONE = 0;
    public static final int SHOW_NO_FLY_ZONE_ALL = 9;
    public static final int SHOW_NO_FLY_ZONE_PLANE = 7;
    public static final int SHOW_NO_FLY_ZONE_ROVER = 8;
    public static final int SHOW_USER_PAGE_ALL = 3;
    public static final int SHOW_USER_PAGE_PLANE = 1;
    public static final int SHOW_USER_PAGE_ROVER = 2;
    /**
     * Holds the string resource for the page title, and is read through getLabelResId.
     */
    private final int labelResId;
    /**
     * Holds the page group compared with getPagesForPassword's output. Groups are not unique, and
     * several constants share one.
     */
    private final int page;

    private SetVehiclePageEnum(int page, int labelResId) {
        this.page = page;
        this.labelResId = labelResId;
    }

    /**
     * Returns true when the password is non-empty and maps to at least one group. It does not
     * check whether any page in those groups is supported, so a recognized password can pass here
     * while getVehicleSetPageList returns an empty list.
     */
    public static final boolean checkPagePassword(String pwd) {
        return !TextUtils.isEmpty(pwd) && Companion.getPagesForPassword(pwd).size() > 0;
    }

    /**
     * Walks values() in declaration order, so the result follows the enum order, not the order of
     * the groups. For example, a defaults-only password on non-rover firmware unlocks groups 1, 3,
     * 14 and 15. FRAME_CLASS and WHEEL_BASE are kept, TUNING_COMPONENT (group 2) is dropped, and
     * EMERGENCY_STOP and LOGISTICS_SWITCH fail isSupportFirmware. A null or empty password returns
     * an empty list without consulting the helper.
     */
    public static final ArrayList<SetVehiclePageEnum> getVehicleSetPageList(String pwd) {
        ArrayList<SetVehiclePageEnum> result = new ArrayList<>();
        if (!TextUtils.isEmpty(pwd)) {
            ArrayList<Integer> pageIndexList = Companion.getPagesForPassword(pwd);
            for (SetVehiclePageEnum vehiclePageEnum : values()) {
                // isSupportFirmware is called for every constant, even those whose group is not
                // unlocked. contains scans a list of at most six groups.
                if (vehiclePageEnum.isSupportFirmware() && pageIndexList.contains(vehiclePageEnum.getPage())) {
                    result.add(vehiclePageEnum);
                }
            }
        }
        return result;
    }

    /**
     * Returns every supported constant regardless of group, including the group-0 and group-17
     * entries that no password reaches.
     */
    public static final ArrayList<SetVehiclePageEnum> getVehicleSetALLPageList() {
        return Companion.getSupportedPages();
    }

    public final int getLabelResId() {
        return this.labelResId;
    }

    public final int getPage() {
        return this.page;
    }

    /**
     * The default empty list marks a page that has no tabs. A new list is returned on each call,
     * so callers may change it.
     */
    public List<ViewPagerFragmentStateAdapter.PageItem> getFragmentData() {
        return new ArrayList();
    }

    /**
     * Each call creates the fragment anew in every override shown. Button entries also return a
     * fragment.
     */
    public abstract Fragment getPageFragment();

    /**
     * Only the reset, format, save, emergency-stop and logistics entries override this to return
     * true.
     */
    public boolean isButtonFunction() {
        return false;
    }

    /**
     * Overrides read live drone and config state, so the same constant can be included in one list
     * call and left out of the next.
     */
    public boolean isSupportFirmware() {
        return true;
    }

    /**
     * Turns page passwords into page groups and lists supported pages; it holds no state of its
     * own.
     */
    public static final class PageAccessHelper {
        private PageAccessHelper() {
        }

        /** Maps a page password to the page groups it unlocks; unknown passwords unlock nothing. */
        public final ArrayList<Integer> getPagesForPassword(String pwd) {
            // Each branch compares the exact string with Objects.equals, so matching is
            // case-sensitive and null yields an empty list. In the advanced branch on non-rover
            // firmware, addDefaultPages gives [1, 3, 14, 15], then 4 and 6 are appended, giving
            // [1, 3, 14, 15, 4, 6]. On rover/boat firmware the same branch gives [2, 3, 14, 15, 5,
            // 6].
            ArrayList<Integer> pageIndexList = new ArrayList<>();
            if (Objects.equals(pwd, "999")) {
                addDefaultPages(pageIndexList);
            } else if (Objects.equals(pwd, "112233")) {
                addDefaultPages(pageIndexList);
                int advancedPage;
                if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                    advancedPage = 5;
                } else {
                    advancedPage = 4;
                }
                pageIndexList.add(Integer.valueOf(advancedPage));
                pageIndexList.add(6);
            } else if (Objects.equals(pwd, "888888")) {
                // This branch skips the defaults, giving [8, 9] on rover/boat firmware and [7, 9]
                // otherwise.
                int noFlyZonePage = 8;
                if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                    noFlyZonePage = 7;
                }
                pageIndexList.add(Integer.valueOf(noFlyZonePage));
                pageIndexList.add(9);
            } else if (Objects.equals(pwd, "COMPASS")) {
                // The compass branch also skips the defaults, giving [11, 12] on rover/boat
                // firmware and [10, 12] otherwise.
                int compassPage = 11;
                if (!CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                    compassPage = 10;
                }
                pageIndexList.add(Integer.valueOf(compassPage));
                pageIndexList.add(12);
            } else if (Objects.equals(pwd, "7777777")) {
                // The defaults plus group 13 unlock FORMAT_PARAM when its version check passes.
                addDefaultPages(pageIndexList);
                pageIndexList.add(13);
            }
            return pageIndexList;
        }

        /**
         * Appends four groups in a fixed order: the firmware-specific user group (1 or 2), then 3,
         * 14 and 15. It mutates the caller's list and is called only on a freshly created list, so
         * no duplicates arise.
         */
        public final void addDefaultPages(ArrayList<Integer> pageIndexList) {
            pageIndexList.add(Integer.valueOf(CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? 2 : 1));
            pageIndexList.add(3);
            pageIndexList.add(14);
            pageIndexList.add(15);
        }

        /**
         * The same filter as getVehicleSetPageList without the group test. An empty result is
         * possible only if every support check fails.
         */
        public final ArrayList<SetVehiclePageEnum> getSupportedPages() {
            ArrayList<SetVehiclePageEnum> result = new ArrayList<>();
            for (SetVehiclePageEnum vehiclePageEnum : SetVehiclePageEnum.values()) {
                if (vehiclePageEnum.isSupportFirmware()) {
                    result.add(vehiclePageEnum);
                }
            }
            return result;
        }
    }
}
