/*
 * Lists the AI detection target classes, each owning one distinct bit, so a set of classes travels
 * as a single int mask and fromMask splits it back into a list.
 */
package com.galbedex.rcsdk.common.payload;

import java.util.ArrayList;
import java.util.List;

/**
 * AI识别目标类别
 */
public enum AiClassType {

    /**
     * 人
     */
    PERSON(0x1),

    /**
     * 自行车
     */
    BICYCLE(0x2),

    /**
     * 汽车
     */
    CAR(0x4),

    /**
     * 摩托车
     */
    MOTORCYCLE(0x8),

    /**
     * 公交车
     */
    BUS(0x10),

    /**
     * 火车
     */
    TRAIN(0x20),

    /**
     * 卡车
     */
    TRUCK(0x40),

    /**
     * 船
     */
    BOAT(0x80),

    /**
     * 固定翼飞机
     */
    FIXED_WING_DRONE(0x100),

    /**
     * 多旋翼
     */
    MULTI_ROTOR_DRONE(0x200),

    /**
     * 直升机
     */
    HELICOPTER(0x400);

    private final int mask;

    AiClassType(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    public static final Companion Companion = new Companion();

    /** Kotlin callers reach the companion's lookup as AiClassType.fromMask. */
    public static List<AiClassType> fromMask(int mask) {
        return Companion.fromMask(mask);
    }

    public static final class Companion {
        private Companion() {}

        public final List<AiClassType> fromMask(int mask) {
            AiClassType[] types = AiClassType.values();
            ArrayList<AiClassType> list = new ArrayList<>();
            for (AiClassType type : types) {
                // Tests each class bit against the mask in declaration order: mask 0x5 yields
                // [PERSON, CAR], 0x600 yields [MULTI_ROTOR_DRONE, HELICOPTER], and 0 or bits above
                // 0x400 alone yield an empty list, never null.
                if ((type.getMask() & mask) != 0) {
                    list.add(type);
                }
            }
            return list;
        }
    }

}
