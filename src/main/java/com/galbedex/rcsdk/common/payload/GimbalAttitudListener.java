package com.galbedex.rcsdk.common.payload;

/**
 * @Description: Set up gimbal angle listener
 */
public interface GimbalAttitudListener {
    /**
     * Receives gimbal attitude updates; register through C20Gimbal.addGimbalAttitudListener.
     */
    void onGimbalAttitud(GimbalAttitud gimbalAttitud);
}
