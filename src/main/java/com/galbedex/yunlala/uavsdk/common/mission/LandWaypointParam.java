/*
 * Holds a serializable pair of integer values for a landing waypoint. Both are set once by the
 * only constructor and read through getters.
 */
package com.galbedex.yunlala.uavsdk.common.mission;

import java.io.Serializable;

/**
 * 飞机降落参数——isHasQRcode为1时识别二维码
 */
public class LandWaypointParam implements Serializable {
    /**
     * The zero initialisers are always replaced, since the only constructor assigns both fields.
     */
    private int hasQRCode = 0;
    private int throwStatus = 0;


    /**判断是否识别二维码
     *hasQRcode：为1时识别二维码*/
    public LandWaypointParam(int hasQRCode,int throwStatus) {
        this.hasQRCode=hasQRCode;
        this.throwStatus=throwStatus;
    }



    public int getThrowStatus() {
        return throwStatus;
    }

    //hasQRcode：为1时识别二维码
    public int isHasQRCode() {
        return hasQRCode;
    }

    @Override
    public String toString() {
        return "LandWaypointParam{" +
                "hasQRCode=" + hasQRCode +"," +
                "throwStatus=" + throwStatus +
                '}';
    }
}
