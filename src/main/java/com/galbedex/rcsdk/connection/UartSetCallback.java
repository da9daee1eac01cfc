/*
 * Maps any matched reply to a UART setting command onto onResult(null), and passes a SkyException
 * through otherwise.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import kotlin.jvm.internal.Intrinsics;

public final class UartSetCallback implements CompletionCallbackWith<String> {
   public final CompletionCallback callback;

   public UartSetCallback(CompletionCallback callback) {
      this.callback = callback;
   }

   /**
    * Unlike DateCallback and ResetCallback, this does not catch an exception thrown by the caller.
    */
   public void onSuccess(String result) {
      Intrinsics.checkNotNullParameter(result, "result");
      this.callback.onResult((SkyException)null);
   }

   public void onFailure(SkyException e) {
      this.callback.onResult(e);
   }
}
