package org.britevel.android.fragments.widget.telemetry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;


import ui.listener.ClickDispatcher;

/**
 * The H30 link's band picker: 1.4 GHz, 2.4 GHz, 2.4 GHz as main band, or all bands; save
 * (ClickDispatcher action 9) sends the AT^DAOCNDI commands of the band picked.
 */
public class MiniWidgetAttitudeSpeedInfo extends Fragment {
    /**
     * Index 0 is the first entry, "1.4G", which a new Spinner also selects.
     */
    public static final int DEFAULT_SELECTION = 0;

    public Spinner modeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        modeSpinner = new Spinner(inflater.getContext());
        // The position of each entry is what the save action sees. Reordering the entries changes
        // which band's commands go out.
        modeSpinner.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_item,
                new String[]{"1.4G", "2.4G", "2.4G (main)", "1.4G + 2.4G"}));
        Button save = new Button(inflater.getContext());
        save.setText("Save");
        // The dispatcher keeps this fragment and acts on it under action 9.
        save.setOnClickListener(new ClickDispatcher(this, 9));
        layout.addView(modeSpinner);
        layout.addView(save);
        return layout;
    }
}
