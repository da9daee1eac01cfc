package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;

/**
 * Choice of a servo output's function: the functions' names in a list, the current one selected. The
 * choice is reported as the spinner dialog reports it (tag "DialogStyle_Spinner", the name and its index),
 * so the parameter view looks the function's value up in its entry values.
 */
public class SupportEditServoFunDialog extends BaseDialogFragment {
    public Spinner optionSpinner;
    public String[] options;
    public int[] values;
    public int selectedIndex;

    public SupportEditServoFunDialog() {
    }

    public SupportEditServoFunDialog(String tag, String title, int selectedIndex, String[] options, int[] values,
                                     DialogResultListener listener) {
        this.tag = tag;
        this.title = title;
        this.selectedIndex = selectedIndex;
        this.options = options;
        this.values = values;
        this.listener = listener;
    }

    @Override
    public boolean interceptPositiveButton() {
        return true;
    }

    @Override
    public void onConfirm() {
        if (listener != null && options != null && options.length > 0) {
            int position = optionSpinner.getSelectedItemPosition();
            listener.onDialogYes(this, "DialogStyle_Spinner", options[position], position);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_para_content, null);
        view.findViewById(R.id.dialog_edit_para_et).setVisibility(View.GONE);
        optionSpinner = view.findViewById(R.id.dialog_edit_para_spinner);
        if (options != null) {
            optionSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_drop_down_right_item, options));
            // A selection outside the list (-1 for "none yet") starts at the first function.
            optionSpinner.setSelection(selectedIndex >= 0 && selectedIndex < options.length ? selectedIndex : 0, false);
        }
        optionSpinner.setVisibility(View.VISIBLE);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogNo(tag, false);
                        }
                    }
                })
                .create();
    }
}
