/*
 * Lifecycle Observer with two uses picked by arg. When arg is 0 it passes a List to
 * LocalAirRouteFragment.updateAdapterList. Any other value passes a Bitmap to
 * ResetPwdActivity.onCodeImageChanged. The target given to the constructor must have the class
 * that branch casts to.
 */
package app.activation;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.galbedex.userlib.ui.page.LocalAirRouteFragment;
import com.galbedex.userlib.ui.page.ResetPwdActivity;

import java.util.List;

public final class LocalRouteObserver implements Observer {
    public final int arg;
    public final Object target;

    public LocalRouteObserver(Object obj, int i) {
        this.arg = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object kind) {
        switch (this.arg) {
            case 0:
                LocalAirRouteFragment.updateAdapterList((LocalAirRouteFragment) this.target, (List) kind);
                return;
            default:
                ResetPwdActivity.onCodeImageChanged((ResetPwdActivity) this.target, (Bitmap) kind);
                return;
        }
    }
}
