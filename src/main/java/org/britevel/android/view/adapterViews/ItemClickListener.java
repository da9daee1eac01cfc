package org.britevel.android.view.adapterViews;

import android.view.View;

import mission.MissionItemHolder;

/**
 * A row of the mission list: the editor is told the row's item was clicked; the click comes from
 * the list, so it carries no map layer.
 */
public class ItemClickListener implements View.OnClickListener {

    public final MissionItemListAdapter adapter;
    public final MissionItemHolder holder;

    public ItemClickListener(MissionItemListAdapter adapter, MissionItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no filter on the adapter the click does nothing. The holder goes with a null map
        // layer and false.
        if (adapter.missionFilter != null) {
            adapter.missionFilter.onItemClick(holder, null, false);
        }
    }
}
