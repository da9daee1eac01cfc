/*
 * Writes the spinner's chosen value into the parameter edit field and closes the info dialog when
 * the user makes a real choice. The position indexes values, which ParamInfoDialog keeps aligned
 * with the spinner's labels.
 */
package params;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

public class ValueSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final EditText valueText;
    public final List<Double> values;
    public final DialogInterface dialog;
    /**
     * Starts true, so the first selection callback, which comes from the preselected item, only
     * rewrites the field and leaves the dialog open.
     */
    public boolean ignoreNextSelection;

    public ValueSpinnerListener(EditText valueText, List<Double> values, final DialogInterface dialog) {
        this.valueText = valueText;
        this.values = values;
        this.ignoreNextSelection = true;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.valueText.setText(ParamInfoDialog.decimalFormat.format(values.get(position)));
        if (ignoreNextSelection)
            ignoreNextSelection = false;
        else
            dialog.dismiss();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
