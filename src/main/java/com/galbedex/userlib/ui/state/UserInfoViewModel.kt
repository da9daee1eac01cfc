/*
 * Loads the current user's profile by the login name stored in DataRepository, saves it there and
 * publishes it to a lazily created LiveData. editName and uploadImage each send a
 * RequestModifyUserInfo with one field set. They then re-fetch the profile with isNotify true, so
 * other listeners get an UpdateUserInfoEvent over the default EventBus.
 */
package com.galbedex.userlib.ui.state

import androidx.lifecycle.MutableLiveData
import com.galbedex.tower.basekit.model.UpdateUserInfoEvent
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.RequestAppUserInfo
import com.galbedex.userlib.data.bean.RequestModifyUserInfo
import com.galbedex.userlib.data.bean.UserInfo
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.data.repository.UserRepository
import com.galbedex.userlib.utils.InjectorUtil
import org.greenrobot.eventbus.EventBus

class UserInfoViewModel : BaseBindViewModel() {

    private val userRepository by lazy { InjectorUtil.getUserRepository() }

    /**
     * Null until getUserInfo is called. While it is null, a fetched profile is still saved to
     * DataRepository but is not published.
     */
    private var userInfoLiveData: MutableLiveData<UserInfo>? = null

    fun getUserInfo(): MutableLiveData<UserInfo> {
        if (userInfoLiveData == null) {
            userInfoLiveData = MutableLiveData()
        }
        return userInfoLiveData!!
    }

    /**
     * isNotify defaults to false, so a plain load posts no event. Only the re-fetch after an edit
     * posts one.
     */
    fun requestUserInfo(isNotify : Boolean = false) {
        val requestAppUserInfo = RequestAppUserInfo()
        requestAppUserInfo.loginName = DataRepository.loginName
        launchOnlyresultByBind({
            userRepository.appUserInfo(requestAppUserInfo)
        }, {
            DataRepository.saveUserInfo(it)
            userInfoLiveData?.value = it
            if (isNotify) {
                LogUtils.test("发：UpdateUserInfoEvent")
                EventBus.getDefault().post(UpdateUserInfoEvent())
            }
        })
    }

    /**
     * 编辑昵称
     */
    fun editName(name:String?) {
        val requestModifyUserInfo = RequestModifyUserInfo()
        requestModifyUserInfo.userName = name
        // The edit result itself is not read. The refreshed profile comes from the follow-up
        // requestUserInfo.
        launchOnlyresultByBind(
            {userRepository.appModifyUserInfo(requestModifyUserInfo)},
            {
                requestUserInfo(true)
            })
    }

    /**
     * 上传头像
     */
    fun uploadImage(data:String?) {
        val requestModifyUserInfo = RequestModifyUserInfo()
        // data goes into headImg unchanged, and its format is not checked here.
        requestModifyUserInfo.headImg = data
        launchOnlyresultByBind(
            {userRepository.appModifyUserInfo(requestModifyUserInfo)},
            {
                requestUserInfo(true)
            })
    }
}
