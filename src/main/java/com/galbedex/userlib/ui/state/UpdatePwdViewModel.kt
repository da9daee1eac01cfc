/*
 * Validates a password-change form held in a bound RequestUpdatePwd and, when it passes, sends an
 * MD5-hashed copy to UserRepository.appUpdatePwd. The UI writes the fields through the setters,
 * calls modifyPwd, and observes the Boolean from getSuccess, which is set to true after the
 * update's success block runs.
 */
package com.galbedex.userlib.ui.state

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.galbedex.tower.basekit.ext.md5
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.RequestUpdatePwd
import com.galbedex.userlib.data.repository.UserRepository
import com.galbedex.userlib.utils.InjectorUtil

/**
 *Module Function:修改密码
 */
class UpdatePwdViewModel : BaseBindViewModel() {

    /**
     * Created lazily in getSuccess with the value false. updatePwd writes to it through ?., so the
     * result is dropped unless getSuccess was called first.
     */
    private var successLiveData: MutableLiveData<Boolean>? = null
    private val userRepository by lazy { InjectorUtil.getUserRepository() }
    private val updatePwdRequestObservableField = ObservableField<RequestUpdatePwd>()
    private val telephoneObservableField = ObservableField<String>()

    init {
        // Gives the setters a target. They write through ?. and would silently do nothing if this
        // field held no object.
        updatePwdRequestObservableField.set(RequestUpdatePwd())
    }

    fun getPassword(): String? = updatePwdRequestObservableField.get()?.password

    fun getNewPwd(): String? = updatePwdRequestObservableField.get()?.newPwd

    fun getComfirmPwd(): String? = updatePwdRequestObservableField.get()?.comfirmPwd

    /**
     * The checks run in order: original, new, confirm, then match. The first failure shows its
     * toast and returns without sending a request. For example, a new password of "abc" with a
     * confirmation of "abd" gets the inconsistent-passwords toast.
     */
    fun modifyPwd() {
        // If the field held no object, this is null and counts as empty.
        updatePwdRequestObservableField.get()?.password.run {
            if (this.isNullOrEmpty()) {
                ToastShow.showMsg(LibKit.getContext().getString(R.string.original_password_not_empty))
                return
            }
        }
        updatePwdRequestObservableField.get()?.newPwd.run {
            if (this.isNullOrEmpty()) {
                ToastShow.showMsg(LibKit.getContext().getString(R.string.news_password_not_empty))
                return
            }
        }
        val newPwd = updatePwdRequestObservableField.get()?.newPwd
        val comfirmPwd = updatePwdRequestObservableField.get()?.comfirmPwd
        if (comfirmPwd.isNullOrEmpty()) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.confirm_password_not_empty))
            return
        }
        // Compared as plain text, before any hashing.
        if (comfirmPwd != newPwd) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.inconsistent_passwords))
            return
        }
        updatePwd()
    }

    fun getSuccess(): MutableLiveData<Boolean> {
        if (successLiveData == null) {
            successLiveData = MutableLiveData<Boolean>().apply { value = false }
        }

        return successLiveData!!
    }

    fun updatePwd() {
        // Builds a fresh request, so the bound object keeps the typed plain text and only the copy
        // carries MD5 hashes. loginName is copied as is and is never set in this class.
        val pwd = updatePwdRequestObservableField.get()
        val requestUpdatePwd = RequestUpdatePwd()
        requestUpdatePwd.loginName = pwd?.loginName
        requestUpdatePwd.password = pwd?.password?.md5()
        requestUpdatePwd.newPwd = pwd?.newPwd?.md5()
        requestUpdatePwd.comfirmPwd = pwd?.comfirmPwd?.md5()

        // The second block toasts and sets success to true. The third block sets it back to false.
        launchOnlyresultByBind({
            userRepository.appUpdatePwd(requestUpdatePwd)
        }, {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.modify_success))
            successLiveData?.value = true
        }, {
            successLiveData?.value = false
        })


    }

    fun getTelephone(): String? = telephoneObservableField.get()

    fun setTelephone(value: String?) {
        telephoneObservableField.set(value)
    }

    fun setComfirmPwd(value: String?) {
        updatePwdRequestObservableField.get()?.comfirmPwd = value
    }

    fun setNewPwd(value: String?) {
        updatePwdRequestObservableField.get()?.newPwd = value
    }

    fun setPassword(value: String?) {
        updatePwdRequestObservableField.get()?.password = value
    }

}
