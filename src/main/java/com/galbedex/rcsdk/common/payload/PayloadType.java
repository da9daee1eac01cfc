package com.galbedex.rcsdk.common.payload;

/**
 * The payload models PayloadManager builds; the name is part of a payload's connection id.
 */
public enum PayloadType {
    /**
     * Adding or renaming a value changes the connection ids built from the name.
     */
    COMMON,
    COMMONAI,
    THREE_BODY_CAMERA,
    THREE_BODY_CAMERA2,
    DUAL_AXIS_GIMBAL_CAMERA,
    YUNZHI,
    C10,
    C10PRO,
    C10PRO_GIMBAL,
    C10PRO_CAMERA,
    C12,
    C12AI,
    C13,
    C20_GIMBAL,
    C20_CAMERA
}
