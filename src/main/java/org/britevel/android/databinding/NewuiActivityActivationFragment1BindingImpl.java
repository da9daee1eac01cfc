/*
 * Binds a data-binding layout with eight rows and text views plus an included row that must hold
 * two buttons. The public constructor maps the root's view tree into an 11-slot array by
 * sViewsWithIds. The private constructor hands slots 3 to 10 to the generated base class, checks
 * the included row in slot 2 and schedules a first rebind. A rebind only clears the dirty flags,
 * because no view property is written from the two variables.
 */
package org.britevel.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import com.galbedex.fly.R;
import com.galbedex.userlib.ui.page.ActivationActivity;
import com.galbedex.userlib.ui.state.ActivationViewModel;

public class NewuiActivityActivationFragment1BindingImpl extends NewuiActivityActivationFragment1Binding {

    /**
     * Maps each view ID of the layout to its slot in the bindings array; slots 0 to 2 are not
     * keyed here, and the highest slot, 10, is why mapBindings is asked for 11 entries.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llSN, 3);
        sViewsWithIds.put(R.id.tvSN, 4);
        sViewsWithIds.put(R.id.llNewSN, 5);
        sViewsWithIds.put(R.id.tvNewSN, 6);
        sViewsWithIds.put(R.id.layout_date, 7);
        sViewsWithIds.put(R.id.tvDate, 8);
        sViewsWithIds.put(R.id.layout_state, 9);
        sViewsWithIds.put(R.id.tvState, 10);
    }

    public NewuiActivityActivationFragment1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills an 11-slot array from the view tree; the count must stay one above the largest
        // slot in sViewsWithIds, here 10, or slot 10 would not fit.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private NewuiActivityActivationFragment1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the mapped views in the base constructor's parameter order, not slot order:
        // layout_date comes from slot 7 and tvSN from slot 4, and a view of the wrong class throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        // the included button row is bound like a view binding: both buttons must be present
        if (bindings[2] != null) {
            View includedRoot = (View) bindings[2];
            // Starts with the first required button so that, if it is absent, the message below
            // names it.
            int missingId = R.id.ext_para_item_activation_btn;
            if ((TextView) ViewBindings.findChildViewById(includedRoot, R.id.ext_para_item_activation_btn) != null) {
                // The reported ID moves to the second button only after the first is found, so the
                // exception always names the first missing one in this order.
                missingId = R.id.ext_para_item_refresh_btn;
                if ((TextView) ViewBindings.findChildViewById(includedRoot, R.id.ext_para_item_refresh_btn) != null) {
                    LinearLayout includedLayout = (LinearLayout) includedRoot;
                    // Both buttons exist: records this binding on the root view, marks everything
                    // dirty and returns early, skipping the throw below.
                    setRootTag(root);
                    invalidateAll();
                    return;
                }
            }
            // Turns the missing numeric ID into its resource name, for example one ending in
            // id/ext_para_item_refresh_btn when only the first button was found.
            String resourceName = includedRoot.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Reached when slot 2 is empty, so there is no included row to check; the binding then
        // finishes the same way as the success path.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single nonzero bit; any nonzero value makes hasPendingBindings report
                // true until executeBindings clears it.
                mDirtyFlags = 0x4L;
        }
        // Asks the base class to schedule executeBindings; the flag is written first, under the
        // lock, so the scheduled pass sees it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so a
        // call from another thread sees their latest value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // the variables are accepted but not used by any binding of this layout
        if (4 == variableId) {
            // A value of any class other than ActivationViewModel throws ClassCastException at
            // this cast.
            ActivationViewModel viewModel = (ActivationViewModel) variable;
        }
        else if (1 == variableId) {
            ActivationActivity.ProxyClick click = (ActivationActivity.ProxyClick) variable;
        }
        else {
            // Any ID other than 4 or 1 reports false, telling the caller this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was built with zero local fields (the 0 passed to super), so there is no field
        // change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flags; no view is written, so repeated rebinds leave every view as
            // it is.
            mDirtyFlags = 0;
        }
    }
    // dirty flags, all set until the first rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
