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
 * Base of the data-binding fragments: inflates the layout of [layoutId] through its binding, makes
 * the view model named by the first type argument, shows the view model's toasts, runs [initView],
 * and loads the data ([lazyLoadData]) the first time the fragment resumes.
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewBinding> : Fragment() {

    lateinit var viewModel: VM
    lateinit var mBinding: DB
    private var loaded = false

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun lazyLoadData() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here; the fragment manager adds the returned root to container.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId(), container, false)
        // DB is erased, so this cast is unchecked, and a mismatched binding fails only where
        // mBinding is used.
        mBinding = binding as DB
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After this call the binding's owner is the view's, not the fragment's, so bindings stop
        // when the view is destroyed while the fragment stays on the back stack.
        super.onViewCreated(view, savedInstanceState)
        (mBinding as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner
        // The fragment class names its view model as the first type argument of its superclass.
        var type = javaClass.genericSuperclass
        var cls: Class<*>? = javaClass
        while (type !is ParameterizedType && cls != null) {
            cls = cls.superclass
            type = cls?.genericSuperclass
        }
        // Unlike BaseActivity, this throws when no superclass has type arguments.
        val vmClass = (type as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProvider(this)[vmClass]
        lifecycle.addObserver(viewModel)
        // Uses the view's owner so that a recreated view doesn't leave the old observer active.
        viewModel.defUI.showToast.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // loaded lives with the fragment instance, so coming back from the back stack with a new
        // view doesn't load again.
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }
}
