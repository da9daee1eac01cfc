/*
 * Filters a ListFilter-backed adapter by whitespace-separated words. Android's Filter calls
 * performFiltering on a worker thread, and that method builds the matches from a locked copy of
 * the snapshot. publishResults then runs on the UI thread, replaces the adapter's visible list
 * with those matches and notifies observers.
 */
package adapter.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ListFilter<T> extends Filter {

    public final List<T> list;
    public final ArrayList<T> originalValues;
    public final ItemListAdapter adapter;

    public ListFilter(ItemListAdapter adapter, ArrayList<T> originalValues, List<T> list) {
        this.adapter = adapter;
        this.originalValues = originalValues;
        this.list = list;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        int count;
        if (constraint != null && constraint.length() != 0) {
            // Example: "  Red  Car" becomes ["red","car"], so "Red sports car" matches and "Red
            // bike" fails on "car". An all-space constraint trims to "", which splits to [""], and
            // every item contains "", so every item matches.
            String[] words = constraint.toString().trim().toLowerCase().split("\\s+");
            int wordCount = words.length;
            ArrayList<T> values;
            synchronized (adapter.lock) {
                // The copy is made under the adapter's lock so the scan never reads the snapshot
                // while getFilter is creating it.
                values = new ArrayList<>(originalValues);
            }
            int size = values.size();
            ArrayList<T> newValues = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                T value = values.get(i);
                String valueText = value.toString().toLowerCase().trim();
                // every word of the constraint has to occur in the item text
                boolean matches = true;
                // The loop stops at the first word that is missing; matching is case-insensitive
                // and works on substrings.
                for (int j = 0; j < wordCount && matches; j++) {
                    matches = valueText.contains(words[j]);
                }
                if (matches) {
                    newValues.add(value);
                }
            }
            results.values = newValues;
            count = newValues.size();
        } else {
            ArrayList<T> values;
            synchronized (adapter.lock) {
                values = new ArrayList<>(originalValues);
            }
            results.values = values;
            count = values.size();
        }
        results.count = count;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // The list is the adapter's own objects list, so clearing and refilling it changes what
        // getCount and getItem return.
        list.clear();
        list.addAll((List) results.values);
        adapter.notifyDataSetChanged();
    }
}
