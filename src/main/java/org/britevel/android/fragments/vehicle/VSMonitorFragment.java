package org.britevel.android.fragments.vehicle;

import android.os.Bundle;

import org.britevel.android.newuifragment.NewuiVSMonitorFragment;

/** The channel monitor page of the vehicle set-up lists (the new UI's page): RC inputs or servo outputs. */
public class VSMonitorFragment extends NewuiVSMonitorFragment {

    public static VSMonitorFragment newInstance(boolean isRcIn) {
        VSMonitorFragment fragment = new VSMonitorFragment();
        Bundle args = new Bundle(1);
        // true shows RC inputs, false shows servo outputs. The bundle is sized for this one entry.
        args.putBoolean("page_is_rc_in", isRcIn);
        fragment.setArguments(args);
        return fragment;
    }
}
