/*
 * Checks the SD card capacity reported by the camera before taking a photo. When both the total
 * and the remaining capacity are zero, it shows a check-SD-card toast instead. Otherwise it
 * disables the camera control and asks the web widget to take the picture. A failed query is
 * ignored.
 */
package app.camera;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.SDCardCapacity;
import com.galbedex.tower.basekit.utils.common.ToastShow;


import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.view.video.MyFPVWebWidget;

public final class SdCardCapacityCallback implements CompletionCallbackWith {
 public final GalbedexC12VideoFragment fragment;

 public SdCardCapacityCallback(GalbedexC12VideoFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public void onFailure(SkyException e) {
 }

 @Override
 public void onSuccess(Object o) {
  SDCardCapacity capacity = (SDCardCapacity) o;
  // A null capacity is ignored just like a failure.
  if (capacity != null) {
   BaseVideoFragment fragment = this.fragment;
   int totalCapacity = capacity.getTotalCapacity();
   int remainingCapacity = capacity.getRemainingCapacity();
   // Both zero means no usable SD card
   if (totalCapacity == 0 && remainingCapacity == 0) {
    ToastShow.INSTANCE.showMsg(R.string.photo_failed_check_sd_card);
   } else {
    GalbedexControl galbedexControl = fragment.galbedexControl;
    if (galbedexControl != null) {
     // The camera control is disabled before takePicture is called. Each step is skipped on its
     // own if its field is null.
     galbedexControl.setCameraEnabled(false);
    }
    MyFPVWebWidget webWidget = fragment.webWidget;
    if (webWidget != null) {
     webWidget.takePicture(false);
    }
   }
  }
 }
}
