/*
 * Lists the pages of the long drone-parameter menu, from self-check and calibration through
 * flight, auxiliary, wheelbase, GPS, laser and other settings to upgrade, warranty, format, reset,
 * sensitivity and remote ID. Each constant stores an integer id fetched from CacheHelper when the
 * enum is first loaded, and getCode hands back that stored id.
 */
package org.britevel.android.newuienums;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public enum SetLongDroneParameterEnum {
    /**
     * Reads the same getIDUnknownSettings getter as the unknown entries of the other settings
     * enums.
     */
    TYPE_UNKNOWNSETTINGS( CacheHelper.INSTANCE.getIDUnknownSettings()),

    TYPE_IDLONGFLIGHTCONTROLIINSPECTION( CacheHelper.INSTANCE.getIDLongFlightControliInspection()),              //飞控自检

    TYPE_IDLONGFLIGHTCONTROLCALIBRATION( CacheHelper.INSTANCE.getIDLongFlightControlCalibration()),              //飞控校准

    TYPE_IDLONGFLIGHTPARAMETERS( CacheHelper.INSTANCE.getIDLongFlightParameters()),                        //飞行参数设置;

    TYPE_IDLONGAUXILIARYSETTINGS( CacheHelper.INSTANCE.getIDLongAuxiliarySettings()),                         //辅助设置;

    TYPE_IDLONGWHEELBASESETTINGS( CacheHelper.INSTANCE.getIDLongWheelbaseSettings()),                         //轮距设置;

    /**
     * The rack-type and nose-facing entries take their ids from getters without the Long prefix
     * used by their neighbours.
     */
    TYPE_IDLONGRACKTYPE( CacheHelper.INSTANCE.getIDRackType()),

    TYPE_IDLONGTHENOSEOFTHEAIRCRAFTISFACING( CacheHelper.INSTANCE.getIDTheNoseOfTheAircraftIsFacing()),//飞机头朝向

    TYPE_IDLONGBASICSETTINGS( CacheHelper.INSTANCE.getIDBasicSettings()),                              //基础设置

    TYPE_IDLONGGPSSETTINGS( CacheHelper.INSTANCE.getIDGPSSettings()),                                //GPS设置

    TYPE_IDLONGLASERSETTINGS( CacheHelper.INSTANCE.getIDLaserSettings()),                              //激光设置

    TYPE_IDLONGOTHERSETTINGS( CacheHelper.INSTANCE.getIDOtherSettings()),                              //其他设置

    TYPE_IDLONGALLPARAMETERS( CacheHelper.INSTANCE.getIDAllParameters()),                              // 飞行器所有参数


    TYPE_IDLONGFLIGHTCONTROLUPGRADE( CacheHelper.INSTANCE.getIDLongFlightControlUpgrade()),   //飞行器飞控升级


    TYPE_IDLONGWARRANTYSTATUS( CacheHelper.INSTANCE.getIDLongWarrantyStatus()),

    TYPE_IDLONGFORMATPARAM( CacheHelper.INSTANCE.getIDLongFormatParam()),

    TYPE_IDLONGRESETPARAM( CacheHelper.INSTANCE.getIDLongResetParam()),

    TYPE_IDLONGSENSITIVITY( CacheHelper.INSTANCE.getIDLongSensitivity()),

    TYPE_IDLONGREMOTEID( CacheHelper.INSTANCE.getIDLongRemoteID());

    /**
     * Captured once at class load, so getCode stays the same for the life of the process even if
     * CacheHelper would later return another value.
     */
    private final int code;

    SetLongDroneParameterEnum(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
