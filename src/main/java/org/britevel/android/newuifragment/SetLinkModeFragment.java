/*
 * Shows the link-mode screen from its layout and, once the view exists, registers itself as the
 * click listener for the back row.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;

public final class SetLinkModeFragment extends NewUIBaseFragment implements View.OnClickListener {

    @Override
    public View createContentView() {
        return this.inflateLayout(R.layout.newui_activity_set_link_mode_fragment);
    }

    // Override lifecycle
    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        // The found view is cast to LinearLayout before wiring, so the id must name a LinearLayout
        // or the cast throws.
        View backView = findView(R.id.newui_activity_set_link_mode_fragment_ly_allback);
        if(backView != null){
            ((LinearLayout)backView).setOnClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    /**
     * The map is created here instead of at its declaration, so the clear in onDestroyView always
     * has a map to work on.
     */
    public SetLinkModeFragment() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    public Map<Integer, View> viewCache;

    @Override
    public void onClick(View v) {
         int idValue = -1;
        if (v != null) {
            idValue = v.getId();
        }
    }

}
