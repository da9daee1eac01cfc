/*
 * Lifecycle Observer that forwards a Boolean to one of two activities picked by arg. When arg is 0
 * it goes to LoginActivity.onToFlightChanged, and any other value goes to
 * ResetPwdActivity.onResultChanged. The activity passed in must match that branch, since onChanged
 * casts it without a check. A null value is passed on as null.
 */
package app.activation;

import androidx.lifecycle.Observer;

import com.galbedex.userlib.base.BaseBindingActivity;
import com.galbedex.userlib.ui.page.LoginActivity;
import com.galbedex.userlib.ui.page.ResetPwdActivity;

public final class LoginResultObserver implements Observer {
    public final int arg;
    public final Object target;

    public LoginResultObserver(BaseBindingActivity baseBindingActivity, int i) {
        this.arg = i;
        this.target = baseBindingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object kind) {
        switch (this.arg) {
            case 0:
                LoginActivity.onToFlightChanged((LoginActivity) this.target, (Boolean) kind);
                return;
            default:
                ResetPwdActivity.onResultChanged((ResetPwdActivity) this.target, (Boolean) kind);
                return;
        }
    }
}
