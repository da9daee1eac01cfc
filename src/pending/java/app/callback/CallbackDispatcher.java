package app.callback;

import android.app.Activity;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.CameraController;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.KeyListener;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.List;

import media.DebugConfig;
import paths.ErrorMessages;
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
public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, Function, ResultCallback, com.wdullaer.materialdatetimepicker.time.c_2.c_3, DebugConfig.ValueChangeListener, TrackView.OnMoveListener, RCJoystickView.OnMoveListener, KeyListener {
    public final Object target;

    public CallbackDispatcher(Object receiver) {
        this.target = receiver;
    }

    @Override
    public void onMove(float dx, float dy) {
        // Throws ClassCastException if target is not a GalbedexC10VideoFragment; the joystick
        // offsets go straight to the gimbal.
        BaseVideoFragment this$0 = (GalbedexC10VideoFragment) this.target;
        int i = GalbedexC10VideoFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.controlGimbal(dx, dy);
    }

    @Override
    public boolean b(int index) {
        // The new Timepoint keeps the current first and third fields and replaces only the middle
        // one with index. The result is the negation of what the dialog's c1 returns for that
        // point.
        RadialPickerLayout layout = (RadialPickerLayout) this.target;
        Timepoint currentTime = layout.g;
        Timepoint timepoint = new Timepoint(currentTime.a_5, index, currentTime.c);
        return !((TimePickerDialog) layout.d).c1(timepoint, 1);
    }

    @Override
    public void onResult(List list, int i, boolean z) {
        PictureSelectorActivity pictureSelectorActivity = (PictureSelectorActivity) this.target;
        int i2 = PictureSelectorActivity.X;
        // A finishing activity gets no updates, so a late result never touches views being torn
        // down.
        if (pictureSelectorActivity.isFinishing()) {
            return;
        }
        pictureSelectorActivity.b();
        // With no adapter, nothing is updated and j stays unchanged.
        if (pictureSelectorActivity.J != null) {
            pictureSelectorActivity.j = true;
            // An empty page while z is true asks for the next page instead of changing the grid or
            // showing the empty state.
            if (z && list.size() == 0) {
                pictureSelectorActivity.onRecyclerViewPreloadMore();
            } else {
                int firstVisibleItem = pictureSelectorActivity.J.g();
                int resultSize = list.size();
                // S grows by the item count held before this page. For example, S = 20 and 20
                // items shown gives S = 40.
                pictureSelectorActivity.S += firstVisibleItem;
                // If the page is smaller than the current item count, the data is left as is, but
                // the empty check below still runs.
                if (resultSize >= firstVisibleItem) {
                    // The data is replaced when the adapter is empty, when its count equals the
                    // page size, or when S equals the page size.
                    if (firstVisibleItem <= 0 || firstVisibleItem >= resultSize || pictureSelectorActivity.S == resultSize) {
                        pictureSelectorActivity.J.b(list);
                    } else {
                        LocalMedia firstMedia = (LocalMedia) list.get(0);
                        PictureImageGridAdapter adapter = pictureSelectorActivity.J;
                        LocalMedia oldFirstMedia = adapter.g() > 0 ? adapter.d.get(0) : null;
                        boolean isHasImage = false;
                        // Two items match on an identical path. Failing that, they match on the
                        // file name after the last '/', so "a/b/x.jpg" matches "c/x.jpg".
                        if (oldFirstMedia != null && firstMedia != null) {
                            if (oldFirstMedia.b.equals(firstMedia.b)) {
                                isHasImage = true;
                            } else if (!ErrorMessages.isValidPath(firstMedia.b) || !ErrorMessages.isValidPath(oldFirstMedia.b) || TextUtils.isEmpty(firstMedia.b) || TextUtils.isEmpty(oldFirstMedia.b)) {
                                isHasImage = false;
                            } else {
                                String oldPath = firstMedia.b;
                                isHasImage = oldPath.substring(oldPath.lastIndexOf("/") + 1).equals(oldFirstMedia.b.substring(oldFirstMedia.b.lastIndexOf("/") + 1));
                            }
                        }
                        // A page starting with the item already shown first replaces the data; otherwise it is appended
                        if (!isHasImage) {
                            pictureSelectorActivity.J.getData().addAll(list);
                        } else {
                            pictureSelectorActivity.J.b(list);
                        }
                    }
                }
                // An empty adapter shows the placeholder and returns before o() is called.
                if (pictureSelectorActivity.J.h()) {
                    pictureSelectorActivity.u(pictureSelectorActivity.getString(R.string.picture_empty), R.drawable.picture_icon_no_data);
                    return;
                }
                pictureSelectorActivity.o();
            }
        }
    }

    @Override
    public void onValueChange(Object oldValue, Object newValue) {
        // oldValue is ignored; only the new channel array is shown.
        Fragment this$0 = (NewuiRudderFragment) this.target;
        int[] oldValues = (int[]) oldValue;
        int[] newValues = (int[]) newValue;
        int iChannelVal = NewuiRudderFragment.zeroValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Activity activity = this$0.getActivity();
        // The update is posted to the UI thread with id 14, the default branch of ActionRunnable.
        // It is dropped when the fragment has no activity.
        if (activity != null) {
            activity.runOnUiThread(new ActionRunnable(newValues, this$0, 14));
        }
    }

    @Override
    public Object apply(Object obj) {
        // Forwards the provider to CameraController.b with target as the controller.
        return CameraController.b((CameraController) this.target, (ProcessCameraProvider) obj);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Forwards the completer to Camera2CameraControl.f. Whatever f returns becomes the
        // future's debug tag.
        return Camera2CameraControl.f((Camera2CameraControl) this.target, completer);
    }
}
