/*
 * Shows the result of a no-fly-zone check on this account page. It toasts the returned message
 * when the home point is inside a zone and a fixed can-fly message otherwise. Either way, tips
 * built from the home point and the message go into the fourth input field.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.widget.EditText;

import app.rtk.NoFlyZoneManager;

import com.raltatix.services.android.lib.drone.property.DAHome;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.newuifragment.NewuiQXAccountFragment;

public final class QXNoFlyCallback implements NoFlyZoneManager.ResultCallback
{
    public final NewuiQXAccountFragment fragment;
    public final DAHome home;

    public QXNoFlyCallback(NewuiQXAccountFragment fragment, DAHome home) {
        this.fragment = fragment;
        this.home = home;
    }


    @Override
    public void onResult(boolean isNoFly, String msg, int type) {
        // The message must be non-null in both branches, because buildTips receives it as well.
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (isNoFly) {
            ToastShow.INSTANCE.showMsg(msg);
        } else {
            ToastShow toastShow = ToastShow.INSTANCE;
            String string = this.fragment.getString(R.string.remid_nofly_out_and_can_fly);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.remid_nofly_out_and_can_fly)");
            toastShow.showMsg(string);
        }
        // Needs at least four entries in editTexts; a null field at index 3 leaves the tips
        // unwritten.
        EditText editText = this.fragment.editTexts.get(3);
        if (editText != null) {
            editText.setText(this.fragment.buildTips(this.home, msg));
        }
    }
}
