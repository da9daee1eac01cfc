/*
 * Moves the result of a recording-indicator command onto the UI thread. It wraps the error, the
 * requested visibility and the fragment in a VisibilityRunnable and runs it on the fragment's
 * activity.
 */
package app.camera;

import android.app.Activity;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;

public final class VisibilityCallback implements CompletionCallback {
 public final GalbedexC10VideoFragment fragment;
 public final boolean visible;

 public VisibilityCallback(GalbedexC10VideoFragment fragment, boolean visible) {
  this.fragment = fragment;
  this.visible = visible;
 }

 @Override
 public final void onResult(SkyException e) {
  GalbedexC10VideoFragment fragment = this.fragment;
  boolean visible = this.visible;
  // The fragment may be detached when the result arrives; the result is then dropped.
  Activity activity = fragment.getActivity();
  if (activity == null) {
   return;
  }
  // The error may be null, and it is passed on unchanged for VisibilityRunnable to treat as
  // success.
  activity.runOnUiThread(new VisibilityRunnable(e, visible, fragment));
 }
}
