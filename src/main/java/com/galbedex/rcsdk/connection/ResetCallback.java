/*
 * Converts a reset reply into a plain completion, with null passed to onResult meaning success and
 * any SkyException passed through unchanged. The reply text itself is never read.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import support.FailureReporter;
import kotlin.jvm.internal.Intrinsics;

public final class ResetCallback implements CompletionCallbackWith<String> {
   public final CompletionCallback callback;

   public ResetCallback(CompletionCallback callback) {
      this.callback = callback;
   }

   public void onSuccess(String result) {
      Intrinsics.checkNotNullParameter(result, "result");

      // Exceptions from the caller's handler are routed to FailureReporter.reportException.
      try {
         CompletionCallback target = this.callback;
         target.onResult((SkyException)null);
      } catch (Exception e) {
         FailureReporter.reportException((CompletionCallback)this.callback);
      }

   }

   public void onFailure(SkyException e) {
      this.callback.onResult(e);
   }
}
