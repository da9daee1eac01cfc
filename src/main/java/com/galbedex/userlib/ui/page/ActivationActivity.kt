/*
 * A screen that shows a drone serial and its activation state. It registers on EventBus in
 * onCreate and unregisters in onDestroy. initData fills the serial views, attaches observers to
 * the view model's activationSuccess and droneInfo, then requests the drone for DataRepository.sn.
 * Each observer ends in setActivationView, which sets the activation button and state text from
 * the connection state and DataRepository.isActivation. The ProxyClick bound to the layout
 * forwards the activation click to the view model.
 */
package com.galbedex.userlib.ui.page

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.tower.basekit.model.NotificationUpdateUid2Event
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.userlib.R
import com.galbedex.userlib.data.bean.DroneInfo
import com.galbedex.userlib.base.BaseBindingActivity
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.databinding.ActivityActivationBinding
import com.galbedex.userlib.ui.state.ActivationViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivationActivity : BaseBindingActivity<ActivationViewModel, ActivityActivationBinding>(
    R.layout.activity_activation
) {
    /**
     * 界面UI初始化
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The layout's binding expressions read click and viewModel, so both are assigned during
        // view setup.
        mBinding?.click = ProxyClick()
        mBinding?.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration pairs with the unregister in onDestroy; the @Subscribe method receives
        // events only while the activity is registered.
        EventBus.getDefault().register(this)
        LogUtils.test("cxc-111111111111")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 界面数据初始化
     */
    override fun initData() {
        val newSN = CacheHelper.paraConfig.newSNStr
        // When a new serial is configured, it is shown and the original serial row is hidden.
        if (newSN != null) {
            mBinding!!.tvNewSN.text = newSN
            mBinding!!.llNewSN.visibility = View.VISIBLE
            mBinding!!.llSN.visibility = View.GONE
            var clickCount = 0
            // The listener captures clickCount. Taps 1 to 21 only count up to 21; from the 22nd
            // tap on, count exceeds 20 and the original serial row is shown again.
            mBinding!!.tvNewSN.setOnClickListener {
                if (clickCount > 20) {
                    mBinding!!.llSN.visibility = View.VISIBLE
                } else {
                    clickCount++
                }
            }
        }
        mBinding!!.tvSN.text = if (TextUtils.isEmpty(DataRepository.sn)) "" else DataRepository.sn

        mBinding!!.tvSN.setOnLongClickListener { onSnLongClick(this, it) }

        // Both observers end in setActivationView, so the state rows refresh whichever result
        // arrives.
        viewModel?.activationSuccess?.observe(this) { t -> onActivationStateChanged(this, t) }

        viewModel?.droneInfo?.observe(this) { onDroneInfoChanged(this, it) }
        viewModel?.getDrone(DataRepository.sn)
    }

    private fun setActivationView() {
        // Comparing with true treats a null result as not connected.
        val isConnected = AppRouterUtils.isConnected(application) == true
        if (isConnected) {
            mBinding?.btnActivation?.visibility = View.VISIBLE
        } else {
            mBinding?.btnActivation?.visibility = View.GONE
        }
        // This block runs after the connection check and sets the button visibility again from the
        // activation flag alone.
        if (DataRepository.isActivation) {
            mBinding?.tvState?.text = getString(R.string.activated)
            mBinding?.btnActivation?.visibility = View.GONE
        } else {
            mBinding?.tvState?.text = getString(R.string.not_active)
            mBinding?.btnActivation?.visibility = View.VISIBLE
        }
    }

    /**
     * UI事件代理类
     */
    inner class ProxyClick {
        /**
         * 激活
         */
        fun activation() {
            // The activity itself is passed as the last argument alongside the stored serial and
            // drone name.
            viewModel?.activation(DataRepository.sn, DataRepository.droneName, this@ActivationActivity)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationUpdateUid2Event) {
    }

    companion object {
        @JvmStatic
        fun onSnLongClick(activity: ActivationActivity, view: View?): Boolean {
            val sn: String = DataRepository.sn
            // With an empty serial nothing is copied, but returning true still consumes the long
            // click.
            if (TextUtils.isEmpty(sn)) {
                return true
            }
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", sn)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                activity,
                String.format(activity.getString(R.string.copy_to_clipboard),"\"${sn}\""),
                Toast.LENGTH_SHORT
            ).show()
            return true
        }

        /** The fetched drone's activation date, then the activation rows. */
        /** The activation observer's step: after a success the drone is fetched again. */
        @JvmStatic
        fun onActivationStateChanged(activity: ActivationActivity, t: Boolean) {
            // A false result skips the refetch but still refreshes the rows.
            if (t) {
                activity.viewModel?.getDrone(DataRepository.sn)
            }
            activity.setActivationView()
        }

        @JvmStatic
        fun onDroneInfoChanged(activity: ActivationActivity, info: DroneInfo?) {
            // Null info leaves the date text unchanged, but the rows are still refreshed.
            if (info != null) {
                activity.mBinding?.tvDate?.text = info.activateDate
            }
            activity.setActivationView()
        }
    }
}
