package com.dravevel.mvvm.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * Base of the data-binding screens: sets the layout of [layoutId] as content through its binding,
 * makes the view model named by the first type argument, shows the view model's toasts, then
 * runs [initView] and [initData].
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    var viewModel: VM? = null
    var mBinding: DB? = null

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView<DB>(this, layoutId())
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        mBinding?.lifecycleOwner = this
        viewModel = createViewModel()
        // Without a view model, no lifecycle observer and no toasts are set up.
        viewModel?.let { vm ->
            lifecycle.addObserver(vm)
            vm.defUI.showToast.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        }
        initView(savedInstanceState)
        initData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM? {
        // The screen class names its view model as the first type argument of its superclass.
        var type = javaClass.genericSuperclass
        var cls: Class<*>? = javaClass
        // Climbs past superclasses without type arguments, such as a screen subclassing another
        // concrete screen.
        while (type !is ParameterizedType && cls != null) {
            cls = cls.superclass
            type = cls?.genericSuperclass
        }
        // Null when no superclass has type arguments or the first one is not a plain class.
        val vmClass = (type as? ParameterizedType)?.actualTypeArguments?.get(0) as? Class<VM> ?: return null
        // Keeps the same instance across configuration changes.
        return ViewModelProvider(this)[vmClass]
    }
}
