/*
 * Moves an SDK completion result onto the UI thread. It pairs the result with the enabled flag
 * given at construction and runs a CallbackRunnable with the error, the flag and the fragment.
 */
package app.camera;

import android.app.Activity;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class ResultOnUiCallback implements CompletionCallback {
 public final GalbedexC12VideoFragment fragment;
 public final boolean enabled;

 public ResultOnUiCallback(GalbedexC12VideoFragment fragment, boolean enabled) {
  this.fragment = fragment;
  this.enabled = enabled;
 }

 @Override
 public final void onResult(SkyException e) {
  GalbedexC12VideoFragment fragment = this.fragment;
  boolean enabled = this.enabled;
  Activity activity = fragment.getActivity();
  // A result that arrives after the fragment is detached is silently dropped.
  if (activity != null) {
   // The error is passed through unchanged, including null, so CallbackRunnable decides what
   // success and failure mean.
   activity.runOnUiThread(new CallbackRunnable(e, enabled, fragment));
  }
 }
}
