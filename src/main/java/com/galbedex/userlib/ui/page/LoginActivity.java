/*
 * Login screen bound to LoginViewModel. ProxyClick is handed to the layout's data binding, and
 * each button forwards to the view model, passing this activity where navigation needs a context.
 * initData watches the toFlight LiveData and opens the flight screen when it becomes true.
 */
package com.galbedex.userlib.ui.page;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.galbedex.routelib.utils.AppRouterUtils;
import com.galbedex.userlib.R;
import com.galbedex.userlib.base.BaseBindingActivity;
import com.galbedex.userlib.data.repository.DataRepository;
import com.galbedex.userlib.databinding.ActivityLoginBinding;
import com.galbedex.userlib.ui.state.LoginViewModel;

public final class LoginActivity extends BaseBindingActivity<LoginViewModel, ActivityLoginBinding> {

    /**
     * An inner class, so it can reach getViewModel() and pass LoginActivity.this.
     */
    public final class ProxyClick {
        public final void login() {
            if (getViewModel() != null) {
                getViewModel().login();
            }
        }

        public final void toRegister() {
            if (getViewModel() != null) {
                getViewModel().toRegister(LoginActivity.this);
            }
        }

        public final void toResetPwd() {
            if (getViewModel() != null) {
                getViewModel().toResetPwd(LoginActivity.this);
            }
        }

        public final void toOfflineFlightMode() {
            // The offline flag is set before navigating, and it is set even when there is no view
            // model.
            DataRepository.INSTANCE.setOffline(true);
            if (getViewModel() != null) {
                getViewModel().toOfflineFlightMode(LoginActivity.this);
            }
        }
    }

    public LoginActivity() {
        super(R.layout.activity_login);
    }

    /** The toFlight observer's step: true moves on to the flight screen. */
    public static void onToFlightChanged(LoginActivity activity, Boolean b) {
        // A false value does nothing. A true value opens the flight screen but does not finish
        // this activity.
        if (b) {
            AppRouterUtils.INSTANCE.toFlightActivity(activity);
        }
    }

    @Override
    public void initData() {
        if (getViewModel() != null) {
            LiveData<Boolean> toFlight = getViewModel().getToFlight();
            if (toFlight != null) {
                // The observer is tied to this activity's lifecycle, so it receives values only
                // while the activity is started and is removed when it is destroyed.
                toFlight.observe(this, (Observer<Boolean>) b -> onToFlightChanged(LoginActivity.this, b));
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The view model and click handler are put on the binding so that layout expressions can
        // call them; each step is skipped if there is no binding.
        if (getMBinding() != null) {
            getMBinding().setViewModel(getViewModel());
        }
        if (getMBinding() != null) {
            getMBinding().setClick(new ProxyClick());
        }
    }


}
