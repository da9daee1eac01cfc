/*
 * Receives SDK results for target-tracking and AI-track commands on the video page, with the
 * handling chosen by the action code. Code 0 marks tracking as active after a successful
 * set-target. Code 1 marks it stopped, schedules the stop-tracking task and refreshes the tracking
 * UI. Any other code reports the AI-track switch outcome to the fragment.
 */
package app.camera;

import android.os.Handler;

import app.tasks.RtkActionTask;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.MyLogger;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class VideoTrackCallback implements CompletionCallback {
 // Selects which result handling this instance performs
 public final int action;
 public final GalbedexC12VideoFragment fragment;

 public VideoTrackCallback(GalbedexC12VideoFragment fragment, int action) {
  this.action = action;
  this.fragment = fragment;
 }

 @Override
 public final void onResult(SkyException e) {
  switch (action) {
   case 0: {
    GalbedexC12VideoFragment fragment = this.fragment;
    MyLogger.kLog().d("\u8bbe\u7f6e\u76ee\u6807\u7ed3\u679c:" + e);
    if (e == null) {
     // trackStopped changes only on success. A failed set-target leaves the previous value.
     fragment.trackStopped = false;
    }
    return;
   }
   case 1: {
    GalbedexC12VideoFragment fragment = this.fragment;
    MyLogger.kLog().d("\u505c\u6b62\u76ee\u6807\u7ed3\u679c2:" + e);
    if (e == null) {
     // After a successful stop, RtkActionTask.STOP_TRACKING is posted 150 ms later, if the shared
     // handler exists.
     fragment.trackStopped = true;
     Handler handler = LibKit.INSTANCE.getHandler();
     if (handler != null) {
      handler.postDelayed(RtkActionTask.STOP_TRACKING, 150L);
     }
    }
    // The tracking UI is refreshed whether or not the stop succeeded, so a failed stop still
    // redraws from the unchanged trackStopped.
    fragment.updateTrackingUi();
    return;
   }
   default: {
    GalbedexC12VideoFragment fragment = this.fragment;
    LogUtils utils = LogUtils.INSTANCE;
    utils.test("cxc-1-setAITrackEnable-it= " + e);
    if (e == null) {
     utils.test("cxc-setAITrackEnable-succeed");
     // The first argument is true in both outcomes, and only the second argument carries success
     // or failure.
     fragment.onAiSwitchResult(true, true);
    } else {
     utils.test("cxc-setAITrackEnable-failed");
     fragment.onAiSwitchResult(true, false);
    }
    return;
   }
  }
 }
}
