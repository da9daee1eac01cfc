package com.galbedex.userlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.BR;
import com.galbedex.userlib.R;

/**
 * The activation binding: slot 0 is the root, 1 the activation button (tag binding_1), 2-7 the
 * rows and texts (found by id). The button's click runs click.activation() when a click is bound.
 */
public class ActivityActivationBindingImpl extends ActivityActivationBinding implements com.galbedex.userlib.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 7 come from these ids; slot 1, the button, is found by its binding tag
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llNewSN, 2);
        sViewsWithIds.put(R.id.llSN, 3);
        sViewsWithIds.put(R.id.tvDate, 4);
        sViewsWithIds.put(R.id.tvNewSN, 5);
        sViewsWithIds.put(R.id.tvSN, 6);
        sViewsWithIds.put(R.id.tvState, 7);
    }
    @NonNull
    private final android.view.ViewGroup mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityActivationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, the button and the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the binding tag once the button is mapped, leaving its tag free.
        this.btnActivation.setTag(null);
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one, so the click callback never checks it.
        mCallback1 = new com.galbedex.userlib.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the first-pass bit (0x4), which is the bit that attaches the click
                // listener.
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
        // false tells the caller the variable id is not one this layout declares.
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((com.galbedex.userlib.ui.page.ActivationActivity.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.galbedex.userlib.ui.state.ActivationViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable com.galbedex.userlib.ui.page.ActivationActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Marked dirty, yet executeBindings acts only on 0x4; the listener reads mClick at
            // click time, so a new handler works without reattaching.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.galbedex.userlib.ui.state.ActivationViewModel ViewModel) {
        // executeBindings never reads the view model, so setting it marks nothing dirty and
        // requests no rebind.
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
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on the first pass or after invalidateAll.
            this.btnActivation.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once into a local so a setClick(null) between the check and the call cannot leave
        // it null.
        com.galbedex.userlib.ui.page.ActivationActivity.ProxyClick click = mClick;
        if (click != null) {
            click.activation();
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
