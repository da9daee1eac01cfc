/*
 * Wires clicks on the head image and the name text to the current ProxyClick. The constructor
 * builds two OnClickListener objects, with source ids 1 and 2. executeBindings attaches them only
 * on a full bind (bit 0x4). Each click then reaches _internalCallbackOnClick, which reads mClick
 * at that moment. The setters and executeBindings share mDirtyFlags under synchronized(this):
 * setters set bits and request a rebind, and executeBindings takes and clears the bits in one
 * step.
 */
package com.galbedex.userlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.BR;
import com.galbedex.userlib.R;

public class ActivityNewuiUserInfoBindingImpl extends ActivityNewuiUserInfoBinding implements com.galbedex.userlib.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageReturn, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public ActivityNewuiUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots: 0 is the root LinearLayout, 1 the head image, 2 the name text
        // and 3 the return image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityNewuiUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.galbedex.tower.basekit.ui.widget.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.imageHead.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        // Attaches this binding to the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback12 = new com.galbedex.userlib.generated.callback.OnClickListener(this, 2);
        mCallback11 = new com.galbedex.userlib.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x4, so the first executeBindings attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any bits from earlier setter calls are overwritten. 0x4 is the only bit
                // executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.click and BR.viewModel. A value of the wrong type
        // throws ClassCastException on the cast.
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((com.galbedex.userlib.ui.page.NewuiUserInfoActivity.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.galbedex.userlib.ui.state.UserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.galbedex.userlib.ui.page.NewuiUserInfoActivity.ProxyClick Click) {
        // Example: after a full bind, setClick sets bit 0x1. The next pass sees 0x1 & 0x4 = 0 and
        // changes no view, yet clicks still use the new handler because the callbacks read mClick
        // when they fire.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.galbedex.userlib.ui.state.UserInfoViewModel ViewModel) {
        // Only stores the reference, with no dirty bit and no rebind. executeBindings reads
        // nothing from the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running meanwhile sets bits for
            // the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are fixed objects, so they only need attaching on a full bind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.imageHead.setOnClickListener(mCallback11);
            this.tvName.setOnClickListener(mCallback12);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.galbedex.userlib.ui.page.NewuiUserInfoActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                // With no handler set, the click does nothing.
                if (clickJavaLangObjectNull) {


                    click.switchImage();
                }
                break;
            }
            case 2: {
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                com.galbedex.userlib.ui.page.NewuiUserInfoActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Source id 2 is the name text, so tapping the name calls editName.
                    click.editName();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
