/*
 * Extends BaseViewModel with request launchers that first check for a network connection and then
 * hand off to the base class launchers, plus a back action that finishes the current activity.
 * Their default error handlers post a login prompt toast and open the login screen for certain
 * error codes, and post the error message for any other code.
 */
package com.galbedex.userlib.base

import com.dravevel.mvvm.base.BaseViewModel
import com.dravevel.mvvm.network.ResponseThrowable
import com.galbedex.tower.basekit.http.utils.NetWorkUtil
import com.galbedex.tower.basekit.utils.ActivityUtil
import com.galbedex.tower.basekit.utils.common.LibKit
import kotlinx.coroutines.CoroutineScope
import com.dravevel.mvvm.network.ApiResult

open class BaseBindViewModel : BaseViewModel() {
    fun back() {
        ActivityUtil.getCurrentActivity()?.finish()
    }

    ///绑定相关请求
    fun launchGoByBind(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {
            when (it.code) {
                2006, 2007 -> {
                    defUI.showToast.postValue("请先登录")
                    ActivityUtil.gotoLogin()
                }
                else -> defUI.showToast.postValue("${it.errMsg}")
            }
        },
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        // With no connection the method returns silently, so block, error and complete never run.
        if (!NetWorkUtil.checkNetworkConnected(LibKit.getContext())) {
            return
        }
        super.launchGo(block, error, complete, isShowDialog)
    }

    //绑定相关请求
    fun <T> launchOnlyresultByBind(
        block: suspend CoroutineScope.() -> ApiResult<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = {
            when (it.code) {
                // Both login branches behave the same; this default handles codes 2016, 2017 and
                // 2008 as well as the pair handled in launchGoByBind.
                2016, 2017 -> {
                    defUI.showToast.postValue("请先登录")
                    ActivityUtil.gotoLogin()
                }
                2006, 2007, 2008 -> {
                    defUI.showToast.postValue("请先登录")
                    ActivityUtil.gotoLogin()
                }
                else -> defUI.showToast.postValue("${it.errMsg}")
            }
        },
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        if (!NetWorkUtil.checkNetworkConnected(LibKit.getContext())) {
            return
        }
        super.launchOnlyresult(block, success, error, complete, isShowDialog)
    }
}
