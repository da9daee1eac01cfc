/*
 * Pairs the log choices (unknown, remote-controller log and flight-controller log) with integer
 * ids read from CacheHelper once at class initialization; getCode returns the stored id.
 */
package org.britevel.android.newuienums;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public enum SetLogRemoteFlightEnum {
    TYPE_UNKNOWNSETTINGS( CacheHelper.INSTANCE.getIDUnknownSettings()),          //未知

    TYPE_IDREMOTECONTROLLOG( CacheHelper.INSTANCE.getIDRemoteControlLog()),             //遥控器日志

    TYPE_IDFLIGHTCONTROLLOG( CacheHelper.INSTANCE.getIDFlightControlLog()),             //飞控日志;
    ;
    private final int code;

    SetLogRemoteFlightEnum( int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
