package com.dravevel.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Fragment counterpart of [BaseActivity]: inflates the layout of [layoutId] through its binding,
 * makes the view model named by the first type argument, shows the view model's toasts, then runs
 * [initView] and [initData] once the view exists.
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewBinding> : Fragment() {

    var viewModel: VM? = null
    var mBinding: DB? = null

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    abstract fun initData()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId(), container, false)
            ?: return inflater.inflate(layoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        mBinding = binding as DB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        viewModel?.let { vm ->
            lifecycle.addObserver(vm)
            vm.defUI.showToast.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        }
        initView(savedInstanceState)
        initData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM? {
        // The page class names its view model as the first type argument of its superclass.
        var type = javaClass.genericSuperclass
        var cls: Class<*>? = javaClass
        while (type !is ParameterizedType && cls != null) {
            cls = cls.superclass
            type = cls?.genericSuperclass
        }
        val vmClass = (type as? ParameterizedType)?.actualTypeArguments?.get(0) as? Class<VM> ?: return null
        return ViewModelProvider(this)[vmClass]
    }
}
