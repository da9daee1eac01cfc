/*
 * A loading dialog that takes its layout from a ViewBinding built on the fly and shows an optional
 * tip text passed in its arguments under KEY_TIPS_TEXT.
 */
package org.britevel.android.newuidialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbedex.fly.R;

import org.britevel.android.newuibase.NewUIBaseDialog;

/**
 * 加载等待提示对话框，可显示提示文字
 */
public class LoadingDialogUI extends NewUIBaseDialog {



    /**
     * The argument key read in onViewCreated. Callers put the tip string under it before the
     * dialog is shown.
     */
    public static final String KEY_TIPS_TEXT = "KEY_TIPS_TEXT";
    public TextView tvTips;


    @Override
    public ViewBinding getBinding() {
        return new ViewBinding() {
            @NonNull
            @Override
            public View getRoot() {
                // Each call to getRoot inflates a new layout and points tvTips at that copy, so
                // tvTips refers to the view from the latest call.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_loading, null);
                tvTips = view.findViewById(R.id.tv_tips);
                return view;
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            String tips = bundle.getString(KEY_TIPS_TEXT);
            // A missing bundle, a missing key or an empty string leaves the tip view as the layout
            // defines it.
            if (!TextUtils.isEmpty(tips)) {
                tvTips.setText(tips);
                tvTips.setVisibility(View.VISIBLE);
            }

        }
    }
}
