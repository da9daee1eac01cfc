package com.galbedex.userlib.ui.page;

import android.os.Bundle;

import com.galbedex.userlib.R;
import com.galbedex.userlib.base.BaseBindingActivity;
import com.galbedex.userlib.databinding.ActivityUpdatePwdBinding;
import com.galbedex.userlib.ui.state.UpdatePwdViewModel;

/**
 * Password change of the logged-in user: old password, new password twice; closes once the
 * server has taken it.
 */
public final class UpdatePwdActivity extends BaseBindingActivity<UpdatePwdViewModel, ActivityUpdatePwdBinding> {

    /**
     * Bound to the layout as its click handler. modifyPwd does nothing until the view model
     * exists.
     */
    public final class ProxyClick {
        public final void modifyPwd() {
            if (getViewModel() != null) {
                getViewModel().modifyPwd();
            }
        }
    }

    public UpdatePwdActivity() {
        super(R.layout.activity_update_pwd);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The binding can be null here. Handler and model are then bound together or not at all.
        if (getMBinding() != null) {
            getMBinding().setClick(new ProxyClick());
            getMBinding().setViewModel(getViewModel());
        }
    }

    @Override
    public void initData() {
        if (getViewModel() != null) {
            // Observed with this activity as owner, so updates stop once it is destroyed. Only a
            // true result closes the screen; false or null leave it open for another try.
            getViewModel().getSuccess().observe(this, success -> {
                if (success != null && success) {
                    finish();
                }
            });
        }
    }
}
