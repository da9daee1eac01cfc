package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;

/**
 * 发给大模型结果异步通知
 */
public interface LiteSDKLLMRequestCallback {
    /**
     * 云侧接收请求结果的异步通知
     * @param taskId 任务id
     * @param code 错误码，成功为0，其他为失败
     * @param msg 错误信息
     */
    @CalledByNative
    void onLLMRequestResult(String taskId, int code, String msg);

}
