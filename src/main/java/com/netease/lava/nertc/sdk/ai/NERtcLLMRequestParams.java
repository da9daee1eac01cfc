/*
 * Carries the fields of one request to the large model as public mutable values. interruptMode
 * starts at 1, and every string starts as null until the caller sets it.
 */
package com.netease.lava.nertc.sdk.ai;

/**
 * 请求大模型参数
 * mediaContent、url、text至少须传其中一个
 */
public class NERtcLLMRequestParams {

    /**
     * 任务id
     * 请注意需要保证taskId的唯一性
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
    public int interruptMode = 1;

    @Override
    public String toString() {
        // Builds a one-line dump from the fields as they stand, so any string that was never set
        // appears as the word null.
        return "NERtcLLMRequestParams{" +
                "taskId=" + taskId  +
                "mediaContent=" + mediaContent +
                ", url=" + url +
                ", text=" + text +
                ", interruptMode=" + interruptMode +
                '}';
    }
}
