/*
 * Lifecycle Observer with two uses picked by arg. When arg is 0 it passes a List to
 * CloudAirRouteFragment.updateAdapterList. Any other value passes a String to
 * RegisterActivity.requestSmsCode. The target and the value must match the chosen branch, or the
 * casts fail.
 */
package app.activation;

import androidx.lifecycle.Observer;

import com.galbedex.userlib.ui.page.CloudAirRouteFragment;
import com.galbedex.userlib.ui.page.RegisterActivity;

import java.util.List;

public final class CloudRouteObserver implements Observer {
    public final int arg;
    public final Object target;

    public CloudRouteObserver(Object obj, int i) {
        this.arg = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object kind) {
        switch (this.arg) {
            case 0:
                CloudAirRouteFragment.updateAdapterList((CloudAirRouteFragment) this.target, (List) kind);
                return;
            default:
                RegisterActivity.requestSmsCode((RegisterActivity) this.target, (String) kind);
                return;
        }
    }}
