/*
 * Names the remote-controller settings pages (unknown, hand mode, rudder and parameter
 * adjustment), each bound to an integer id fetched from CacheHelper when the class loads and
 * returned by getCode.
 */
package org.britevel.android.newuienums;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public enum SetRemoteControlEnum {
    TYPE_UNKNOWNSETTINGS( CacheHelper.INSTANCE.getIDUnknownSettings()),         //未知

    TYPE_HANDSETTINGS( CacheHelper.INSTANCE.getIDHandSettings()),                  //手控设置

    TYPE_RUDDERSETTING( CacheHelper.INSTANCE.getIDRudderSettings()),               //遥控器舵面设置

    TYPE_REMOTECONTROLPARAMETERADJUSTMENTSETTING( CacheHelper.INSTANCE.getIDRemoteControlParameterAdjustmentSettings()), //遥控器参数调整设置
    ;

    private final int code;


    SetRemoteControlEnum(int code) {
        this.code = code;
    }


    public final int getCode() {
        return this.code;
    }
}
