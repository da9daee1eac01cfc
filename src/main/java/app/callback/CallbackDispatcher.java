package app.callback;

import android.app.Activity;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.view.CameraController;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.KeyListener;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import java.util.List;

import listeners.ResultCallback;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.asia.TrackView;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.newuifragment.NewuiRudderFragment;
import org.britevel.android.view.RCJoystickView;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener object serving many callback interfaces; each method casts target to its own type,
 * so an instance works only for the interface whose receiver was passed in.
 */
public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, Function, ResultCallback, TrackView.OnMoveListener, RCJoystickView.OnMoveListener, KeyListener {
    public final Object target;

    public CallbackDispatcher(Object receiver) {
        this.target = receiver;
    }

    @Override
    public void onMove(float dx, float dy) {
        // Throws ClassCastException if target is not a GalbedexC10VideoFragment; the joystick
        // offsets go straight to the gimbal.
        BaseVideoFragment fragment = (GalbedexC10VideoFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.controlGimbal(dx, dy);
    }

    /** The time picker's selection check for a minute (its validator type is package-private). */
    public boolean isValidSelection(int index) {
        // The time picker's own minute check: a Timepoint that keeps the current hour and second
        // with index as the minute, valid unless the dialog rejects it.
        RadialPickerLayout layout = (RadialPickerLayout) this.target;
        return (Boolean) LibrarySteps.call(layout, "lambda$initialize$1", index);
    }

    @Override
    public void onResult(List list, int i, boolean z) {
        PictureSelectorActivity pictureSelectorActivity = (PictureSelectorActivity) this.target;
        // A finishing activity gets no updates, so a late result never touches views being torn
        // down.
        if (pictureSelectorActivity.isFinishing()) {
            return;
        }
        LibrarySteps.call(pictureSelectorActivity, "dismissDialog");
        PictureImageGridAdapter adapter = (PictureImageGridAdapter) LibrarySteps.get(pictureSelectorActivity, "mAdapter");
        // With no adapter, nothing is updated and isHasMore stays unchanged.
        if (adapter != null) {
            LibrarySteps.set(pictureSelectorActivity, "isHasMore", true);
            // An empty page while z is true asks for the next page instead of changing the grid or
            // showing the empty state.
            if (z && list.size() == 0) {
                pictureSelectorActivity.onRecyclerViewPreloadMore();
            } else {
                int firstVisibleItem = adapter.getSize();
                int resultSize = list.size();
                // oldCurrentListSize grows by the item count held before this page. For example,
                // 20 and 20 items shown gives 40.
                int oldCurrentListSize = (Integer) LibrarySteps.get(pictureSelectorActivity, "oldCurrentListSize") + firstVisibleItem;
                LibrarySteps.set(pictureSelectorActivity, "oldCurrentListSize", oldCurrentListSize);
                // If the page is smaller than the current item count, the data is left as is, but
                // the empty check below still runs.
                if (resultSize >= firstVisibleItem) {
                    // The data is replaced when the adapter is empty, when its count equals the
                    // page size, or when oldCurrentListSize equals the page size.
                    if (firstVisibleItem <= 0 || firstVisibleItem >= resultSize || oldCurrentListSize == resultSize) {
                        adapter.bindData(list);
                    } else {
                        LocalMedia firstMedia = (LocalMedia) list.get(0);
                        // The selector's own check: the page starts with the item already shown
                        // first when both paths, or failing that their file names, match.
                        boolean isHasImage = firstMedia != null
                                && (Boolean) LibrarySteps.call(pictureSelectorActivity, "isLocalMediaSame", firstMedia);
                        // A page starting with the item already shown first replaces the data; otherwise it is appended
                        if (!isHasImage) {
                            adapter.getData().addAll(list);
                        } else {
                            adapter.bindData(list);
                        }
                    }
                }
                // An empty adapter shows the placeholder and returns before the empty view hides.
                if (adapter.isDataEmpty()) {
                    LibrarySteps.call(pictureSelectorActivity, "showDataNull", pictureSelectorActivity.getString(R.string.picture_empty), R.drawable.picture_icon_no_data);
                    return;
                }
                LibrarySteps.call(pictureSelectorActivity, "hideDataNull");
            }
        }
    }

    @Override
    public void onValueChange(Object oldValue, Object newValue) {
        // oldValue is ignored; only the new channel array is shown.
        Fragment fragment = (NewuiRudderFragment) this.target;
        int[] oldValues = (int[]) oldValue;
        int[] newValues = (int[]) newValue;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Activity activity = fragment.getActivity();
        // The update is posted to the UI thread with id 14, the default branch of ActionRunnable.
        // It is dropped when the fragment has no activity.
        if (activity != null) {
            activity.runOnUiThread(new ActionRunnable(newValues, fragment, 14));
        }
    }

    @Override
    public Object apply(Object provider) {
        // camerax's own step: the controller takes the provider and starts the camera.
        return LibrarySteps.call((CameraController) this.target, "lambda$new$0", provider);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // camerax's own step: the options are applied on the control's executor; the returned
        // tag becomes the future's debug tag.
        return LibrarySteps.call((Camera2CameraControl) this.target, "lambda$setCaptureRequestOptions$1", completer);
    }
}
