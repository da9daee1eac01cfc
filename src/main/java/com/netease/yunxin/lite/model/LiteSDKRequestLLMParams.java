/*
 * Native-facing form of the large-model request, read through getters marked CalledByNative.
 * Unlike NERtcLLMRequestParams, interruptMode has no initialiser, so it starts at 0, not 1.
 */
package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;

/**
 * 请求大模型参数
 * mediaContent、url、text至少须传其中一个
 */
@Keep
public class LiteSDKRequestLLMParams {

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 与大模型STT能力交互传递的内容
     */
    public String mediaContent;

    /**
     * 与大模型LLM能力交互传递的url
     */
    public String url;

    /**
     * 自定义的文本数据，大模型返回时原样不做处理透传给客户端
     */
    public String text;

    /**
     * 是否覆盖之前的任务
     */
    public int interruptMode;

    @CalledByNative
    public int getInterruptMode() {
        return interruptMode;
    }

    @CalledByNative
    public String getMediaContent() {
        return mediaContent;
    }

    /**
     * Returns the id as stored. Nothing here checks that the id is unique or that at least one of
     * the content fields is set.
     */
    @CalledByNative
    public String getTaskId() {
        return taskId;
    }

    @CalledByNative
    public String getText() {
        return text;
    }

    @CalledByNative
    public String getUrl() {
        return url;
    }
}
