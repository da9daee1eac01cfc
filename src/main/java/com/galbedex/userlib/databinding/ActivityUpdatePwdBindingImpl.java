package com.galbedex.userlib.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galbedex.userlib.BR;
import com.galbedex.userlib.generated.callback.OnClickListener;
import com.galbedex.userlib.ui.page.UpdatePwdActivity;
import com.galbedex.userlib.ui.state.UpdatePwdViewModel;

/**
 * The password change's binding: the old password and the new one twice two ways to the view model,
 * the confirm button to the screen's click.
 */
public class ActivityUpdatePwdBindingImpl extends ActivityUpdatePwdBinding implements OnClickListener.Listener {

    /** binding_1 old password, binding_2 new password, binding_3 confirmation; binding_4 the button. */
    private final EditText[] fields = new EditText[3];

    public ActivityUpdatePwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root, three fields and one button, all found by binding tag since no ids
        // are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ActivityUpdatePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        for (int i = 1; i < bindings.length; i++) {
            View view = (View) bindings[i];
            view.setTag(null);
            // Slots 1 to 3 must be EditTexts or the cast fails; slot 4 gets source id 4 - 3 = 1,
            // the confirm button.
            if (i <= fields.length) {
                final EditText field = (EditText) view;
                final int index = i - 1;
                fields[index] = field;
                // the field's text goes back into the view model as it is typed
                InverseBindingListener changed = () -> {
                    // Text typed before a view model is set is not stored anywhere.
                    if (mViewModel != null) {
                        setField(mViewModel, index, TextViewBindingAdapter.getTextString(field));
                    }
                };
                TextViewBindingAdapter.setTextWatcher(field, null, null, null, changed);
            } else {
                view.setOnClickListener(new OnClickListener(this, i - fields.length));
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Index 0 is the old password and index 2 the confirmation; anything past 2 gives null and an
     * empty field.
     */
    private static String getField(UpdatePwdViewModel viewModel, int index) {
        switch (index) {
            case 0:
                return viewModel.getPassword();
            case 1:
                return viewModel.getNewPwd();
            case 2:
                return viewModel.getComfirmPwd();
            default:
                return null;
        }
    }

    private static void setField(UpdatePwdViewModel viewModel, int index, String value) {
        switch (index) {
            case 0:
                viewModel.setPassword(value);
                break;
            case 1:
                viewModel.setNewPwd(value);
                break;
            case 2:
                viewModel.setComfirmPwd(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View view) {
        UpdatePwdActivity.ProxyClick click = mClick;
        // With no click handler bound, taps do nothing.
        if (click == null) {
            return;
        }
        // Only source id 1 exists; any other id is ignored.
        switch (sourceId) {
            case 1:
                click.modifyPwd();
                break;
        }
    }

    @Override
    public void setViewModel(@Nullable UpdatePwdViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x2 makes the next executeBindings refill all three fields from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable UpdatePwdActivity.ProxyClick click) {
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((UpdatePwdActivity.ProxyClick) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((UpdatePwdViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 marks the first pass, so the fields are filled even if neither variable was set.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** A new view model (or the first pass) puts its values in the fields. */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x6 is viewModel or first pass; a click change alone leaves typed text as it is.
        if ((dirtyFlags & 0x6L) != 0) {
            for (int i = 0; i < fields.length; i++) {
                // setText returns early on unchanged text, so refilling a field with what it
                // already holds keeps the cursor.
                TextViewBindingAdapter.setText(fields[i], mViewModel == null ? null : getField(mViewModel, i));
            }
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
