/*
 * Hooks a fragment into API connect and disconnect events, list item clicks, yes and no dialog
 * answers, and view clicks through the interfaces it implements. The lifecycle overrides only pass
 * through to the superclass, except onDestroyView, which also empties the view cache. onClick
 * reads a view's id only when the view is not null.
 */
package org.britevel.android.newuifragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.helpers.ApiListenerFragment;
import org.jetbrains.annotations.NotNull;

public final class HandsTestsFragment extends ApiListenerFragment implements OnItemClickListener, BaseDialogFragment.DialogCallback, View.OnClickListener {

    /**
     * Insertion-ordered map from view id to view, emptied in onDestroyView so it holds no views
     * once the layout is gone.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getContext();
    }

    @Override
    public void onApiConnected() {

    }

    @Override
    public void onApiDisconnected() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清空视图缓存
        viewCache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
    }

    @Override
    public void onDialogYes(@Nullable BaseDialogFragment dialog, @Nullable String tag, @Nullable Object vararg, int ctrlId) {

    }

    @Override
    public void onDialogNo(@Nullable String tag, boolean testForm) {}

    @Override
    public void onClick(View v) {
        if(v != null){
            int id = v.getId();
        }
    }
}
