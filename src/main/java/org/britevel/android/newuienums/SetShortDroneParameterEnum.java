/*
 * Lists the pages of the short drone-parameter menu, nine entries against the long menu's
 * nineteen: unknown, self-check, calibration, flight parameters, auxiliary settings, upgrade,
 * warranty, remote ID and sensitivity. Each constant keeps the integer id CacheHelper returns at
 * class initialization, and getCode returns it.
 */
package org.britevel.android.newuienums;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

/** @noinspection ALL*/
public enum SetShortDroneParameterEnum {
    TYPE_UNKNOWNSETTINGS(CacheHelper.INSTANCE.getIDUnknownSettings()),         //未知

    TYPE_IDSHORTFLIGHTCONTROLIINSPECTION(CacheHelper.INSTANCE.getIDShortFlightControliInspection()),               //飞控自检
    TYPE_IDSHORTFLIGHTCONTROLCALIBRATION(CacheHelper.INSTANCE.getIDShortFlightControlCalibration()),                  //飞控校准
    TYPE_IDSHORTFLIGHTPARAMETERS(CacheHelper.INSTANCE.getIDShortFlightParameters()),                           //飞行参数设置;
    TYPE_IDSHORTAUXILIARYSETTINGS(CacheHelper.INSTANCE.getIDShortAuxiliarySettings()),                            //辅助设置;


    TYPE_IDSHORTFLIGHTCONTROLUPGRADE(CacheHelper.INSTANCE.getIDShortFlightControlUpgrade()),      //飞行器飞控升级


    TYPE_IDSHORTWARRANTYSTATUS(CacheHelper.INSTANCE.getIDShortWarrantyStatus()),

    TYPE_IDSHORTREMOTEID(CacheHelper.INSTANCE.getIDShortRemoteID()),

    TYPE_IDSHORTSENSITIVITY(CacheHelper.INSTANCE.getIDShortSensitivity());

    /**
     * Set only in the constructor; the enum offers no way to change it afterwards.
     */
    private final int code;

    SetShortDroneParameterEnum(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
