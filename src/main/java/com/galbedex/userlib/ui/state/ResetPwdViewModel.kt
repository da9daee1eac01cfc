/*
 * ViewModel for the forgot-password screen. It checks the phone and both password entries, fetches
 * an allow key for the phone, and on success sends a reset request with MD5-hashed passwords, then
 * sets resetPwdSuccess to true. Separately it loads a captcha image tied to a random clientId. The
 * SMS request reuses that clientId, so requestImageCode must run before requestSmsCode. The
 * request data lives in two ObservableFields filled in init, and the password and smsCode
 * properties read and write through them.
 */
package com.galbedex.userlib.ui.state

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.galbedex.tower.basekit.ext.md5
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.RandomUtil
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.RequestAllowKey
import com.galbedex.userlib.data.bean.RequestResetPwd
import com.galbedex.userlib.data.bean.SmsCodeRequest
import com.galbedex.userlib.data.repository.BusinessRepository
import com.galbedex.userlib.data.repository.UserRepository
import com.galbedex.userlib.utils.InjectorUtil

/**
 * Description: 忘记密码逻辑处理
 */
class ResetPwdViewModel : BaseBindViewModel() {

    /**
     * Both repositories are resolved from InjectorUtil on first use, not at construction.
     */
    private val userRepository: UserRepository by lazy { InjectorUtil.getUserRepository() }
    private val businessRepository: BusinessRepository by lazy { InjectorUtil.getBusinessRepository() }

    /**
     * 重置密码请求数据
     */
    private var resetPwdRequestObservableField: ObservableField<RequestResetPwd> = ObservableField()

    /**
     * 重置密码是否成功
     */
    var resetPwdSuccess = MutableLiveData<Boolean>()

    /**
     * UI关注重置密码的结果
     */
    val resetSuccess: MutableLiveData<Boolean>
        get() {
            if (resetPwdSuccess == null) {
                resetPwdSuccess = MutableLiveData<Boolean>()
                resetPwdSuccess.value = false
            }
            return resetPwdSuccess!!
        }

    /**
     * 电话
     */
    private var telephoneObservableField: ObservableField<String> = ObservableField()

    /**
     * Stays null until the UI sets it; every request reads the current value when it is built.
     */
    var telephone: String?
        get() = telephoneObservableField.get()
        set(telephone) = telephoneObservableField.set(telephone)

    /**
     * 图片验证码
     */
    var imageCode = MutableLiveData<String>()

    /**
     * 图片验证码
     */
    var imageBitmap = MutableLiveData<Bitmap>()

    /**
     * 获取密钥请求数据
     */
    private var allowKeyRequestObservableField: ObservableField<RequestAllowKey> = ObservableField()

    /**
     * 短信验证码
     */
    var smsCode: String?
        get() = allowKeyRequestObservableField.get()?.smsCode
        set(smsCode) {
            // Writes go into the RequestAllowKey object created in init; if the field were empty,
            // the safe call would silently drop the value.
            allowKeyRequestObservableField.get()?.smsCode = smsCode
        }

    /**
     * 图片验证码请求时需要的clientId
     */
    private var clientId: String? = null

    /**
     * 新密码
     */
    var password: String?
        get() = resetPwdRequestObservableField.get()?.newPwd
        set(newPwd) {
            resetPwdRequestObservableField.get()?.newPwd = newPwd
        }

    /**
     * 确认密码
     */
    var comfirmPwd: String?
        get() = resetPwdRequestObservableField.get()?.comfirmPwd
        set(comfirmPwd) {
            resetPwdRequestObservableField.get()?.comfirmPwd = comfirmPwd
        }

    /**
     * Both request objects must exist before any setter runs, or password, comfirmPwd and smsCode
     * writes are lost.
     */
    init {
        allowKeyRequestObservableField.set(RequestAllowKey())
        resetPwdRequestObservableField.set(RequestResetPwd())
    }

    /**
     * 重置密码，先请求密钥，再请求重置密码的接口
     */
    fun resetPwd() {
        // Checks run in order: phone, new password, confirm password, then equality, and only the
        // first failure is shown. For example, with a phone set, password "a" and confirm "b", the
        // user sees inconsistent_passwords and nothing is sent.
        var remindMsg = ""
        if (TextUtils.isEmpty(telephone)) {
            remindMsg = LibKit.getContext().getString(R.string.please_enter_your_mobile_phone_number)
        } else {
            val newPwd = resetPwdRequestObservableField.get()?.newPwd
            if (newPwd.isNullOrEmpty()) {
                remindMsg = LibKit.getContext().getString(R.string.please_enter_password)
            } else {
                val comfirPWd = resetPwdRequestObservableField.get()?.comfirmPwd
                if (comfirPWd.isNullOrEmpty()) {
                    remindMsg = LibKit.getContext().getString(R.string.please_enter_confirm_password)
                } else if (!(comfirPWd == newPwd)) {
                    remindMsg = LibKit.getContext().getString(R.string.inconsistent_passwords)
                } else {
                    // This is the only branch that reaches the network; on it remindMsg stays
                    // empty, so no toast appears here.
                    requestAllowKey()
                }
            }
        }
        if (!remindMsg.isNullOrEmpty()) {
            ToastShow.showMsg(remindMsg)
        }
    }

    /**
     * 获取密钥
     */
    fun requestAllowKey() {
        // Copies the phone at call time so the key request uses the latest entry.
        allowKeyRequestObservableField.get()?.telephone = telephone
        allowKeyRequestObservableField.get()?.let {
            // The callback stores the returned result as allowKey and then chains requestResetPwd,
            // so the reset request is built only from this callback.
            launchOnlyresultByBind({ userRepository.getAllowKey(it) }, {
                resetPwdRequestObservableField.get()?.allowKey = it
                requestResetPwd()
            })
        }
    }

    /**
     * 重置密码的请求
     */
    fun requestResetPwd() {
        // A fresh object is built so the hashed passwords never replace the plain values held in
        // the observable field. Hashing in place would mean a second attempt hashes an already
        // hashed value.
        val resetPwd = RequestResetPwd()
        resetPwd.telephone = telephone
        resetPwd.newPwd = resetPwdRequestObservableField.get()?.newPwd?.md5()
        resetPwd.comfirmPwd = resetPwdRequestObservableField.get()?.comfirmPwd?.md5()
        resetPwd.allowKey = resetPwdRequestObservableField.get()?.allowKey
        launchOnlyresultByBind({ userRepository.resetPwd(resetPwd) }, {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.reset_success))
            resetPwdSuccess.value = true
        })
    }

    /**
     * 获取图片验证码
     */
    fun requestImageCode() {
        if (TextUtils.isEmpty(telephone)) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.please_enter_your_mobile_phone_number))
            return
        }
        // Each fetch creates a new clientId, which later SMS requests send, so a captcha typed
        // from an older image is paired with the newest id.
        clientId = RandomUtil.getSixBitRandom()
        launchGoByBind({
            // If the body or its stream is null, imageBitmap keeps its previous image.
            businessRepository.getCaptcha(clientId!!)?.let {
                it.byteStream()?.let {
                    imageBitmap.value = BitmapFactory.decodeStream(it)
                }
            }
        })
    }

    /**
     * 短信验证码请求
     */
    fun requestSmsCode(captcha: String) {
        // An empty captcha also triggers a new image, which replaces clientId before the user
        // tries again.
        if (TextUtils.isEmpty(captcha)) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.imagecode_empty_remind))
            requestImageCode()
            return
        }
        val smsCodeRequest = SmsCodeRequest()
        smsCodeRequest.captcha = captcha
        smsCodeRequest.clientId = clientId
        smsCodeRequest.telephone = telephone
        smsCodeRequest.smsMode = "2"
        launchOnlyresultByBind({ businessRepository.getSmsCode(smsCodeRequest) }, {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.sent_remind))
        })
    }
}
