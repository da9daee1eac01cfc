/*
 * Error subtype for miscellaneous failures; LINK_NOT_SUPPORT uses code 901 when the current
 * connection lacks the requested feature.
 */
package com.galbedex.yunlala.uavsdk.common.error;

/**
 * 其他错误
 */
public class OtherError extends SkyError {
    public static final OtherError LINK_NOT_SUPPORT = new OtherError("当前使用的连接不支持该功能",901);

    public OtherError(String description) {
        super(description);
    }

    public OtherError(String description, int code) {
        super(description, code);
    }

}
