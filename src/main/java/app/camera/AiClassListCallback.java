/*
 * Turns the camera's reply listing its enabled AI recognition classes into eleven on/off flags and
 * opens the fragment's AI settings dialog with them. The SDK calls onFailure or onSuccess once the
 * query finishes, possibly off the UI thread. Both paths hand the loading dialog to a runnable on
 * the UI thread, and only failure shows a read-error toast. The settings dialog is opened only
 * when the fragment still has an activity.
 */
package app.camera;

import android.app.Activity;

import app.dispatch.DispatchRunnable;
import app.media.actions.RetryRunnableF;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.AiClassType;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.Iterator;
import java.util.List;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.newuidialogs.LoadingDialogUI;

public final class AiClassListCallback implements CompletionCallbackWith {
 public final GalbedexC12VideoFragment fragment;
 public final LoadingDialogUI loadingDialog;

 public AiClassListCallback(GalbedexC12VideoFragment fragment, LoadingDialogUI loadingDialog) {
  this.fragment = fragment;
  this.loadingDialog = loadingDialog;
 }

 /**
  * On failure the toast is shown even when the fragment is detached, because only the dialog step
  * depends on the activity.
  */
 @Override
 public void onFailure(SkyException e) {
  LogUtils.INSTANCE.test("cxc-\u83b7\u53d6\u5931\u8d25\uff1a " + e);
  Activity activity = fragment.getActivity();
  LoadingDialogUI loadingDialog = this.loadingDialog;
  // The loading dialog is closed on the UI thread even when loading fails, unless the page is
  // detached by then.
  if (activity != null) {
   activity.runOnUiThread(new RetryRunnableF(loadingDialog, 16));
  }
  ToastShow.INSTANCE.showMsg("\u8bfb\u53d6\u5931\u8d25");
 }

 @Override
 public void onSuccess(Object o) {
  // The result is cast to a raw List whose elements are each cast to AiClassType below. Any other
  // element type throws ClassCastException inside the loop.
  List list = (List) o;
  Activity activity = fragment.getActivity();
  // When the fragment is detached, the reply is dropped whole: the loading dialog is left as is
  // and the settings dialog is not opened.
  if (activity == null) {
   return;
  }
  LoadingDialogUI loadingDialog = this.loadingDialog;
  activity.runOnUiThread(new DispatchRunnable(loadingDialog, 21));
  LogUtils.INSTANCE.test("cxc-\u5f53\u524d\u5f00\u542f\u7684\u8bc6\u522b\u7c7b\uff1aresult= " + list);
  int size = list.size();
  // Only person is set before the branch. The other ten flags are assigned in both branches, which
  // Java's definite-assignment rule requires before the final call.
  boolean person = false;
  boolean helicopter;
  boolean multiRotorDrone;
  boolean fixedWingDrone;
  boolean boat;
  boolean truck;
  boolean train;
  boolean bus;
  boolean motorcycle;
  boolean car;
  boolean bicycle;
  if (size > 0) {
   Iterator iterator = list.iterator();
   bicycle = false;
   car = false;
   motorcycle = false;
   bus = false;
   train = false;
   truck = false;
   boat = false;
   fixedWingDrone = false;
   multiRotorDrone = false;
   helicopter = false;
   // Mark each recognition class that is currently enabled
   while (iterator.hasNext()) {
    AiClassType type = (AiClassType) iterator.next();
    // A type listed twice only sets its flag again, so duplicates are harmless. For example, [CAR,
    // BOAT, CAR] gives car and boat true and the other nine false.
    switch (type) {
     case PERSON:
      person = true;
      break;
     case BICYCLE:
      bicycle = true;
      break;
     case CAR:
      car = true;
      break;
     case MOTORCYCLE:
      motorcycle = true;
      break;
     case BUS:
      bus = true;
      break;
     case TRAIN:
      train = true;
      break;
     case TRUCK:
      truck = true;
      break;
     case BOAT:
      boat = true;
      break;
     case FIXED_WING_DRONE:
      fixedWingDrone = true;
      break;
     case MULTI_ROTOR_DRONE:
      multiRotorDrone = true;
      break;
     case HELICOPTER:
      helicopter = true;
      break;
     // Enum values with no flag of their own are skipped, so they cannot reach the dialog.
     default:
      break;
    }
   }
  } else {
   // An empty list leaves every flag false, so the dialog opens with all classes off.
   bicycle = false;
   car = false;
   motorcycle = false;
   bus = false;
   train = false;
   truck = false;
   boat = false;
   fixedWingDrone = false;
   multiRotorDrone = false;
   helicopter = false;
  }
  // The argument order must match showAiSettingsDialog's parameters exactly, since all eleven are
  // booleans and a swap would not fail to compile. This call runs directly on the thread that
  // delivered onSuccess, not inside runOnUiThread.
  fragment.showAiSettingsDialog(person, bicycle, car, motorcycle, bus, train, truck, boat, fixedWingDrone, multiRotorDrone, helicopter);
 }
}
