/*
 * Lifecycle Observer that forwards each changed value to one of three screens, chosen by the int
 * given at construction: 0 sends a Boolean to ActivationActivity, 1 sends a UserInfo to
 * NewuiUserInfoActivity, and any other value, negatives included, sends a UserInfo to
 * UserInfoActivity. The target and the value must have the classes that branch casts to, or
 * onChanged throws ClassCastException.
 */
package app.activation;

import androidx.lifecycle.Observer;

import com.galbedex.userlib.base.BaseBindingActivity;
import com.galbedex.userlib.data.bean.UserInfo;
import com.galbedex.userlib.ui.page.ActivationActivity;
import com.galbedex.userlib.ui.page.NewuiUserInfoActivity;
import com.galbedex.userlib.ui.page.UserInfoActivity;

public final class ActivationDispatchObserver implements Observer {
    public final int arg;
    public final Object target;

    public ActivationDispatchObserver(BaseBindingActivity baseBindingActivity, int i) {
        this.arg = i;
        this.target = baseBindingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object kind) {
        switch (this.arg) {
            case 0:
                ActivationActivity.onActivationStateChanged((ActivationActivity) this.target, (Boolean) kind);
                return;
            case 1:
                NewuiUserInfoActivity.bindUserInfo((NewuiUserInfoActivity) this.target, (UserInfo) kind);
                return;
            default:
                UserInfoActivity.onUserInfoChanged((UserInfoActivity) this.target, (UserInfo) kind);
                return;
        }
    }
}
