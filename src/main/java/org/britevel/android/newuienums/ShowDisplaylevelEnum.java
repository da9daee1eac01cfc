/*
 * Tells first-level pages from second-level pages, each tagged with an integer id read once from
 * CacheHelper and returned by getCode.
 */
package org.britevel.android.newuienums;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public enum ShowDisplaylevelEnum {
    TYPE_FIRSTPAGES( CacheHelper.INSTANCE.getIDFirstPages()),  //首页

    TYPE_SECONDPAGES( CacheHelper.INSTANCE.getIDSecondPages()),   //次页
    ;
    private final int code;

    ShowDisplaylevelEnum(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
