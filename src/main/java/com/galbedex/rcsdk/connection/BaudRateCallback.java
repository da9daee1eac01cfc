/*
 * Converts the raw reply of a UART query into an integer baud rate for the caller. onSuccess
 * parses the text as a JSON object and passes BAUDRATE through Integer.parseInt to the wrapped
 * callback; errors from sendCommand are forwarded unchanged.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import text.TextBuilder;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class BaudRateCallback implements CompletionCallbackWith<String> {
    public final CompletionCallbackWith<Integer> callBack;

    public BaudRateCallback(CompletionCallbackWith<Integer> callBack) {
        this.callBack = callBack;
    }


    public void onSuccess(String result) {
        Intrinsics.checkNotNullParameter(result, "result");

        // Non-JSON text, a missing BAUDRATE key or a non-numeric value all land in the catch.
        try {
            JSONObject json = new JSONObject(result);
            CompletionCallbackWith<Integer> target = this.callBack;
            String value = json.getString("BAUDRATE");
            Intrinsics.checkNotNullExpressionValue(value, "json.getString(\"BAUDRATE\")");
            target.onSuccess(Integer.parseInt(value));
        } catch (Exception e) {
            TextBuilder.reportException(this.callBack);
        }

    }

    public void onFailure(SkyException e) {
        this.callBack.onFailure(e);
    }
}
