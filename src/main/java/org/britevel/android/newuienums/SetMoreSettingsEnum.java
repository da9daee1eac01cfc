/*
 * Names the entries of the more-settings menu (unknown, battery, photo, general, display and
 * about), each paired with an integer id that CacheHelper supplies once at class initialization
 * and that getCode returns unchanged.
 */
package org.britevel.android.newuienums;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public enum SetMoreSettingsEnum {
    TYPE_UNKNOWNSETTINGS( CacheHelper.INSTANCE.getIDUnknownSettings()),              //未知

    TYPE_IDBATTERYSETTINGS( CacheHelper.INSTANCE.getIDBatterySettings()),                  //电池

    TYPE_IDPHOTOSETTINGS( CacheHelper.INSTANCE.getIDPhotoSettings()),                    //照片拍摄

    TYPE_IDGENERALSETTINGS( CacheHelper.INSTANCE.getIDGeneralSettings()),                  //普通设置

    TYPE_IDSHOWSETTINGS( CacheHelper.INSTANCE.getIDShowSettings()),                      //显示

    TYPE_IDABOUT( CacheHelper.INSTANCE.getIDAbout()),                            //关于
    ;
    private final int code;

    SetMoreSettingsEnum(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
