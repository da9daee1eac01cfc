/*
 * Names the entries of a settings icon menu, each carrying an integer id read from CacheHelper
 * when the enum class is first initialized. getCode returns the value captured at that moment, not
 * a fresh read.
 */
package org.britevel.android.newuienums;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public enum SetIconEnum {
    ICON_UNKNOWNSETTINGS( CacheHelper.INSTANCE.getIDUnknownSettings()),          //未知
    ICON_REMOTECONTROLSETTINGS( CacheHelper.INSTANCE.getIDRemoteControlSettings()),           //遥控器设置
    ICON_FLIGHTCONTROLSETTINGS( CacheHelper.INSTANCE.getIDFlightControlSettings()),         //飞控与参数设置
    ICON_RTKSETTINGS( CacheHelper.INSTANCE.getIDRTKSettings()),           //RTK设置
    ICON_LOGDOWNLOADSETTINGS( CacheHelper.INSTANCE.getIDLogDownloadSettings()),        //日志下载
    ICON_CAMERASWITCHSETTINGS( CacheHelper.INSTANCE.getIDCameraSwitchSettings()),       //相机切换
    ICON_MORESETTINGS( CacheHelper.INSTANCE.getIDMoreSettings());                 //更多设置

    private final int code;

    SetIconEnum(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
