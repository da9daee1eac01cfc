/*
 * Fragment base that takes its layout resource at construction and reports it to the MVVM base
 * through layoutId(). It also keeps a page counter, starting at 1, that subclasses read and write
 * through getPage/setPage. initView and onViewCreated only pass through to the base class;
 * onViewCreated first checks that the view is non-null.
 */
package com.galbedex.userlib.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.viewbinding.ViewBinding;

import com.dravevel.mvvm.base.BaseFragment;
import com.dravevel.mvvm.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseBindingFragment<VM extends BaseViewModel, DB extends ViewBinding> extends BaseFragment<VM, DB> {

    private final int layoutResId;
    /**
     * Starts at 1, not 0. Nothing in this class advances or resets it, so any paging subclass must
     * move it through setPage.
     */
    private int page = 1;

    public final int getPage() {
        return page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    //------------------------父类方法----------------------------

    public BaseBindingFragment(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public int layoutId() {
        return layoutResId;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Throws before the base class runs if the framework passes a null view.
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }
}
