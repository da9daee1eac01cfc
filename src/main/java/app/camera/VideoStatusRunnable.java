/*
 * Refreshes ranging and recording state on the video page, or clears ranging, depending on the
 * action code. Code 0 brings the ranging display into line with the cached ranging flag, then
 * passes the cached recording flag to whichever child fragment matches the current camera. Any
 * other code turns off the cached show-ranging flag and hides the target coordinates.
 */
package app.camera;

import android.view.View;
import android.widget.TextView;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.utils.AppUtil;

public final class VideoStatusRunnable implements Runnable {
 // Selects which task this instance runs
 public final int action;
 public final GalbedexC12VideoFragment fragment;

 public VideoStatusRunnable(GalbedexC12VideoFragment fragment, int action) {
  this.action = action;
  this.fragment = fragment;
 }

 @Override
 public final void run() {
  int action = this.action;
  // i never changes from 0, so each ternary below yields 1 when the ranging text exists and is
  // visible, and 0 otherwise.
  int i = 0;
  switch (action) {
   case 0: {
    GalbedexC12VideoFragment fragment = this.fragment;
    CacheHelper helper = CacheHelper.INSTANCE;
    // Ranging is started only if it is wanted and not yet shown, and stopped only if it is
    // unwanted and still shown. Repeated runs therefore do not start or stop it twice.
    if (helper.getMIsGetRang()) {
     TextView view = fragment.rangingTextView;
     if ((view != null && view.getVisibility() == View.VISIBLE ? 1 : i) == 0) {
      fragment.startRanging();
     }
    } else {
     TextView view = fragment.rangingTextView;
     if ((view != null && view.getVisibility() == View.VISIBLE ? 1 : i) != 0) {
      fragment.stopRanging();
     }
    }
    // The infrared child is used when isInfraredCamera is true, otherwise the normal child. If the
    // chosen one is null, the method returns without falling back to the other.
    if (fragment.normalVideoFragment != null || fragment.infraredVideoFragment != null) {
     BaseVideoFragment videoFragment;
     if (fragment.isInfraredCamera()) {
      videoFragment = fragment.infraredVideoFragment;
      if (videoFragment == null) {
       return;
      }
     } else {
      videoFragment = fragment.normalVideoFragment;
      if (videoFragment == null) {
       return;
      }
     }
     videoFragment.refreshRecordState(helper.getMIsGetRecord());
    }
    return;
   }
   default: {
    GalbedexC12VideoFragment fragment = this.fragment;
    // The cached flag is cleared before the coordinates are hidden, so the cache shows ranging off
    // once this branch has run.
    CacheHelper.INSTANCE.setMIsShowRang(false);
    fragment.hideTargetLatLng();
    return;
   }
  }
 }
}
