/*
 * Reads the camera's day/night mode reply, converts it to the app's own DayNightMode enum and
 * passes it to a Kotlin listener; a failed read or a null reply shows a failure toast instead.
 */
package app.camera;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.C20DayNightMode;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.fragments.video.galbedex.GalbedexControl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DayNightModeCallback implements CompletionCallbackWith {
    public final Function1<GalbedexControl.DayNightMode, Unit> listener;

    public DayNightModeCallback(Function1<? super GalbedexControl.DayNightMode, Unit> listener) {
        // The cast only narrows the wildcard type, so the listener receives DayNightMode values or
        // null.
        this.listener = (Function1<GalbedexControl.DayNightMode, Unit>) listener;
    }

    @Override
    public void onFailure(SkyException t) {
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
    }

    @Override
    public void onSuccess(Object value) {
        C20DayNightMode cur = (C20DayNightMode) value;
        // A null reply is handled like onFailure: a toast is shown and the listener is not called.
        if (cur == null) {
            ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
            return;
        }

        // Unknown modes are reported as null
        GalbedexControl.DayNightMode type = null;

        switch (cur) {
            case DAY: {
                type = GalbedexControl.DayNightMode.DAY;
                break;
            }
            case NIGHT: {
                type = GalbedexControl.DayNightMode.NIGHT;
                break;
            }
            case AUTO: {
                type = GalbedexControl.DayNightMode.AUTO;
                break;
            }
            default:
                break;
        }

        // Reached for every non-null reply; for example, C20DayNightMode.NIGHT arrives as
        // DayNightMode.NIGHT.
        listener.invoke(type);
    }
}
