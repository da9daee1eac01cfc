/*
 * Drives a registration screen. The view's fields read and write one RegisterRequest held in an
 * ObservableField, and register() copies it into a fresh request with hashed passwords for
 * userRepository.appReg. The phone number comes first. requestImageCode then fetches a captcha
 * image under a new clientId, and requestSmsCode sends the typed captcha with that same clientId,
 * so an image must be requested before an SMS code. Results reach the UI through lazily created
 * LiveData and toasts.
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
import com.galbedex.userlib.data.bean.RegisterRequest
import com.galbedex.userlib.data.bean.SmsCodeRequest
import com.galbedex.userlib.data.repository.BusinessRepository
import com.galbedex.userlib.data.repository.UserRepository
import com.galbedex.userlib.utils.InjectorUtil

class RegisterViewModel : BaseBindViewModel() {

    /**
     * These backing fields stay null until their public getter is first read, and writes through
     * them with ?. do nothing before then.
     */
    private var _imageBitmap: MutableLiveData<Bitmap>? = null
    private var _imageCode: MutableLiveData<String>? = null
    val imageBitmap: MutableLiveData<Bitmap>
        get() = _imageBitmap ?: MutableLiveData<Bitmap>().also { _imageBitmap = it }
    val imageCode: MutableLiveData<String>
        get() = _imageCode ?: MutableLiveData<String>().also { _imageCode = it }

    private var lastTime: Long = 0L
    private var clientId: String? = null

    private val businessRepository: BusinessRepository by lazy {
        InjectorUtil.businessRepository
    }
    private val userRepository: UserRepository by lazy {
        InjectorUtil.userRepository
    }

    private var registerSuccess: MutableLiveData<Boolean>? = null

    /**
     * Created on the first call with false, so observers start from a defined value. register()
     * posts to it only after this has been called.
     */
    fun getRegisterSuccess(): MutableLiveData<Boolean> {
        if (registerSuccess == null) {
            registerSuccess = MutableLiveData<Boolean>()
            registerSuccess!!.value = false
        }
        return registerSuccess!!
    }

    private var registerRequestObservableField: ObservableField<RegisterRequest>? = null

    /**
     * Creates the single shared request that the four property accessors below edit in place.
     */
    init {
        val registerRequest = RegisterRequest()
        registerRequestObservableField = ObservableField()
        registerRequestObservableField!!.set(registerRequest)
    }

    /**
     * The login name is also used as the telephone number in both register() and requestSmsCode().
     */
    var loginName: String?
        get() = registerRequestObservableField?.get()?.loginName
        set(value) {
            registerRequestObservableField?.get()?.loginName = value
        }

    var smsCode: String?
        get() = registerRequestObservableField?.get()?.smsCode
        set(value) {
            registerRequestObservableField?.get()?.smsCode = value
        }

    var password: String?
        get() = registerRequestObservableField?.get()?.password
        set(value) {
            registerRequestObservableField?.get()?.password = value
        }

    var comfirmPwd: String?
        get() = registerRequestObservableField?.get()?.comfirmPwd
        set(value) {
            registerRequestObservableField?.get()?.comfirmPwd = value
        }

    /**
     * Returns silently if the login name, password or SMS code is empty. comfirmPwd is not
     * checked, and it is sent hashed if present.
     */
    fun register() {

        val loginName = registerRequestObservableField?.get()?.loginName
        if (TextUtils.isEmpty(loginName)) return

        val password = registerRequestObservableField?.get()?.password
        if (TextUtils.isEmpty(password)) return

        val smsCode = registerRequestObservableField?.get()?.smsCode
        if (TextUtils.isEmpty(smsCode)) return

        val registerRequest = RegisterRequest()
        registerRequest.loginName = loginName
        registerRequest.telephone = loginName
        registerRequest.smsCode = smsCode
        // Both passwords go through the md5 extension before sending, so the request never carries
        // the typed text.
        registerRequest.password =
            registerRequestObservableField?.get()?.password?.md5()


        registerRequest.comfirmPwd =
            registerRequestObservableField?.get()?.comfirmPwd?.md5()


        launchOnlyresultByBind(
            {
                userRepository.appReg(registerRequest)
            },
            {
                ToastShow.showMsg(
                    LibKit.getContext().getString(R.string.register_succeeded)
                )
                // Uses ?. so nothing is posted unless getRegisterSuccess() created the LiveData
                // earlier.
                registerSuccess?.value = true
            },
            {
                registerSuccess?.value = false
                ToastShow.showMsg(it.errMsg)
            })

    }

    fun requestImageCode() {

        val loginName = registerRequestObservableField?.get()?.loginName

        if (TextUtils.isEmpty(loginName)) {
            ToastShow.showMsg(
                LibKit.getContext().getString(R.string.please_enter_your_mobile_phone_number)
            )
            return
        }

        // Allow at most one captcha request every 5 seconds
        if (System.currentTimeMillis() - lastTime < 5 * 1000L) {
            ToastShow.showMsg(R.string.app_public_too_many_attempts)
            return
        }
        // The timestamp is taken only after the checks pass, so a rejected attempt does not
        // restart the window. For example, a request at 0 ms succeeds, one at 3000 ms is refused,
        // and one at 5000 ms is allowed.
        lastTime = System.currentTimeMillis()
        // Each captcha gets a new clientId. requestSmsCode sends whichever id was generated last,
        // which matches the image most recently fetched.
        clientId = RandomUtil.getSixBitRandom()
        launchGoByBind({
            val captchaResponse =
                businessRepository?.getCaptcha(clientId!!)
            captchaResponse?.byteStream()?.let {
                // The image reaches observers only if imageBitmap was read beforehand.
                // BitmapFactory returns null for undecodable data, and that null is posted as is.
                _imageBitmap?.value = BitmapFactory.decodeStream(it)
            }
        })
    }

    fun requestSmsCode(captcha: String) {
        if (TextUtils.isEmpty(captcha)) {
            val msg = LibKit.getContext().getString(R.string.imagecode_empty_remind)
            ToastShow.showMsg(msg)
            // Fetches a fresh image, still subject to the phone-number check and the 5-second
            // limit.
            requestImageCode()
            return
        }
        val request = SmsCodeRequest()
        request.captcha = captcha
        request.clientId = clientId
        // Requires a login name to be set, since a null value throws here.
        request.telephone = loginName!!
        request.smsMode = "1"
        launchOnlyresultByBind(
            {
                businessRepository.getSmsCode(request)
            },
            {
                ToastShow.showMsg(
                    LibKit.getContext().getString(R.string.sent_remind)
                )
            }
        )
    }

}
