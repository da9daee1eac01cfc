/*
 * Backs an editable, filterable list of parameters, one row per parameter, holding values the user
 * has typed but not yet written. `objects` is the list the view shows. While a filter is applied,
 * `originalValues` holds the full list, and `allItems()` returns whichever of the two is complete,
 * so loading, merging and counting always work on every row. Each row's edit field writes parsed
 * numbers back into its item on every keystroke and recounts the unsaved rows for
 * `unsavedListener`. `getFilter()` narrows `objects` to a case-insensitive name match.
 */
package org.britevel.android.view.adapterViews;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The parameter list: one row a parameter (name, editable value, info button). Typed values are
 * kept on the rows (changed rows in red) until written; the filter shows the rows whose name holds
 * the query, keeping the full list in originalValues while filtered.
 */
public class ParamsAdapter extends BaseAdapter implements Filterable {
    /** The info button of a row: position and the row's value field (the info dialog may set it). */
    public interface ItemInfoListener {
        void onInfoRequested(int position, EditText valueText);
    }

    /**
     * Receives the number of changed rows in the full list, hidden filtered rows included, after a
     * load, a commit or a parsed keystroke.
     */
    public interface UnsavedCountListener {
        void onUnsavedCountChanged(int unsavedCount);
    }

    public final Context context;
    public final int resource;
    /**
     * The rows currently shown; positions passed to `getItem`, `getView` and the info listener
     * index into this list, so they shift when a filter is applied.
     */
    public List<ParamsAdapterItem> objects;
    /** The full list while a filter is applied; null otherwise. */
    public List<ParamsAdapterItem> originalValues;
    public ItemInfoListener infoListener;
    public UnsavedCountListener unsavedListener;
    private Filter filter;

    public ParamsAdapter(Context context, int resource, List<ParamsAdapterItem> objects) {
        this.context = context;
        this.resource = resource;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ParamsAdapterItem getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives the complete row list whether a filter is applied or not; row-wide updates and counts
     * must go through here, or rows hidden by the filter would be missed.
     */
    public List<ParamsAdapterItem> allItems() {
        return originalValues != null ? originalValues : objects;
    }

    /**
     * Replaces all rows with the parameters given (in their order), as a file loads them: a parameter
     * the list already held keeps the held value and takes the given one as typed (changed, to write).
     */
    public void replaceItems(Map<String, DAParameter> parameters) {
        // Indexes the rows held now by name so each loaded parameter can be matched to its old
        // row; with duplicate names, the last row wins.
        Map<String, DAParameter> held = new java.util.HashMap<>();
        for (ParamsAdapterItem item : allItems()) {
            held.put(item.getParameter().getName(), item.getParameter());
        }
        List<ParamsAdapterItem> items = new ArrayList<>();
        // Rows come out in the iteration order of the given map. A match keeps the old parameter
        // object and gets the loaded value as a dirty value. For example, a held value of 1 with a
        // loaded value of 2 makes a row showing 2 in red, which still needs writing.
        for (DAParameter parameter : parameters.values()) {
            DAParameter old = held.get(parameter.getName());
            ParamsAdapterItem item = new ParamsAdapterItem(old != null ? old : parameter);
            if (old != null) {
                item.setDirtyValue(parameter.getValue());
            }
            items.add(item);
        }
        // Drops any filter state, so the new list is shown whole even if a query is still typed
        // somewhere.
        originalValues = null;
        objects = items;
        notifyDataSetChanged();
        notifyUnsavedCount();
    }

    /** Updates the rows of the parameters given, keeping their typed values; new parameters are added. */
    public void mergeItems(Map<String, DAParameter> parameters) {
        List<ParamsAdapterItem> all = allItems();
        // Works on a sorted copy so removals don't touch the caller's map, and parameters not
        // found among the rows are appended in name order.
        Map<String, DAParameter> left = new java.util.TreeMap<>(parameters);
        for (ParamsAdapterItem item : all) {
            DAParameter update = left.remove(item.getParameter().getName());
            if (update != null) {
                // Only the held value changes; a dirty value typed by the user stays and is still
                // shown in the row.
                item.getParameter().setValue(update.getValue());
            }
        }
        for (DAParameter parameter : left.values()) {
            // Appends to the full list: while a filter is applied, a new row is not shown until
            // the filter runs again. No unsaved recount is done here.
            all.add(new ParamsAdapterItem(parameter));
        }
        notifyDataSetChanged();
    }

    /** Takes the text of the row being edited (the view keeps it on each keystroke already). */
    public void commitEdits() {
        notifyUnsavedCount();
    }

    private void notifyUnsavedCount() {
        if (unsavedListener == null) {
            return;
        }
        int count = 0;
        // Counts across `allItems()`, not the filtered rows, so a query can't hide unsaved edits
        // from the count; nothing is reported when no listener is set.
        for (ParamsAdapterItem item : allItems()) {
            if (item.isChanged()) {
                count++;
            }
        }
        unsavedListener.onUnsavedCountChanged(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated and filled on every call; `convertView` is not reused, so the
        // listener and colours below always belong to this position's item.
        final ParamsAdapterItem item = getItem(position);
        // the row's layout gives the dark background the white and red values are read on
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(resource, parent, false);
        TextView name = new TextView(context);
        name.setText(item.getParameter().getName());
        name.setTextColor(Color.WHITE);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final EditText value = new EditText(context);
        // Allows signed decimal input so negative and fractional parameter values can be typed.
        value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Double dirty = item.getDirtyValue();
        // A typed value takes precedence over the stored one, so scrolling a row away and back
        // shows the pending edit, not the vehicle's value.
        value.setText(dirty != null ? format(dirty) : item.getParameter().getDisplayValue());
        value.setTextColor(item.isChanged() ? Color.RED : Color.WHITE);
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that doesn't parse, such as an empty field or a lone "-", is ignored: the
                // previous dirty value, colour and count stay until the text parses again.
                try {
                    item.setDirtyValue(Double.parseDouble(s.toString()));
                } catch (NumberFormatException e) {
                    return;
                }
                value.setTextColor(item.isChanged() ? Color.RED : Color.WHITE);
                notifyUnsavedCount();
            }
        });
        row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button info = new Button(context);
        info.setText("?");
        info.setEnabled(item.getParameter().hasInfo());
        // Hands over this row's live edit field, so whoever handles the info request can change
        // its text, which the watcher above then takes as an edit.
        info.setOnClickListener(v -> {
            if (infoListener != null) {
                infoListener.onInfoRequested(position, value);
            }
        });
        row.addView(info);
        return row;
    }

    private static String format(double value) {
        // Whole values print without a decimal part, so 3.0 shows as "3". Others use Double's own
        // text with a fixed US locale, so 0.5 shows as "0.5" and never "0,5".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%s", value);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filters from the full list every time, so narrowing after an earlier query
                    // doesn't search only the previous result.
                    List<ParamsAdapterItem> all = allItems();
                    List<ParamsAdapterItem> shown = new ArrayList<>();
                    // Both the query and the names are upper-cased with a fixed locale for a
                    // case-insensitive match. An empty or null query matches every name.
                    String query = constraint == null ? "" : constraint.toString().toUpperCase(Locale.US);
                    for (ParamsAdapterItem item : all) {
                        if (item.getParameter().getName().toUpperCase(Locale.US).contains(query)) {
                            shown.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = shown;
                    results.count = shown.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Saves the full list the first time a filter is published, so
                    // `originalValues` always stays the complete list however many queries follow.
                    if (originalValues == null) {
                        originalValues = objects;
                    }
                    // An empty query restores the full list and clears `originalValues`, returning
                    // the adapter to its unfiltered state.
                    if (constraint == null || constraint.length() == 0) {
                        objects = originalValues;
                        originalValues = null;
                    } else {
                        objects = (List<ParamsAdapterItem>) results.values;
                    }
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
