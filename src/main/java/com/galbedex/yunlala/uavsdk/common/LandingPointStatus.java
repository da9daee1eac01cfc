/*
 * Defines a fixed set of landing-point mission statuses, each pairing an integer id with a Chinese
 * description. Every status is offered both as an int constant and as a shared instance built from
 * it. Because the constructor is private, only the instances declared here exist, and callers can
 * compare them by id or by reference.
 */
package com.galbedex.yunlala.uavsdk.common;

public class LandingPointStatus {

    /**
     * Callers can switch on getId() against these ints, and each id is used by exactly one
     * instance below.
     */
    public static final int ID_UNKNOWN = 0;
    public static final int ID_MSG_STATUS_LANDINGPOINT_MISSION_START = 1;
    public static final int ID_MSG_STATUS_CHANGE_MODE_GUIDED_FAIL = 2;
    /**
     * Each mission step (guided mode, unlock, take-off, auto mode) takes two consecutive ids,
     * failure first and success second: for example, guided mode is 2 for failure and 3 for
     * success.
     */
    public static final int ID_MSG_STATUS_CHANGE_MODE_GUIDED_SUCCESS = 3;
    public static final int ID_MSG_STATUS_UNLOCK_FAIL = 4;
    public static final int ID_MSG_STATUS_UNLOCK_SUCCESS = 5;
    public static final int ID_MSG_STATUS_TAKE_OFF_FAIL = 7;
    public static final int ID_MSG_STATUS_TAKE_OFF_SUCCESS = 8;
    public static final int ID_MSG_STATUS_CHANGE_MODE_AUTO_FAIL = 9;
    public static final int ID_MSG_STATUS_CHANGE_MODE_AUTO_SUCCESS = 10;
    /**
     * Ids 11 and 12 are the waits for the virtual and physical button replies, and 13 and 14 are
     * the failures of those same waits, in the same order.
     */
    public static final int ID_MSG_STATUS_WAIT_BUTTON1_TOUCHDOWN = 11;
    public static final int ID_MSG_STATUS_WAIT_BUTTON2_TOUCHDOWN = 12;
    public static final int ID_MSG_STATUS_WAIT_BUTTON1_FAIL = 13;
    public static final int ID_MSG_STATUS_WAIT_BUTTON2_FAIL = 14;

    public static final LandingPointStatus UNKNOWN = new LandingPointStatus(ID_UNKNOWN, "未知");

    public static final LandingPointStatus MSG_STATUS_LANDINGPOINT_MISSION_START =
            new LandingPointStatus(ID_MSG_STATUS_LANDINGPOINT_MISSION_START, "临降点任务准备开始");
    public static final LandingPointStatus MSG_STATUS_CHANGE_MODE_GUIDED_FAIL =
            new LandingPointStatus(ID_MSG_STATUS_CHANGE_MODE_GUIDED_FAIL, "临降点任务 引导模式 失败");

    public static final LandingPointStatus MSG_STATUS_CHANGE_MODE_GUIDED_SUCCESS =
            new LandingPointStatus(ID_MSG_STATUS_CHANGE_MODE_GUIDED_SUCCESS, "临降点任务 引导模式 成功");

    public static final LandingPointStatus MSG_STATUS_UNLOCK_FAIL =
            new LandingPointStatus(ID_MSG_STATUS_UNLOCK_FAIL, "临降点任务 解锁 失败");

    public static final LandingPointStatus MSG_STATUS_UNLOCK_SUCCESS =
            new LandingPointStatus(ID_MSG_STATUS_UNLOCK_SUCCESS, "临降点任务 解锁 成功");

    public static final LandingPointStatus MSG_STATUS_TAKE_OFF_FAIL =
            new LandingPointStatus(ID_MSG_STATUS_TAKE_OFF_FAIL, "临降点任务 起飞 失败");

    public static final LandingPointStatus MSG_STATUS_TAKE_OFF_SUCCESS =
            new LandingPointStatus(ID_MSG_STATUS_TAKE_OFF_SUCCESS, "临降点任务 起飞 成功");

    public static final LandingPointStatus MSG_STATUS_CHANGE_MODE_AUTO_FAIL =
            new LandingPointStatus(ID_MSG_STATUS_CHANGE_MODE_AUTO_FAIL, "临降点任务 自动模式 失败");

    public static final LandingPointStatus MSG_STATUS_CHANGE_MODE_AUTO_SUCCESS =
            new LandingPointStatus(ID_MSG_STATUS_CHANGE_MODE_AUTO_SUCCESS, "临降点任务 自动模式 成功");

    public static final LandingPointStatus MSG_STATUS_WAIT_BUTTON1_TOUCHDOWN =
            new LandingPointStatus(ID_MSG_STATUS_WAIT_BUTTON1_TOUCHDOWN, "临降点任务 等待虚拟按钮回复");

    public static final LandingPointStatus MSG_STATUS_WAIT_BUTTON2_TOUCHDOWN =
            new LandingPointStatus(ID_MSG_STATUS_WAIT_BUTTON2_TOUCHDOWN, "临降点任务 等待物理按钮回复");

    public static final LandingPointStatus MSG_STATUS_WAIT_BUTTON1_FAIL =
            new LandingPointStatus(ID_MSG_STATUS_WAIT_BUTTON1_FAIL, "临降点任务 等待虚拟按钮 失败");

    public static final LandingPointStatus MSG_STATUS_WAIT_BUTTON2_FAIL =
            new LandingPointStatus(ID_MSG_STATUS_WAIT_BUTTON2_FAIL, "临降点任务 等待物理按钮 失败");

    /**
     * All fields are set only at construction and have no setters, so the shared instances cannot
     * be altered through this class.
     */
    private int id;
    private String msg;
    private long time = -1;

    private LandingPointStatus(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * time is not assigned anywhere in this class, so this returns -1 for every instance.
     */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Prints time and msg but leaves out id.
        return "LandingPointStatus{" +
                "time=" + time +
                ", msg='" + msg + '\'' +
                '}';
    }
}
