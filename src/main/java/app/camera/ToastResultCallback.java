/*
 * Shows a photo success or failure toast for a completion result, but only when showToast was set
 * at construction.
 */
package app.camera;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.ToastShow;

public final class ToastResultCallback implements CompletionCallback {
 public final boolean showToast;

 public ToastResultCallback(boolean showToast) {
  this.showToast = showToast;
 }

 @Override
 public final void onResult(SkyException e) {
  if (showToast) {
   // A null error counts as success, and any non-null error shows the failure message.
   ToastShow.INSTANCE.showMsg(e == null ? R.string.photo_success : R.string.photo_failed);
  }
 }
}
