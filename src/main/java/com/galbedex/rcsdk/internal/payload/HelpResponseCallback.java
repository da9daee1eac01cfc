/*
 * Turns a successful AT+VER reply into the value of its "-h" token, using the core's
 * getResultArgument, and passes failures straight through.
 */
package com.galbedex.rcsdk.internal.payload;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;

public final class HelpResponseCallback implements CompletionCallbackWith<String> {
    public final CompletionCallbackWith<String> callback;
    public final GalbedexGimbalControlCore core;

    public HelpResponseCallback(CompletionCallbackWith<String> completionCallbackWith, GalbedexGimbalControlCore galbedexGimbalControlCore) {
        this.callback = completionCallbackWith;
        this.core = galbedexGimbalControlCore;
    }

    @Override
    public void onSuccess(String response) {
        // When no token contains -h the result is "", so a success never delivers null.
        String modelVal = this.core.getResultArgument(response, "-h");
        CompletionCallbackWith<String> completionCallbackWith = this.callback;
        if (modelVal == null) {
            modelVal = "";
        }
        completionCallbackWith.onSuccess(modelVal);
    }

    @Override
    public void onFailure(SkyException error) {
        this.callback.onFailure(error);
    }
}
