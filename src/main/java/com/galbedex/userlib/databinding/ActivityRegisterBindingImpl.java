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
import com.galbedex.userlib.ui.page.RegisterActivity;
import com.galbedex.userlib.ui.state.RegisterViewModel;

/**
 * The register screen's binding: account, SMS code and the password twice two ways to the view model,
 * the SMS-code and register buttons to the screen's clicks.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding implements OnClickListener.Listener {

    /** binding_1 account, binding_2 SMS code, binding_3 password, binding_4 confirmation; binding_5..6 the buttons. */
    private final EditText[] fields = new EditText[4];

    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root, four fields and two buttons, all found by binding tag since no ids
        // are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        for (int i = 1; i < bindings.length; i++) {
            View view = (View) bindings[i];
            view.setTag(null);
            // Slots 1 to 4 must be EditTexts or the cast fails; slot 5 gets source id 5 - 4 = 1
            // (SMS code) and slot 6 source id 2 (register).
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
     * Index order must match the fields comment; anything past 3 gives null and an empty field.
     */
    private static String getField(RegisterViewModel viewModel, int index) {
        switch (index) {
            case 0:
                return viewModel.getLoginName();
            case 1:
                return viewModel.getSmsCode();
            case 2:
                return viewModel.getPassword();
            case 3:
                return viewModel.getComfirmPwd();
            default:
                return null;
        }
    }

    private static void setField(RegisterViewModel viewModel, int index, String value) {
        switch (index) {
            case 0:
                viewModel.setLoginName(value);
                break;
            case 1:
                viewModel.setSmsCode(value);
                break;
            case 2:
                viewModel.setPassword(value);
                break;
            case 3:
                viewModel.setComfirmPwd(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View view) {
        RegisterActivity.ProxyClick click = mClick;
        // With no click handler bound, taps do nothing.
        if (click == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                click.getSmsCode();
                break;
            case 2:
                click.register();
                break;
        }
    }

    @Override
    public void setViewModel(@Nullable RegisterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x2 makes the next executeBindings refill all four fields from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable RegisterActivity.ProxyClick click) {
        this.mClick = click;
        synchronized (this) {
            // 0x1 alone does not touch the fields; the handler is read at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((RegisterActivity.ProxyClick) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((RegisterViewModel) variable);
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
