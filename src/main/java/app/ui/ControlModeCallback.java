/*
 * Handles the result of reading the remote controller's control mode: the returned mode selects
 * the matching entry in the fragment's list, and a success toast is shown.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.Objects;

import org.britevel.android.newuifragment.HandsHGSeriesFragment;

public final class ControlModeCallback implements CompletionCallbackWith
{
    public final HandsHGSeriesFragment fragment;

    public ControlModeCallback(HandsHGSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object value) {
        // A null mode, or one not listed below, selects nothing, but the success toast is still
        // shown.
        ControlMode it = (ControlMode) value;
        if (it != null) {
            HandsHGSeriesFragment handsHGSeriesFragment = this.fragment;
            Objects.requireNonNull(handsHGSeriesFragment);
            // USA, JP, USA_R and JP_R select positions 0, 1, 2 and 3 respectively.
            switch (it) {
                case USA:
                    handsHGSeriesFragment.selectItem(0);
                    break;
                case JP:
                    handsHGSeriesFragment.selectItem(1);
                    break;
                case USA_R:
                    handsHGSeriesFragment.selectItem(2);
                    break;
                case JP_R:
                    handsHGSeriesFragment.selectItem(3);
                    break;
                default:
                    break;
            }
        }
        ToastShow toastShow = ToastShow.INSTANCE;
        String string = this.fragment.getString(R.string.read_successful);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.read_successful)");
        toastShow.showMsg(string);
    }

    @Override
    public void onFailure(SkyException e) {
        // Failures are only logged; no toast is shown and the selection is left as it was.
        LogUtils.INSTANCE.test("" + e);
    }
}
