/*
 * Inflates the ext_para rtl_altitude layout and, once the view exists, looks up its WDEditParaView
 * and save text view. viewCache is created in the constructor and emptied in onDestroyView, so it
 * lives only as long as the view.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.view.WDEditParaView;

public final class VSExtParaAltitudeFragment extends NewUIBaseFragment implements View.OnClickListener {

    public Map<Integer, View> viewCache;

    public VSExtParaAltitudeFragment() {
        super();
        viewCache = new LinkedHashMap<>();
    }

    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_rtl_altitude);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here ties the cache's contents to the current view rather than to the fragment
        // instance.
        viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = view.getContext();

        WDEditParaView wdEditParaView_1 = (WDEditParaView) findView(R.id.ext_para_item_ep_1);
        TextView textView = (TextView) findView(R.id.ext_para_item_save_btn);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // A null view yields a null id instead of a NullPointerException from getId.
        Integer integer;
        if (view != null) {
            integer = Integer.valueOf(view.getId());
        } else {
            integer = null;
        }
    }
}
