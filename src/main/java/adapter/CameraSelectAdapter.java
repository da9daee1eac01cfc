/*
 * Fills a list of SelectCameraEnum values, giving each row the entry's label resource instead of
 * the default text, and uses the same row view for the drop-down as for the selected item.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.britevel.android.enums.SelectCameraEnum;

public class CameraSelectAdapter extends ArrayAdapter<SelectCameraEnum> {
    public CameraSelectAdapter(Context context, int layoutResourceId, SelectCameraEnum[] objects) {
        super(context, layoutResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The cast needs the layout passed to the constructor to be a bare TextView.
        TextView label = (TextView) view;
        label.setText(getItem(position).getLabelResId());
        return view;
    }
}
