package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout include_layout_ext_para_item_btn_ll, as the Android view-binding generator writes it.
 */
public final class IncludeLayoutExtParaItemBtnLlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView extParaItemRefreshBtn;

    @NonNull
    public final TextView extParaItemResetBtn;

    @NonNull
    public final TextView extParaItemSaveBtn;

    /**
     * Private: instances come only from bind, which checks every view first.
     */
    private IncludeLayoutExtParaItemBtnLlBinding(@NonNull LinearLayout rootView, @NonNull TextView extParaItemRefreshBtn, @NonNull TextView extParaItemResetBtn, @NonNull TextView extParaItemSaveBtn) {
        this.rootView = rootView;
        this.extParaItemRefreshBtn = extParaItemRefreshBtn;
        this.extParaItemResetBtn = extParaItemResetBtn;
        this.extParaItemSaveBtn = extParaItemSaveBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeLayoutExtParaItemBtnLlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeLayoutExtParaItemBtnLlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching gives the root the parent's layout params. The
        // root, not the parent, is then handed to bind.
        View root = inflater.inflate(R.layout.include_layout_ext_para_item_btn_ll, parent, false);
        if (attachToParent) {
            // A null parent here throws when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeLayoutExtParaItemBtnLlBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches, so after a break, id names the first missing
        // view. For example, if only the reset button is absent, the message names
        // ext_para_item_reset_btn.
        missingId: {
            id = R.id.ext_para_item_refresh_btn;
            TextView extParaItemRefreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemRefreshBtn == null) {
                break missingId;
            }
            id = R.id.ext_para_item_reset_btn;
            TextView extParaItemResetBtn = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemResetBtn == null) {
                break missingId;
            }
            id = R.id.ext_para_item_save_btn;
            TextView extParaItemSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemSaveBtn == null) {
                break missingId;
            }
            // The root must be a LinearLayout; any other root fails this cast.
            return new IncludeLayoutExtParaItemBtnLlBinding((LinearLayout) rootView, extParaItemRefreshBtn, extParaItemResetBtn, extParaItemSaveBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
