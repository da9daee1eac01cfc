package com.galbedex.userlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.BR;
import com.galbedex.userlib.R;

/**
 * The splash binding: slot 0 is the root, 1 the offline button (tag binding_1), 2 the logo text
 * (found by id). The button's click runs click.toOfflineFlightMode() when a click is bound.
 */
public class NewuiActivityLoadingBindingImpl extends NewuiActivityLoadingBinding implements com.galbedex.userlib.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the logo is found by id. The button in slot 1 is found by its binding tag.
        sViewsWithIds.put(R.id.testlogo1, 2);
    }
    @NonNull
    private final android.view.ViewGroup mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public NewuiActivityLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NewuiActivityLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // This clears the button's binding tag, which was only needed by mapBindings.
        this.btnOfflineFlightMode.setTag(null);
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // One listener serves the binding's whole life, and source id 1 names this click. It is
        // made before invalidateAll, so the first executeBindings has it to set.
        mCallback1 = new com.galbedex.userlib.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4, no variable) is what sets the listener.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((com.galbedex.userlib.ui.page.LoadingActivity.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.galbedex.userlib.ui.state.LoadingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable com.galbedex.userlib.ui.page.LoadingActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Flag 0 (0x1) marks click dirty. executeBindings never tests it, because the listener
            // reads mClick when the button is clicked, so a new click object needs no rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.galbedex.userlib.ui.state.LoadingViewModel ViewModel) {
        // The value is stored only. It gets no flag and no notice, and no view reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is true on the first rebind and after each invalidateAll. It is never true after
        // setClick alone.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnOfflineFlightMode.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mClick is read once, so the null check and the call use the same value even if setClick
        // runs in between.
        com.galbedex.userlib.ui.page.LoadingActivity.ProxyClick click = mClick;
        if (click != null) {
            // sourceId is not tested because this layout has only one click expression.
            click.toOfflineFlightMode();
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
