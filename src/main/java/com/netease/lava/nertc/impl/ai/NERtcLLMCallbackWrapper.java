/*
 * Adapts the lite SDK's LLM request callback to the public NERtcLLMRequestCallback. Each result is
 * logged, then handed to the wrapped callback on the UI thread through ThreadUtils.runOnUiThread.
 */
package com.netease.lava.nertc.impl.ai;

import com.netease.lava.nertc.sdk.ai.NERtcLLMRequestCallback;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.model.LiteSDKLLMRequestCallback;
import com.netease.yunxin.lite.util.ThreadUtils;

public class NERtcLLMCallbackWrapper implements LiteSDKLLMRequestCallback {
    private static final String TAG = "NERtcLiveStreamHelper";

    private final NERtcLLMRequestCallback mCallback;

    public NERtcLLMCallbackWrapper(NERtcLLMRequestCallback cb) {
        mCallback = cb;
    }

    @Override
    public void onLLMRequestResult(String taskId, int errCode, String errMsg) {
        Logging.i(TAG, "onLLMRequestResult taskId: " + taskId + ",code: " + errCode + ", msg: " + errMsg);

        ThreadUtils.runOnUiThread( ()-> {
            // The null check runs on the UI thread; a wrapper built with a null callback still
            // logs results but delivers nothing.
            if (mCallback != null) {
                mCallback.onLLMRequestResult(taskId, errCode, errMsg);
            }
        });
    }
}
