/*
 * Start-up screen. When the app config's isNotLoading flag is set, it either auto-logs in through
 * the view model if the network is connected, or shows an offline-mode hint and opens the login
 * screen. When the flag is clear, it only shows its layout.
 */
package com.galbedex.userlib.ui.page;

import android.os.Bundle;

import com.galbedex.routelib.utils.UserRouterUtils;
import com.galbedex.tower.basekit.http.utils.NetWorkUtil;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.userlib.R;
import com.galbedex.userlib.base.BaseBindingActivity;
import com.galbedex.userlib.databinding.ActivityNotLoadingBinding;
import com.galbedex.userlib.ui.state.NotLoadingViewModel;

public final class NotLoadingActivity extends BaseBindingActivity<NotLoadingViewModel, ActivityNotLoadingBinding> {

    public NotLoadingActivity() {
        super(R.layout.activity_not_loading);
    }


    @Override
    public void initData() {
        //do nothing
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // When the flag is false, nothing navigates away from this screen here.
        if (CacheHelper.INSTANCE.getAppConfig().isNotLoading) {
            // Connectivity is checked with LibKit's context, not with this activity.
            if (NetWorkUtil.Companion.isNetworkConnected(LibKit.INSTANCE.getContext())) {
                if (getViewModel() != null) {
                    getViewModel().autoLogin(NotLoadingActivity.this);
                }
            } else {
                // The toast comes first, then the login screen; this activity is not finished
                // here.
                ToastShow.INSTANCE.showMsg(getString(R.string.please_use_offline_mode));
                UserRouterUtils.INSTANCE.start2Login(NotLoadingActivity.this);
            }
        }
    }
}
