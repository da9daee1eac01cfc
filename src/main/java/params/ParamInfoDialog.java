/*
 * Builds a square info dialog for one parameter, filling in name, description, units, range and
 * allowed values and hiding any row whose value is missing. When the parameter lists allowed
 * values, a spinner offers them, preselected on the value currently in the edit field. Picking one
 * writes it back into that field through ValueSpinnerListener, which also closes the dialog. The
 * shared decimalFormat both parses the edit field and formats values, so both follow the user's
 * locale.
 */
package params;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.britevel.android.view.adapterViews.ParamsAdapterItem;

public class ParamInfoDialog {

	public static final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
	static {
		// The pattern 0.### keeps up to three fraction digits and drops trailing zeros; for
		// example 2.50 formats as 2.5 and 1.23456 as 1.235.
		decimalFormat.applyPattern("0.###");
	}

	public static AlertDialog createInfoDialog(ParamsAdapterItem parameterAdapterItem, EditText valueText, Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.newui_fragment_parameters_info, null);
		BaseParameter parameter = parameterAdapterItem.getParameter();
		setFieldText(view, R.id.displayNameView, parameter.getDisplayName());
		setFieldText(view, R.id.nameView, parameter.getName());
		setFieldText(view, R.id.descView, parameter.getDescription());
		setRowText(view, R.id.unitsLayout, R.id.unitsView, parameter.getUnits());
		String range = parameter.getRange();
		if (range != null && !range.isEmpty()) {
			// A range of two space-separated bounds is shown with a slash, so "0 100" becomes "0
			// /  100"; a range of any other shape is shown as is.
			final String[] rangeBits = range.split(" ");
			if (rangeBits.length == 2)
				range = rangeBits[0] + "  /  " + rangeBits[1];
		} else
			range = null; // Hide the field if the range is not defined

		setRowText(view, R.id.rangeLayout, R.id.rangeView, range);
		setRowText(view, R.id.valuesLayout, R.id.valuesView, parameter.getValues());
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

		final float dp = context.getResources().getDisplayMetrics().density;
		// The dialog is 320 dp square, for example 640 px on a screen of density 2.
		final int dialogSize = (int) (320 * dp);
		dialog.getWindow().setLayout(dialogSize, dialogSize);

		DAParameter daParameter = parameterAdapterItem.getParameter();
		if (daParameter.getValues() != null) {
			try {
				final Map<Double, String> parsedValues = daParameter.parseValues();
				final List<Double> valueList = new ArrayList<Double>(parsedValues.keySet());
				final List<String> spinnerValues = new ArrayList<String>();
				/*
				 * try parsing the original value with user's locale and
				 * decimal format
				 */
				final double origValue = decimalFormat.parse(valueText.getText().toString()).doubleValue();
				// indexOf compares boxed Doubles, so only an exact numeric match counts.
				int origValueIndex = valueList.indexOf(origValue);
				if (origValueIndex == -1) {
					/* add an entry for the original value */
					valueList.add(0, origValue);
					// Inserting at index 0 in both lists keeps the spinner positions aligned with
					// valueList. For example, keys 0,1,2 with text 5 give valueList 5,0,1,2, with
					// 5 labelled as a custom value.
					spinnerValues.add(String.format("%s: %s", decimalFormat.format(origValue),
							context.getResources().getString(R.string.metadata_custom_value)));
					origValueIndex = 0;
				}
				// The labels follow the map's key order, which is the same order valueList was
				// built from.
				for (final Entry<Double, String> e : parsedValues.entrySet()) {
					spinnerValues.add(String.format("%s: %s", decimalFormat.format(e.getKey()), e.getValue()));
				}
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
						R.layout.newui_spinner_param_value_item, spinnerValues);
				final Spinner spinner = view.findViewById(R.id.valueSpinner);
				spinner.setAdapter(adapter);
				/* set the spinner to the index of the original value */
				spinner.setSelection(origValueIndex);
				// The listener is attached after the selection is set, and its first callback does
				// not close the dialog.
				spinner.setOnItemSelectedListener(new ValueSpinnerListener(valueText, valueList, dialog));
			} catch (final Exception e) {
				/* show the text view instead */
				view.findViewById(R.id.valueSpinnerView).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.valueTextView).setVisibility(View.VISIBLE);
			}
		}
		return dialog;
	}

	/**
	 * INVISIBLE keeps the hidden row's space, so the layout does not shift.
	 */
	public static void setRowText(View view, int valuesLayout, int valuesView, String text) {
		if (text != null)
			((TextView) view.findViewById(valuesView)).setText(text);
		else
			// Hide the row if the value is not defined
			view.findViewById(valuesLayout).setVisibility(View.INVISIBLE);
	}

	public static void setFieldText(View view, int id, String value) {
		final TextView tv = view.findViewById(id);
		if (value != null)
			tv.setText(value);
		else {
			// Hide the field if the value is not defined
			tv.setVisibility(View.INVISIBLE);
		}
	}
}
