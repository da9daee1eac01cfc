/*
 * Represents precise-landing feedback as shared instances that pair an id with a description, plus
 * a factory for a countdown variant.
 */
package com.galbedex.yunlala.uavsdk.common;

public class PreciseLandMsg {

    public static final PreciseLandMsg UNKNOWN = new PreciseLandMsg(-1, "未知");
    public static final PreciseLandMsg NO_QR_CODE = new PreciseLandMsg(0, "找不到二维码");
    public static final PreciseLandMsg LAND = new PreciseLandMsg(1, "有二维码，降落中");
    public static final PreciseLandMsg MODULE_ERROR = new PreciseLandMsg(2, "精准降落模块异常");

    /**
     * Returns a new object each call, with NO_QR_CODE's id 0 and a countdown message; a call with
     * 10 gives time 10. Compare the result by getId, since it is never the NO_QR_CODE instance
     * itself.
     */
    public static PreciseLandMsg createNoQRCode(int countdownTime) {
        PreciseLandMsg preciseLandMsg = new PreciseLandMsg(NO_QR_CODE.getId(), "找不到二维码,倒计时降落");
        preciseLandMsg.time = countdownTime;
        return preciseLandMsg;
    }

    private int id;
    private String msg;
    /**
     * Stays -1 unless createNoQRCode sets it.
     */
    private long time = -1;

    private PreciseLandMsg(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "PreciseLandMsg{" +
                "time=" + time +
                ", msg='" + msg + '\'' +
                ", id=" + id +
                '}';
    }
}
