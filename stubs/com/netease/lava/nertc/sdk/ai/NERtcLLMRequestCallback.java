// Stand-in for the NetEase RTC SDK's callback for the result of an AI (LLM) request.
package com.netease.lava.nertc.sdk.ai;

public interface NERtcLLMRequestCallback {
    void onLLMRequestResult(String taskId, int errCode, String errMsg);
}
