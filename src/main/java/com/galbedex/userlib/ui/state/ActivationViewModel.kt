/*
 * Activates a drone by serial number and reports the outcome through `activationSuccess`.
 * `activation` first checks login, network and a non-empty serial, and stops quietly if activation
 * was already recorded. If `getDrone` has already found the drone, it is treated as activated
 * without a request. Otherwise a request is built with the push registration id, the name and any
 * GPS position, then sent through the repository. Calling `getDrone` before `activation` is what
 * enables the shortcut, and the `isActivation` flag set on success blocks repeats.
 */
package com.galbedex.userlib.ui.state

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.jpush.android.api.JPushInterface
import com.raltatix.services.android.lib.drone.property.DAGps
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.tower.basekit.http.utils.NetWorkUtil
import com.galbedex.tower.basekit.model.NotificationActivateDialog
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.DroneInfo
import com.galbedex.userlib.data.bean.RequestDroneActivate
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.data.repository.DroneRepository
import com.galbedex.userlib.utils.BusinessUtils.INSTANCE as BusinessUtils
import com.galbedex.userlib.utils.InjectorUtil
import org.greenrobot.eventbus.EventBus as EventDispatcher

/**
 * 激活
 */
class ActivationViewModel : BaseBindViewModel() {

    /**
     * Lazy, so the repository is fetched from `InjectorUtil` only on first use.
     */
    private val droneRepository: DroneRepository by lazy { InjectorUtil.getDroneRepository() }

    private var _activationSuccess: MutableLiveData<Boolean>? = null
    val activationSuccess: MutableLiveData<Boolean>
        get() {
            // Created on first read and starts at false; the writes in `activation` go through the
            // nullable backing field, so they take effect only after this getter has run.
            if (_activationSuccess == null) _activationSuccess = MutableLiveData(false)
            return _activationSuccess!!
        }

    private var _droneInfo: MutableLiveData<DroneInfo>? = null
    val droneInfo: MutableLiveData<DroneInfo>
        get() {
            // Starts as null until `getDrone` stores a result; `activation` checks this value to
            // decide whether to skip the network request.
            if (_droneInfo == null) _droneInfo = MutableLiveData(null)
            return _droneInfo!!
        }

    /**
     * 激活密钥返回
     *
     * @param activity
     */
    fun updateDroneState(activity: Activity) {
        // Posts a `NotificationActivateDialog(false)` event, then updates the drone state through
        // `BusinessUtils`.
        EventDispatcher.getDefault().post(NotificationActivateDialog(false))
        BusinessUtils.updateDroneState(activity.application, false, true)

    }

    /**
     * 激活密钥请求
     */
    fun activation(sn: String, name: String, activity: Activity) {
        if (!DataRepository.isLogin) {
            ToastShow.showMsg(activity.getString(R.string.no_login_activate_remind))
            return
        }

        if (!NetWorkUtil.isNetworkConnected(LibKit.getContext())) {
            ToastShow.showMsg(activity.getString(R.string.no_network_activate_remind))
            return
        }

        if (TextUtils.isEmpty(sn)) {
            ToastShow.showMsg(activity.getString(R.string.no_data_activate_remind))
            return
        }

        // An already recorded activation returns with no toast and no LiveData change.
        if (DataRepository.isActivation) return

        // A drone already found by `getDrone` is treated as activated, and no request is sent.
        if (_droneInfo?.value != null) {
            //激活成功
            updateDroneState(activity)
            DataRepository.isActivation = true//保留一次激活记录
            _activationSuccess?.value = true
            return
        }

        //激活
        val req = RequestDroneActivate()
        // The JPush registration id identifies this device's push channel in the request.
        val registrationid = JPushInterface.getRegistrationID(LibKit.getContext())
        req.registrationId = registrationid
        req.name = name
        //获取经纬度信息
        val attribute = AppRouterUtils.getAttribute(
            activity.application,
            "com.raltatix.services.android.lib.attribute.GPS"
        ) as DAGps?
        if (attribute != null) {
            // Height is always sent as "0" when a GPS attribute exists; latitude and longitude are
            // filled only when it also has a position, otherwise they keep the request's defaults.
            req.height = 0.toString()
            val latLong = attribute.position
            if (null != latLong) {
                req.latitude = latLong.latitude.toString()
                req.longitude = latLong.longitude.toString()
            }
        }
        req.sn = sn

        // On success, the flag is set before the drone state is updated; on failure,
        // `activationSuccess` is set to false and the error toast is shown.
        launchOnlyresultByBind(
            { droneRepository.activate(req) },
            {
                //激活成功
                DataRepository.isActivation = true//保留一次激活记录
                updateDroneState(activity)
                ToastShow.showMsg(LibKit.getContext().getString(R.string.activation_succeeded))
                _activationSuccess?.value = true
            },
            {
                _activationSuccess?.value = false
                ToastShow.showMsg(LibKit.getContext().getString(R.string.activation_error))

            }
        )

    }

    /**
     * 获取无人机信息是否存在
     */
    fun getDrone(sn: String) {
        // In offline mode no lookup runs, so `droneInfo` stays unset and `activation` takes the
        // request path.
        if (DataRepository.isOffline) return
        // Only a result is stored; no failure handler is passed, so a failed lookup leaves
        // `droneInfo` unchanged.
        launchOnlyresultByBind(
            { droneRepository.getDrone(sn) },
            { _droneInfo?.value = it }
        )
    }

}
