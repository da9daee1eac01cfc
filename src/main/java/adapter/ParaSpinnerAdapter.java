package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galbedex.fly.R;

/**
 * The option list of a parameter row's spinner: one text per entry, and in the drop-down the entry the
 * spinner holds is shown selected.
 */
public class ParaSpinnerAdapter extends ArrayAdapter<String> {
    public final Spinner spinner;

    public ParaSpinnerAdapter(Context context, String[] entries, Spinner spinner) {
        // A null entry array becomes an empty one, so the spinner shows no options and getCount()
        // is 0.
        super(context, R.layout.spinner_wd_item, entries == null ? new String[0] : entries);
        this.spinner = spinner;
        setDropDownViewResource(R.layout.spinner_wd_item_dropdown);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Views are recycled through convertView, so the selected state is set both ways;
        // otherwise a reused row would keep an earlier highlight.
        view.setSelected(spinner != null && spinner.getSelectedItemPosition() == position);
        return view;
    }
}
