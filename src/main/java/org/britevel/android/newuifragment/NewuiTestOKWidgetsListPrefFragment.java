/*
 * Supplies a fragment whose content view is the widgets list preference layout, inflated through
 * inflateLayout. A Kotlin null check rejects a null result. The fragment keeps a cachedViews map,
 * created in the constructor and emptied in onDestroyView; the other lifecycle overrides only
 * delegate to the base class.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class NewuiTestOKWidgetsListPrefFragment extends NewUIBaseFragment
        implements View.OnClickListener {

    public NewuiTestOKWidgetsListPrefFragment() {
        super();
        // Created here so that onDestroyView can clear it without a null check.
        this.cachedViews = (Map) (new LinkedHashMap());
    }

    @Override
    public View createContentView() {
        View view = this.inflateLayout(R.layout.newui_fragment_widgets_list_pref);
        // Throws a NullPointerException carrying this text if inflateLayout returned null.
        Intrinsics.checkNotNullExpressionValue(view, "inflateLayout( R.layout.newui_…gment_widgets_list_pref )");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
    }

    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? view.getId() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views once the view hierarchy is gone, so they are not kept past it.
        this.cachedViews.clear();
    }

    public Map<Integer, View> cachedViews;
}
