/*
 * Handles a checked-state change on a compound button, with the action picked by the kind given at
 * construction. Kind 0 treats the host as an EasyVideoFragment and sends TEMP_START when checked
 * or TEMP_STOP when unchecked to its video controller. Any other kind treats the host as a
 * NewuiCuavFragment: it shows a loading progress, stores the checked state through CacheHelper's
 * setUbx_m8p_130plus and then calls startFixedBase on the CuavRTKDriver instance. The host is held
 * as Object, so it must be the fragment type that its kind's branch casts to.
 */
package adapter;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import kotlin.jvm.internal.Intrinsics;
import app.model.VideoControlListener;
import app.ui.dialog.ProgressHelper;

import org.britevel.android.enums.VideoControlEnum;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.newuifragment.NewuiCuavFragment;
import org.britevel.android.utils.rtk.CuavRTKDriver;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Fragment fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                EasyVideoFragment host = (EasyVideoFragment) target;
                Intrinsics.checkNotNullParameter(host, "this$0");
                VideoControlListener videoControlListener = host.videoController;
                VideoControlEnum tempMode;
                if (isChecked) {
                    // With no video controller attached, the change is ignored: the button stays
                    // toggled but no command is sent.
                    if (videoControlListener == null) {
                        return;
                    }
                    tempMode = VideoControlEnum.TEMP_START;
                } else {
                    if (videoControlListener == null) {
                        return;
                    }
                    tempMode = VideoControlEnum.TEMP_STOP;
                }
                videoControlListener.onVideoControl(tempMode, null, null);
                return;
            }
            default: {
                NewuiCuavFragment host = (NewuiCuavFragment) target;
                int i = NewuiCuavFragment.initialFilterIndex;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Context context = host.mContext;
                // mContext is a late-initialized property. Reading it before it is set raises
                // UninitializedPropertyAccessException, so the throw null after it never runs.
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                ProgressHelper.showProgress(context, true, host.getString(R.string.message_tip_operation_loading));
                CacheHelper companion = CacheHelper.INSTANCE;
                // The setting is stored before startFixedBase is called.
                companion.setUbx_m8p_130plus(isChecked);
                CuavRTKDriver.instance.startFixedBase();
                return;
            }
        }
    }
}
