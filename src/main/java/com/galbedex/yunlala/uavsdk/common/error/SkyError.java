/*
 * Carries an error as a description plus an integer code. It offers shared instances for common
 * failures and factories for ad-hoc errors.
 */
package com.galbedex.yunlala.uavsdk.common.error;

public class SkyError {

    public static final SkyError UNKNOWN = new SkyError("未知错误",-1);

    /**
     * The shared errors use codes 101 to 107. create uses -1, the same code as UNKNOWN, and
     * createInternalError uses 108.
     */
    public static final SkyError DISCONNECTED = new SkyError("未连接", 101);
    public static final SkyError RESPONSE_TIMEOUT = new SkyError("响应超时", 102);
    public static final SkyError ACTION_EXEC_FAIL = new SkyError("执行失败", 104);

    public static final SkyError KEY_NOT_SUPPORT = new SkyError("当前的Key不支持这个方法", 103);

    public static final SkyError CMD_SENDING = new SkyError("指令发送中,不要重复操作,请稍后再试",105);

    public static final SkyError NO_ENABLED = new SkyError("该功能未使能", 106);

    public static final SkyError INVALID_ARGUMENT = new SkyError("参数无效", 107);

    private final String desc;
    /**
     * Left at 0 by the one-argument constructor, so errors built that way report code 0.
     */
    private int errorCode;

    public SkyError(String description){
        this.desc = description;
    }

    public SkyError(String description, int code) {
        this.desc = description;
        this.errorCode = code;
    }

    /**
     * 工厂方法
     */
    public static SkyError create(String errorDesc) {
        // Builds a new object on every call, and equals is not overridden here, so compare errors
        // by getErrorCode rather than by reference.
        return new SkyError(errorDesc, -1);
    }

    /**
     * 内部错误
     */
    public static SkyError createInternalError(String errorDesc) {
        return new SkyError(errorDesc, 108);
    }

    public String getDescription(){
        return this.desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "SkyError{" +
                "desc='" + desc + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
