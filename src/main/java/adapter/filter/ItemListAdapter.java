/*
 * Shows a caller-supplied list in an Android adapter and makes it searchable through a ListFilter.
 * The adapter keeps the list passed to the constructor as objects, not a copy. The filter made by
 * getFilter clears and refills that same list with each result, so getCount, getItem and
 * getDropDownView always read the current filtered contents. The first getFilter call copies the
 * current items into originalValues under lock, and every later search starts from that copy.
 */
package adapter.filter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * 上下文
     */
    public Context context;

    public Filter filter;

    /**
     * Monitor that guards reads and writes of originalValues; ListFilter copies the snapshot under
     * this same object.
     */
    public final Object lock = new Object();
    public int resource;//资源文件
    /**
     * Zero means the inflated resource is itself the TextView; any other value is the id of a
     * TextView inside that layout.
     */
    public int textViewResId = 0;
    public ArrayList<T> originalValues;
    /**
     * 数据源
     */
    public List<T> objects;

    /**
     * Raised by every notifyDataSetChanged, including the one ListFilter makes after publishing
     * results.
     */
    public boolean dataChanged = true;
    public LayoutInflater inflater;

    public ItemListAdapter(Context context, int resource,
                                 List<T> data) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textViewResId = 0;
        this.resource = resource;
        this.objects = data;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so the id for an item changes when filtering moves it in
        // the list.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final int resId = resource;
        View view;
        TextView text;

        // A recycled row is reused as it is; a new one is inflated without being attached, because
        // the list attaches it itself.
        if (convertView == null) {
            view = inflater.inflate(resId, parent, false);
        } else {
            view = convertView;
        }

        // A root or field that is not a TextView fails the cast, and that failure is rethrown as
        // IllegalStateException.
        try {
            final int fieldId = textViewResId;
            if (fieldId == 0) {
                // If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            } else {
                // Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(fieldId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }
        T item = objects.get(position);
        // CharSequence items are set as they are, which keeps any spans; other items show their
        // toString text.
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and cached, so it keeps the lists it received on that first
        // call.
        if (filter == null) {
            // The snapshot is taken only once, so items added to objects after the first getFilter
            // call never show up in search results.
            if (originalValues == null) {
                synchronized (lock) {
                    originalValues = new ArrayList<T>(objects);
                }
            }
            filter = new ListFilter(this, originalValues, objects);
        }
        return filter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The flag is set after the base class has already told its observers about the change.
        dataChanged = true;
    }
}
