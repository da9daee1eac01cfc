/*
 * Holds the integer error codes carried by the SDK's exceptions, grouped by range: 1xx for
 * connection state, 2xx for data and arguments, 5xx for general failures, and 5000 to 5005 for
 * upgrade failures, with 5000 as the generic upgrade error. CommException uses 508,
 * ConnectFailException 104 and ErrorException 502.
 */
package com.galbedex.rcsdk.common.error;

public final class ErrorCode {

    /**
     * 通信超时
     */
    public final static int Timeout = 101;

    /**
     * 与控制器连接已经断开
     */
    public final static int Disconnect = 102;

    /**
     * 与控制器已经处于连接的状态，不允许重复连接
     */
    public final static int AlreadyConnect = 103;

    /**
     * 连接失败
     */
    public final static int ConnectFail = 104;

    /**
     * 数据被中止
     */
    public final static int DataAbort = 201;

    /**
     * 函数参数无效
     */
    public final static int InvalidArgument = 202;

    /**
     * 不支持
     */
    public final static int NotSupported = 501;

    /**
     * 未知错误
     */
    public final static int Error = 502;

    /**
     * 系统繁忙
     */
    public final static int Busy = 503;

    /**
     * 未找到信息
     */
    public final static int NotFound = 504;

    /**
     * 没有权限
     */
    public final static int NoPermission = 505;

    /**
     * sdk 没有初始化
     */
    public final static int SDKNotInit = 506;

    /**
     * 网络请求失败
     */
    public final static int HttpError = 507;

    /**
     * 通信异常
     */
    public final static int CommError = 508;

    /**
     * 升级时，连接失败
     */
    public final static int Upgrade_Connect_Fail = 5001;

    /**
     * 升级时，传输失败
     */
    public final static int Upgrade_Transfer_Fail = 5002;

    /**
     * 升级时，等待响应超时
     */
    public final static int Upgrade_Response_Timeout = 5003;

    /**
     * 升级时，设备无回应
     */
    public final static int Upgrade_Response_NO = 5004;

    /**
     * 升级时，目标版本不匹配
     */
    public final static int Upgrade_Target_Version_Check_Fail = 5005;

    /**
     * 升级时，未知错误
     */
    public final static int Upgrade_Error = 5000;

    /**
     * Single instance kept for callers that reach the constants through an object; the constants
     * themselves are static and need no instance.
     */
    public final static ErrorCode INSTANCE = new ErrorCode();

    /**
     * Private, so no other code can create further instances.
     */
    private ErrorCode() {

    }
}
