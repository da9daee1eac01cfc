package org.britevel.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltatix.android.client.utils.TLogParser;

import java.util.List;

import org.britevel.android.ui.adapter.TLogRawEventAdapter;

/**
 * Lists the raw messages of a TLog (one row each: text, time, index), in the order given.
 */
public class TLogRawViewerDialog extends BaseDialogFragment {
    public final List<TLogParser.Event> events;

    /** For the fragment manager, which makes the dialog again with no arguments: an empty list. */
    public TLogRawViewerDialog() {
        this("dialog_t_log_raw_tag", new java.util.ArrayList<>());
    }

    public TLogRawViewerDialog(String tag, List<TLogParser.Event> events) {
        super();
        this.tag = tag;
        this.events = events;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        TLogRawEventAdapter adapter = new TLogRawEventAdapter(recyclerView, null);
        recyclerView.setAdapter(adapter);
        adapter.addAll(events);
        return new AlertDialog.Builder(getActivity())
                .setView(recyclerView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
