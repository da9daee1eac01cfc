package com.galbedex.userlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.BR;
import com.galbedex.userlib.R;

/** The local routes' binding: slot 0 the root, 1 the list (found by id); the variables bind no view. */
public class FragmentLocalAirRouteBindingImpl extends FragmentLocalAirRouteBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv, 1);
    }

    @NonNull
    private final android.view.ViewGroup mboundView0;

    public FragmentLocalAirRouteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the slot count: the root plus rv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
    }

    private FragmentLocalAirRouteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's layout tag was only needed by mapBindings. setRootTag then ties the view to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only this bit is ever set. The setters below set none, so setting a variable
            // schedules no rebind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This returns true only for the two ids this layout declares. Any other id returns false,
        // which tells the caller the variable does not belong here.
        if (BR.viewModel == variableId) {
            setViewModel((com.galbedex.userlib.ui.state.LocalAirRouteViewModel) variable);
            return true;
        }
        if (BR.click == variableId) {
            setClick((com.galbedex.userlib.ui.page.LocalAirRouteFragment.ProxyClick) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.galbedex.userlib.ui.state.LocalAirRouteViewModel viewModel) {
        // No flag and no notifyPropertyChanged here, so observers of BR.viewModel are not told and
        // nothing rebinds.
        this.mViewModel = viewModel;
    }

    @Override
    public void setClick(@Nullable com.galbedex.userlib.ui.page.LocalAirRouteFragment.ProxyClick click) {
        this.mClick = click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view reads either variable, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
