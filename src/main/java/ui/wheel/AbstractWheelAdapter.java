/*
 * Shared base for wheel picker adapters. Subclasses map an index to an item, to its text and back,
 * and parse typed text into an item. The item resource decides how a row view is made: -1 builds a
 * plain TextView in code, 0 gives no view, and any other value is inflated as a layout.
 */
package ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public abstract class AbstractWheelAdapter<T> implements ItemCount {

    public int textColor = 0xFF101010;
    public int textSize = 24;
    public Context context;
    public int currentIndex;
    public int itemResource;
    public List<DataSetObserver> dataSetObservers;
    public LayoutInflater inflater;

    public AbstractWheelAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
        currentIndex = 0;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Color, centering, size and single-line are applied only to code-built views (resource -1).
     * The bold sans-serif typeface is applied to every view.
     */
    public void configureTextView(TextView view) {
        if (itemResource == -1) {
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(textSize);
            view.setLines(1);
        }
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public abstract T getItem(int index);

    public abstract int getItemIndex(T item);

    public abstract CharSequence getItemText(int index);

    public final View createItemView(int itemResource, ViewGroup parent) {
        switch (itemResource) {
            case -1:
                return new TextView(context);
            case 0:
                return null;
            default:
                return inflater.inflate(itemResource, parent, false);
        }
    }

    public abstract T parseItem(CharSequence text);
}
