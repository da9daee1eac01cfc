package com.galbedex.userlib.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.dravevel.mvvm.base.BaseActivity
import com.dravevel.mvvm.base.BaseViewModel

/**
 * Base of the account screens: the layout is given to the constructor and bound as content by
 * [BaseActivity], which also makes the screen's view model.
 */
abstract class BaseBindingActivity<VM : BaseViewModel, DB : ViewDataBinding>(@LayoutRes private val layoutResId: Int) :
    BaseActivity<VM, DB>() {

    /**
     * The layout comes from the constructor, so subclasses pass it once instead of overriding
     * layoutId.
     */
    override fun layoutId(): Int = layoutResId

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }
}
