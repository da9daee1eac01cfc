/*
 * Lists the low-light enhancement levels, each tied to a fixed int code from 1 to 3 that fromInt
 * maps back to a constant.
 */
package com.netease.lava.nertc.sdk.video;

/**
 * 弱光增强等级选项
 */
public enum NERtcVideoLowlightEnhanceLevel {
    /**
     * 质量优先，默认选项
     */
    kNERtcVideoLowlightEnhanceLevelQuality(1),
    /**
     * 平衡
     */
    kNERtcVideoLowlightEnhanceLevelBalance(2),
    /**
     * 自动
     */
    kNERtcVideoLowlightEnhanceLevelAuto(3),
    ;

    public final int value;

    NERtcVideoLowlightEnhanceLevel(int value) {
        this.value = value;
    }


    // 未匹配的值返回默认的质量优先
    public static NERtcVideoLowlightEnhanceLevel fromInt(int value) {
        // Scans values() in declaration order and returns the first constant whose code matches.
        // For example fromInt(2) gives Balance, while 0 or 4 fall through the loop.
        for (NERtcVideoLowlightEnhanceLevel type : NERtcVideoLowlightEnhanceLevel.values()
        ) {
            if (type.value == value) {
                return type;
            }
        }
        return kNERtcVideoLowlightEnhanceLevelQuality;
    }


}
