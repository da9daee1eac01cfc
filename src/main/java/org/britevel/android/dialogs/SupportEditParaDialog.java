/*
 * Shows a parameter-editing dialog that offers either a text field (tags starting
 * "DialogStyle_Input") or a spinner of options ("DialogStyle_Spinner"), plus an optional unit
 * label and a description. setRange and setRangeWithWarning fill minValue, maxValue, decimals,
 * paraName and warnMessage. onCreateDialog reads these when it builds the view, and onConfirm
 * reads them when OK is pressed. While the user types, the TextWatcher callbacks reshape the input
 * and, when a range is set, install a range filter. onConfirm rejects unparsable or out-of-range
 * numbers with a toast; otherwise it reports the trimmed text or the chosen option and dismisses.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.Locale;

import org.britevel.android.activities.ConfigurationActivity;
import org.britevel.android.activities.helpers.SuperUI;

import app.support.EditTextUtils;
import text.TextBuilder;
import textutil.TextJoiner;
import textformat.NumberJoiner;
import helpers.PrefsHelper;
import logging.ErrorLogger;

/**
 * 基本输入参数对话框
 */
public class SupportEditParaDialog extends BaseDialogFragment implements TextWatcher {
    public EditText valueEdit;
    public String paraName;
    public String valueText;
    public String unit;
    public Spinner optionSpinner;
    public String[] options;
    public int selectedIndex;

    /**
     * Set from the isNewValue argument. When true, the field uses TYPE_CLASS_NUMBER and
     * buildDescription prints the range as integers.
     */
    public boolean numericInput;       //输入类型 数字/文本
    public boolean showWarning;        //无说明文字时是否显示说明控件
    public float minValue, maxValue;   //参数范围
    /**
     * Set to true only by setRange with max > 0, or by setRangeWithWarning with a non-empty
     * warning; only then does onConfirm check the value.
     */
    public boolean hasRange;           //是否有合法取值范围
    /**
     * Used both in the description's number format and by trimInput while typing.
     */
    public int decimals = 4;           //小数点位数

    public String warnMessage;
    public TextView warnText;


    /**
     * The dialog is shown through the child fragment manager of a Fragment or the support fragment
     * manager of a SuperUI. Any other context logs the problem, shows a toast and returns null
     * without showing anything. Options are null and the index is 0.
     */
    static public SupportEditParaDialog newInstance(Object context, String tag, String title, String text, String unit, boolean isNewValue, boolean showRange, DialogResultListener listener) {
        SupportEditParaDialog dialog = new SupportEditParaDialog(tag, title, text, unit, 0, null, isNewValue, showRange, listener);
        if (context instanceof Fragment) {
            dialog.show(((Fragment) context).getChildFragmentManager(), tag);
        } else if (context instanceof SuperUI) {
            dialog.show(((SuperUI) context).getSupportFragmentManager(), tag);
        } else {
            String message = "Parent Context must implement";
            Object[] logArgs = {PrefsHelper.appendClassName(Fragment.class, TextBuilder.create(message))};
            ErrorLogger.logger.log("ShowEditPara", logArgs);
            ToastShow.INSTANCE.showLongMsg(TextBuilder.create(message).append(Fragment.class.getName()).toString());
            return null;
        }
        return dialog;
    }

    @Override
    public void onConfirm() {
        // With no listener, OK does nothing at all, not even dismiss.
        if (listener == null) return;

        int flag = -1;//默认参数
        if (hasRange) {
            String value = valueEdit.getText().toString().trim();
            double dValue = 0;
            try {
                // Unparsable text is rejected with the same message as an out-of-range value,
                // whatever the range.
                dValue = Float.parseFloat(value);
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastShow.INSTANCE.showLongMsg(R.string.app_public_enter_valid_value);
                return;
            }
            // Example: with range 0 to 100, "150" shows the toast and leaves the dialog open, as
            // does "abc" through the catch above; "42" passes.
            if (dValue < minValue || dValue > maxValue) {
                ToastShow.INSTANCE.showLongMsg(R.string.app_public_enter_valid_value);
                return;
            }
        }

        // A tag that matches neither style dismisses without calling the listener.
        if (tag != null && tag.startsWith("DialogStyle_Input")) {
            listener.onDialogYes(SupportEditParaDialog.this, tag, valueEdit.getText().toString().trim(), flag);
        } else if ("DialogStyle_Spinner".equals(tag)) {
            // For the spinner, the selected option's text is the result and its position is passed
            // as the flag.
            listener.onDialogYes(SupportEditParaDialog.this, tag, options[optionSpinner.getSelectedItemPosition()], optionSpinner.getSelectedItemPosition());
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_para_content, null);
        if (view != null) {
            valueEdit = view.findViewById(R.id.dialog_edit_para_et);
            optionSpinner = view.findViewById(R.id.dialog_edit_para_spinner);
            valueEdit.addTextChangedListener(this);
            if (!TextUtils.isEmpty(unit)) {
                TextView tvUnit = view.findViewById(R.id.dialog_edit_para_unit_tv);
                tvUnit.setText(unit);
                tvUnit.setVisibility(View.VISIBLE);
            }

            if (tag != null && tag.startsWith("DialogStyle_Input")) {
                valueEdit.setText(valueText);
                valueEdit.setVisibility(View.VISIBLE);
            } else if ("DialogStyle_Spinner".equals(tag)) {
                if (options != null) {
                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_drop_down_right_item, options);
                    optionSpinner.setAdapter(adapter);
                    // An index past the end falls back to the first option; for example, index 5
                    // with three options selects index 0.
                    if (selectedIndex >= options.length) {
                        selectedIndex = 0;
                    }
                    optionSpinner.setSelection(selectedIndex, true);
                }
                optionSpinner.setVisibility(View.VISIBLE);
            }

            warnText = view.findViewById(R.id.dialog_edit_para_warn_tv);
            // A built description is always shown. With none, the empty warning view appears only
            // if showWarning was requested.
            if (TextUtils.isEmpty(warnMessage)) {
                warnText.setVisibility(showWarning ? View.VISIBLE : View.GONE);
            } else {
                warnText.setVisibility(View.VISIBLE);
                warnText.setText(warnMessage);
            }

            if (numericInput) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        return builder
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

    public SupportEditParaDialog() {
    }

    public SupportEditParaDialog(String tag, String title, String text, String unit, int selectedIndex, String[] options, boolean isNewValue, boolean showRange, DialogResultListener listener) {
        this.tag = tag;
        this.title = title;
        this.valueText = text;
        this.unit = unit;
        this.selectedIndex = selectedIndex;
        this.options = options;
        this.numericInput = isNewValue;
        this.showWarning = showRange;
        this.listener = listener;
    }

    @Override
    public boolean interceptPositiveButton() {
        return true;
    }

    public final String buildDescription(Context context, String warn) {
        // A null or empty warning is replaced by the default input-warning string.
        if (TextUtils.isEmpty(warn)) {
            warn = LibKit.INSTANCE.getContext().getString(R.string.setup_vehicle_dialog_para_input_warn);
        }

        String strUnit = "";
        if(!TextUtils.isEmpty(unit)){
            strUnit = unit;
        }

        String strParaName = "";
        // The parameter name line is added only inside ConfigurationActivity, in advanced UI mode,
        // and when the cached show-name flag is on.
        if (!TextUtils.isEmpty(paraName) && context instanceof ConfigurationActivity && (((ConfigurationActivity) context).isAdvancedUI()) && CacheHelper.INSTANCE.getShowParaName()) {
            //高级UI模式、且显示参数名称，则显示参数名
            strParaName = TextJoiner.join(new StringBuilder().append(LibKit.INSTANCE.getContext().getString(R.string.metadata_para_name)), paraName, "\n");
        }

        StringBuilder msg;
        // The casts truncate, so a range of 0.5 to 10.7 is printed as "0 / 10".
        if (numericInput) { //数字输入时按整数显示取值范围
            msg = new StringBuilder();
            msg.append(LibKit.INSTANCE.getContext().getString(R.string.metadata_range));
            msg.append(" ");
            msg.append((int) minValue);
            msg.append(" / ");
            msg.append((int) maxValue);
            msg.append(" ");
            msg.append(strUnit);
            msg.append("\n");
        } else {//按指定小数位数显示取值范围
            msg = new StringBuilder();
            msg.append(LibKit.INSTANCE.getContext().getString(R.string.metadata_range));
            // The pattern uses decimals as the precision for both bounds. Locale.US keeps a dot as
            // the decimal separator whatever the device locale is.
            msg.append(String.format(Locale.US, NumberJoiner.join(TextBuilder.create(" %.").append(decimals).append("f / %."), decimals, "f %s\n"), minValue, maxValue, strUnit));
        }
        return TextJoiner.join(msg, strParaName, warn);
    }

    /**
     * 将设置参数取值范围并将与之相关的信息显示在说明文字内
     */
    public SupportEditParaDialog setRange(Context context, float min, float max, int decimals, String paraName) {
        // A max of 0 or less leaves everything unchanged, so the dialog then has no range check
        // and no built description.
        if (max > 0) {
            this.minValue = min;
            this.maxValue = max;
            this.decimals = decimals;
            this.paraName = paraName;
            this.hasRange = true;
            warnMessage = buildDescription(context, null);
        }
        return this;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change reshapes the field through trimInput with the current decimals, so the
        // decimals given to setRange also govern typing.
        EditTextUtils.trimInput(valueEdit, 6, decimals);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (hasRange) {
            // The filter receives 0.0 and maxValue, so minValue is enforced only by onConfirm.
            EditTextUtils.setRangeFilter(valueEdit, 0.0, maxValue);
        }
    }

    /**
     * 将设置参数取值范围、警告信息合并为说明文字
     */
    public SupportEditParaDialog setRangeWithWarning(Context context, float min, float max, int decimals, String paraName, String warn) {
        String warnMessage;
        // Unlike setRange, a non-empty warning enables the range check whatever max is.
        if (!TextUtils.isEmpty(warn)) { //分别设置参数取值范围和警告信息
            this.minValue = min;
            this.maxValue = max;
            this.decimals = decimals;
            this.paraName = paraName;
            this.hasRange = true;
            warnMessage = buildDescription(context, warn);
        } else {//只能显示参数名称即可
            // Without a warning, the range is not enabled. Only the parameter name and the default
            // warning are shown, and only under the same advanced-UI conditions as
            // buildDescription; otherwise nothing changes.
            if (!TextUtils.isEmpty(paraName) && context instanceof ConfigurationActivity && (((ConfigurationActivity) context).isAdvancedUI()) && CacheHelper.INSTANCE.getShowParaName()) {
                warnMessage = LibKit.INSTANCE.getContext().getString(R.string.metadata_para_name) + paraName + "\n"
                        + LibKit.INSTANCE.getContext().getString(R.string.setup_vehicle_dialog_para_input_warn);
            } else {
                return this;
            }
        }

        this.warnMessage = warnMessage;
        return this;
    }


}
