/*
 * Supplies the remote-control settings icon layout through createContentView and looks up its list
 * in onViewCreated. The lifecycle overrides pass straight to NewUIBaseFragment, and onDestroyView
 * also empties the view cache.
 */
package org.britevel.android.newuifragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;

public final class IconRemoteControlSetFragment extends NewUIBaseFragment implements View.OnClickListener {
    /**
     * Insertion-ordered map from view id to view, emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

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
    public View createContentView() {
        // onViewCreated looks up the list id inside this layout, so the layout and that id must
        // stay in step.
        return inflateLayout(R.layout.newui_icon_remote_control_set_fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getContext();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.newui_icon_remote_control_set_fragment_rv_list);
    }

    @Override
    public void onClick(View v) {
        if(v != null){
            int id = v.getId();
        }
    }
}
