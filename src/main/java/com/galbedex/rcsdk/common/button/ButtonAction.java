/*
 * Lists the actions a controller button can be bound to, each with an integer code. Gimbal, camera
 * and LED actions use 0x1 to 0x13, and sixteen custom keys use 0x64 to 0x73; the Companion
 * instance turns a code back into its action.
 */
package com.galbedex.rcsdk.common.button;

public enum ButtonAction {

    /**
     * 云台左右转动
     */
    GIMBAL_YAW(0x1),

    /**
     * 云台上下转动
     */
    GIMBAL_PITCH(0x2),

    /**
     * 云台左右转动(锁定)
     */
    GIMBAL_YAW_LOCK(0x3),

    /**
     * 云台上下转动(锁定)
     */
    GIMBAL_PITCH_LOCK(0x4),

    /**
     * 云台横滚
     */
    GIMBAL_ROLL(0x5),

    /**
     * 云台回到水平上方向
     */
    GIMBAL_TOP(0x6),

    /**
     * 云台回到水平方向
     */
    GIMBAL_MID(0x7),

    /**
     * 云台回到水平下方向
     */
    GIMBAL_DOWN(0x8),

    /**
     * 拍照
     */
    CAMERA_TAKE_PICTURE(0x9),

    /**
     * 录像 摇杆按下自动变换录像状态
     */
    CAMERA_RECORDVIDEO(0xA),

    /**
     * 开始录像
     */
    CAMERA_START_RECORDVIDEO(0xB),

    /**
     * 结束录像
     */
    CAMERA_STOP_RECORDVIDEO(0xC),

    /**
     * led打开
     */
    LED_ON(0xD),

    /**
     * led关闭
     */
    LED_OFF(0xE),

    /**
     * led自动开关
     */
    LED_ON_OR_OFF(0xF),

    /**
     * 云台左右转动(反向)
     */
    GIMBAL_YAW_REVERSE(0x10),

    /**
     * 云台上下转动(反向)
     */
    GIMBAL_PITCH_REVERSE(0x11),

    /**
     * 云台回到水平下方向、水平方向或水平上方向
     */
    GIMBAL_DOWN_MID_TOP(0x12),

    /**
     * 云台回到水平下方向或水平方向
     */
    GIMBAL_DOWN_MID(0x13),

    /**
     * 自定义键（0-15）
     */
    CUSTOM_0(0x64),
    /**
     * CUSTOM_n carries code 0x64 + n, so CUSTOM_15 is 0x73, or 115.
     */
    CUSTOM_1(0x65),
    CUSTOM_2(0x66),
    CUSTOM_3(0x67),
    CUSTOM_4(0x68),
    CUSTOM_5(0x69),
    CUSTOM_6(0x6A),
    CUSTOM_7(0x6B),
    CUSTOM_8(0x6C),
    CUSTOM_9(0x6D),
    CUSTOM_10(0x6E),
    CUSTOM_11(0x6F),
    CUSTOM_12(0x70),
    CUSTOM_13(0x71),
    CUSTOM_14(0x72),
    CUSTOM_15(0x73);

    private final int value;

    ButtonAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Scans values() in declaration order and returns the first action whose code matches, or
         * null when none does: find(0x65) gives CUSTOM_1, while find(0x14) or find(0) gives null,
         * so callers that switch on the result must check for null first.
         */
        public final ButtonAction find(int value) {
            for (ButtonAction action : values()) {
                if (action.getValue() == value) {
                    return action;
                }
            }
            return null;
        }
    }

    public static final Companion Companion = new Companion();
}
