/*
 * Runs the splash screen: once the view is set up, the logo text fades from white to orange over
 * 2000 ms. When the fade ends, the screen either starts auto-login through the view model or,
 * without a network, shows the offline-flight button and a toast. startTextGradient reads views
 * and the view model from the activity and hands the network check to animateTextGradient as its
 * completion callback. animateTextGradient needs only a TextView and colour resources. ProxyClick
 * is bound to the layout so the offline button can switch on offline mode and open the flight
 * screen.
 */
package com.galbedex.userlib.ui.page

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.tower.basekit.http.utils.NetWorkUtil
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindingActivity
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.databinding.NewuiActivityLoadingBinding
import com.galbedex.userlib.ui.state.LoadingViewModel

class LoadingActivity : BaseBindingActivity<LoadingViewModel, NewuiActivityLoadingBinding>(R.layout.newui_activity_loading) {

    companion object {
        /**
         * The activity is passed in explicitly because this companion function has no instance of
         * its own. The !! on findViewById throws at once if the layout has no testlogo1 view.
         */
        private fun startTextGradient(mActivity: LoadingActivity) {
            mActivity.animateTextGradient(
                mActivity.findViewById<TextView>(R.id.testlogo1)!!,
                duration = 2000,
                startColorRes = R.color.white,
                endColorRes = R.color.orange_FB6820,
                context = mActivity,
                onComplete = {
                    // 动画结束后：有网络则自动登录，否则显示离线飞行按钮并提示
                    if (NetWorkUtil.isNetworkConnected(LibKit.getContext())) {
                        mActivity.viewModel?.autoLogin(mActivity)
                    } else {
                        mActivity.mBinding?.btnOfflineFlightMode?.visibility = View.VISIBLE
                        ToastShow.showMsg(mActivity.getString(R.string.please_use_offline_mode))
                    }
                }
            )
        }
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        mBinding?.viewModel = viewModel
        mBinding?.click = ProxyClick()
        // runOnUiThread runs the block at once when called on the main thread and otherwise posts
        // it, so the animator is always created and started on the main thread.
        runOnUiThread { startTextGradient(this) }

    }


    // 通用的动画函数
    fun animateTextGradient(
        textView: TextView,
        duration: Long = 2000,  // 动画时长
        startColorRes: Int,     // 起始颜色
        endColorRes: Int,       // 结束颜色
        context: Context,       // 用于获取颜色的 Context
        onComplete: () -> Unit  // 完成回调
    ) {
        // Both colours are resolved once, before the animation starts, and startColor is reused by
        // the end listener to reset the text.
        val startColor = ContextCompat.getColor(context, startColorRes)
        val endColor = ContextCompat.getColor(context, endColorRes)

        // 创建颜色渐变动画
        val colorAnimator = ValueAnimator.ofArgb(startColor, endColor).apply {
            // Inside apply, the bare name duration means the function parameter, so this. is
            // needed to set the animator's own duration property.
            this.duration = duration
            addUpdateListener {
                // ofArgb produces packed ARGB ints, so the animated value is cast to Int and set
                // directly as the text colour on every frame.
                textView.setTextColor(it.animatedValue as Int)
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}

                // The text shows endColor only for the last frame, then snaps back to startColor
                // before the callback runs.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    textView.setTextColor(startColor)  // 恢复到初始颜色
                    onComplete()  // 执行完成回调
                }

                // The framework follows a cancel with onAnimationEnd, so even a cancelled fade
                // resets the colour and runs onComplete.
                override fun onAnimationCancel(animation: android.animation.Animator) {}

                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }

        // 开始动画
        colorAnimator.start()
    }

    inner class ProxyClick {
        fun toOfflineFlightMode() {
            // The offline flag is set before the route call, so it is already true when navigation
            // to the flight activity begins.
            DataRepository.isOffline = true
            AppRouterUtils.toFlightActivity(this@LoadingActivity)
        }

    }
}
