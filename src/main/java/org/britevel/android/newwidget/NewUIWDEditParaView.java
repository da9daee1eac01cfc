package org.britevel.android.newwidget;

import util.CollectionUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;


import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;

import geo.RangeUtils;

import adapter.ParaSpinnerAdapter;

import app.command.CalibrationStepper;

import java.text.DecimalFormat;
import java.util.Locale;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;

/**
 * 一个自定义的view，组合了名字、参数编辑框、参数值、seekbar等
 */
public class NewUIWDEditParaView extends LinearLayout implements
        AdapterView.OnItemSelectedListener,
        BaseDialogFragment.DialogCallback,
        SeekBar.OnSeekBarChangeListener,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    public static final DecimalFormat decimalFormat;
    public String unit;
    public String name;
    public DAParameter parameter;
    public double scale;
    public int[] spinnerValues;
    public String[] spinnerEntries;
    public String[] multiParaNames;
    public boolean mini;
    public boolean integerMode;

    public TypedArray typedArray;
    public TextView nameTv;
    public ImageView arrowIv;
    public LinearLayout lyLine;
    public TextView valueTv;
    public EditText valueEt;
    public TextView unitTv;
    public SeekBar seekBar;
    public CheckBox enableCb;
    public Spinner spinner;
    public int viewMode = 0;
    public int dataType = 0;
    /**
     * 代表选中的那个应该有的值
     */
    public int checkedValue = 1;

    public int jumpIndex;
    public float maxValue = 100f;
    public float minValue = 0f;
    public int maxProgress = 100;
    public int decimalPlaces = 0;
    public int lastProgress = -1;
    public CalibrationStepper delayedUpdater = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            float newValue = progressToValue(seekBar.getProgress());
            if (decimalPlaces > 0) {
                String.format(Locale.US, "%." + decimalPlaces + "f", newValue);
            }
        }
    }, 1000);

    static {
        decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        decimalFormat.applyPattern("0.###");
    }

    public Context context;

    // moves the value by one step if the result stays within the range
    public static void stepProgress(NewUIWDEditParaView view, float step) {
        // The change is applied only when the new value stays within [minValue, maxValue]. A press
        // that would leave the range is ignored, not clamped. Each accepted press schedules the
        // delayed updater again.
        float newValue = view.progressToValue(view.seekBar.getProgress()) + step;
        if (newValue >= view.minValue && newValue <= view.maxValue) {
            int progress = view.valueToProgress(newValue);
            view.seekBar.setProgress(progress);
            view.updateValueText(progress, false);
            CalibrationStepper updater = view.delayedUpdater;
            updater.schedule(updater.delayMillis);
        }
    }

    public NewUIWDEditParaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initViews();
        applyAttributes();
    }

    public NewUIWDEditParaView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        initViews();
        applyAttributes();
    }

    private void setEtFocusable(boolean focusable) {
        valueEt.setFocusable(focusable);
        valueEt.setFocusableInTouchMode(focusable);
    }

    public final void updateValueText(int progress, boolean fromUser) {
        float newValue = progressToValue(progress);

        String formatted = decimalPlaces > 0
                ? String.format(Locale.US, "%." + decimalPlaces + "f", newValue)
                : String.valueOf((int) newValue);
        valueTv.setText(formatted);
    }

    public final int valueToProgress(float value) {
        // Maps a value linearly onto 0..maxProgress and rounds to the nearest step. Example: min
        // 0, max 10, maxProgress 20 gives 2.5 -> 5. Divides by (maxValue - minValue), so equal
        // bounds give a non-finite quotient before rounding.
        return Math.round((value - minValue) * maxProgress / (maxValue - minValue));
    }

    public final float progressToValue(int progress) {
        // Inverse of valueToProgress without rounding. Example: min 0, max 10, maxProgress 20
        // turns progress 5 into 2.5. Assumes maxProgress is not zero.
        return minValue + progress * (maxValue - minValue) / maxProgress;
    }


    public final void readAttributes(AttributeSet attrs) {
        // This runs before initViews because viewMode and mini pick the layout that gets inflated.
        // Only these two values are read here; the rest wait until the child views exist.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.WDEditParaView);
        viewMode = typedArray.getInt(23, 0);
        mini = typedArray.getBoolean(24, false);
    }

    public final void applyAttributes() {
        // Guards against a missing typed array so that no child view is touched.
        if (typedArray == null) {
            return;
        }
        try {
            dataType = typedArray.getInt(8, 0);
            name = typedArray.getString(16);
            if (!TextUtils.isEmpty(name)) {
                nameTv.setText(name);
            }
            String nameTip = typedArray.getString(17);
            if (!TextUtils.isEmpty(nameTip)) {
                TextView nameTipTv = findViewById(R.id.wd_edit_para_view_name_tip_tv);
                if (viewMode == 7) {
                    nameTipTv.setVisibility(View.GONE);
                    // 这里要特殊处理
                    View tipIv = findViewById(R.id.wd_edit_para_view_name_tip_iv);
                    tipIv.setVisibility(View.VISIBLE);
                    tipIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SupportYesNoDialog.show(null, LibKit.INSTANCE.getContext().getString(R.string.app_public_tips), nameTip, null);
                        }
                    });
                } else {
                    nameTipTv.setText(nameTip);
                    nameTipTv.setVisibility(View.VISIBLE);
                }
            }
            String nameTip2 = typedArray.getString(18);
            if (!TextUtils.isEmpty(nameTip2)) {
                TextView nameTipTv = findViewById(R.id.wd_edit_para_view_name_tip2_tv);
                nameTipTv.setText(nameTip2);
                nameTipTv.setVisibility(View.VISIBLE);
            }
            String etHint = typedArray.getString(7);
            if (!TextUtils.isEmpty(etHint)) {
                valueEt.setHint(etHint);
            }
            String text = typedArray.getString(26);
            if (!TextUtils.isEmpty(text)) {
                // The text goes to whichever of the edit and text views initViews made visible for
                // this mode.
                if (valueEt.getVisibility() == VISIBLE) {
                    valueEt.setText(text);
                } else {
                    valueTv.setText(text);
                }
            }
            unit = typedArray.getString(25);
            if (!TextUtils.isEmpty(unit)) {
                unitTv.setVisibility(VISIBLE);
                unitTv.setText(unit);
            }
            // The layout's own arrow visibility serves as the default, so the attribute only
            // overrides it when it is present.
            boolean defaultShow = arrowIv.getVisibility() == VISIBLE;
            if (typedArray.getBoolean(27, defaultShow)) {
                arrowIv.setVisibility(VISIBLE);
            } else {
                arrowIv.setVisibility(GONE);
            }
            boolean show = typedArray.getBoolean(4, true);
            if (!show) {
                findViewById(R.id.view_horizontal_line).setVisibility(View.GONE);
            }

            if (viewMode == 3 || viewMode == 7) {
                int spinnerEntriesId = typedArray.getResourceId(22, 0);
                // A missing resource id reads as 0 and leaves the array null. setParameter in
                // modes 3 and 7 then reads spinnerValues.length.
                if (spinnerEntriesId > 0) {
                    spinnerEntries = getResources().getStringArray(spinnerEntriesId);
                }
                int spinnerValuesId = typedArray.getResourceId(21, 0);
                if (spinnerValuesId > 0) {
                    spinnerValues = getResources().getIntArray(spinnerValuesId);
                }
                if (viewMode == 7) {
                    spinner.setAdapter(new ParaSpinnerAdapter(getContext(), spinnerEntries, spinner));
                }
            }

            typedArray.getFloat(2, -1);

            maxValue = typedArray.getFloat(13, 100f);
            minValue = typedArray.getFloat(14, 0f);

            decimalPlaces = typedArray.getInt(19, 0);

            float step = typedArray.getFloat(9, 1f);
            // Raises an inverted max to the min, so the range is never negative. An empty range is
            // still possible and feeds the division in valueToProgress.
            if (maxValue < minValue) {
                maxValue = minValue;
            }
            if (step > 0) {
                // Number of seekbar steps across the range. Example: min 0, max 10, step 0.5 gives
                // 20. A step of zero or less keeps the default of 100 steps.
                maxProgress = Math.round((maxValue - minValue) / step);
                seekBar.setMax(maxProgress);
            }

            typedArray.getBoolean(10, true);
            TextUtils.isEmpty(typedArray.getString(3));

            integerMode = typedArray.getBoolean(0, false);

            int multiParaId = typedArray.getResourceId(15, 0);
            if (multiParaId > 0) {
                multiParaNames = getResources().getStringArray(multiParaId);
            }
            // a negative scale stands for its reciprocal
            int scaleInt = typedArray.getInt(20, 1);
            scale = scaleInt;
            if (scaleInt < 0) {
                scale = -1D / scaleInt;
            }
            LogUtils.INSTANCE.test("ParaView11111 read scale = " + scale + ",mMultiParaNames = " + multiParaNames);
            if (viewMode == 5) {
                boolean bDisplayUnit = typedArray.getBoolean(11, false);
                valueTv.setVisibility(GONE);
                if (bDisplayUnit) {
                    // With the unit flag set, valueTv now points at the unit view. Later setValue
                    // and updateValueText calls write into that view, and the original value view
                    // stays hidden.
                    valueTv = unitTv;
                }
                valueTv.setVisibility(VISIBLE);
            }

            checkedValue = typedArray.getInt(6, 1);

            if (viewMode == 4 && mini) {
                // The step is captured once here, so later attribute changes do not alter the
                // amount added or subtracted by the buttons.
                final float finalStep = step;
                findViewById(R.id.wd_edit_para_view_subtract).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stepProgress(NewUIWDEditParaView.this, -finalStep);
                    }
                });
                findViewById(R.id.wd_edit_para_view_add).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stepProgress(NewUIWDEditParaView.this, finalStep);
                    }
                });
            }

            jumpIndex = typedArray.getInt(12, -1);

            if (viewMode == 6) {
                String enableDesStr = typedArray.getString(5);
                if (!TextUtils.isEmpty(enableDesStr)) {
                    enableCb.setText(enableDesStr);
                }
            }

            typedArray.getInt(1, -1);

        } finally {
            // The typed array is recycled on every exit path, including exceptions. It must not be
            // read again after applyAttributes.
            typedArray.recycle();
        }
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        nameTv = findViewById(R.id.wd_edit_para_view_name_tv);
        valueEt = findViewById(R.id.wd_edit_para_view_value_et);
        valueTv = findViewById(R.id.wd_edit_para_view_value_tv);
        unitTv = findViewById(R.id.wd_edit_para_view_unit_tv);
        arrowIv = findViewById(R.id.wd_edit_para_view_arrow_iv);
        seekBar = findViewById(R.id.wd_edit_para_view_seekBar);
        enableCb = findViewById(R.id.wd_edit_para_view_enable_cb);
        spinner = findViewById(R.id.wd_edit_para_view_spinner);
        lyLine = findViewById(R.id.wd_edit_para_view_ly_line);
        lyLine.setVisibility(VISIBLE);

        if (viewMode == 1) {
            setEtFocusable(true);
            valueEt.setVisibility(VISIBLE);
            valueTv.setVisibility(GONE);
        } else if (viewMode == 4 || viewMode == 5 || viewMode == 6) {
            setEtFocusable(false);
            valueEt.setVisibility(GONE);
            valueTv.setVisibility(VISIBLE);
            if (viewMode == 4 || viewMode == 5) {
                seekBar.setOnSeekBarChangeListener(this);
                valueTv.setOnClickListener(this);
                unitTv.setOnClickListener(this);
            } else {
                seekBar.setClickable(false);
                seekBar.setEnabled(false);
                seekBar.setSelected(false);
                seekBar.setFocusable(false);
                lyLine.setVisibility(View.GONE);

                if (mini) {
                    seekBar.setVisibility(INVISIBLE);
                    valueTv.setVisibility(GONE);
                    unitTv.setVisibility(GONE);
                    lyLine.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewMode == 7) {
            // spinner mode needs no further setup
        } else {
            setOnClickListener(this);
            valueTv.setOnClickListener(this);
            if (viewMode == 0) {
                valueTv.setVisibility(VISIBLE);
                valueEt.setVisibility(GONE);
            } else if (viewMode == 2 || viewMode == 3) {
                setEtFocusable(false);
                valueEt.setVisibility(VISIBLE);
                valueTv.setVisibility(VISIBLE);
                arrowIv.setVisibility(VISIBLE);
            } else if (viewMode == 8) {
                setEtFocusable(false);
                valueEt.setVisibility(GONE);
                valueTv.setVisibility(VISIBLE);
                arrowIv.setVisibility(VISIBLE);
            } else if (viewMode == 9) {
                setEtFocusable(false);
                valueEt.setVisibility(VISIBLE);
                valueTv.setVisibility(GONE);
                valueEt.setHint(R.string.setup_vehicle_select_input_hint);
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    public String[] getMultiParaNames() {
        return multiParaNames;
    }


    public int getJumpIndex() {
        return jumpIndex;
    }

    public NewUIWDEditParaView setValue(String value) {
        LogUtils.INSTANCE.test("ParaView11111 setValue = " + scale);
        if (valueEt.getVisibility() == VISIBLE) {
            if (!TextUtils.isEmpty(value)) {
                if (integerMode) {
                    int parseIntValue = 0;
                    try {
                        parseIntValue = (int) Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A value that cannot be parsed shows as 0. A decimal such as "3.7" is cut to
                    // 3.
                    valueEt.setText(CollectionUtils.concat("", parseIntValue));
                } else {
                    // With a scale of 1 the raw string is shown as given, with no parsing or
                    // reformatting.
                    if (scale == 1) {
                        valueEt.setText(value);
                        return this;
                    }
                    double parseDoubleValue = 0D;
                    try {
                        parseDoubleValue = Double.parseDouble(value);
                        parseDoubleValue = parseDoubleValue * scale;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The value is scaled and then formatted with at most three decimals. For
                    // example "2" with a scale of 0.1 shows 0.2. A value that cannot be parsed
                    // shows as 0.
                    valueEt.setText(decimalFormat.format(parseDoubleValue));
                }
            } else {
                valueEt.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                valueTv.setText(value);
            } else {
                valueTv.setText("");
            }
        }
        return this;
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    public void setParameter(DAParameter parameter) {
        this.parameter = parameter;
        // A null parameter shows "--" and skips all mode-specific handling.
        if (parameter == null) {
            setValue("--");
            return;
        }
        if (viewMode == 6) {
            if (enableCb != null) {
                // 这里注册listener，会回调，所以这里我们先注销一下
                enableCb.setOnCheckedChangeListener(null);
                if (this.parameter != null) {
                    enableCb.setChecked(this.parameter.getValue() == checkedValue);
                    enableCb.setClickable(true);
                } else {
                    enableCb.setChecked(false);
                    enableCb.setClickable(false);
                }
                enableCb.setOnCheckedChangeListener(this);
            }
        } else if (viewMode == 4 || viewMode == 5) {
            // The displayed text and the seekbar position both use the value multiplied by scale.
            String value = String.format(Locale.US, "%." + decimalPlaces + "f", convertScale(false, this.parameter.getValue()));
            setValue(value);
            int progress = valueToProgress((float) (this.parameter.getValue() * scale));
            seekBar.setProgress(progress);
        } else if (viewMode == 3 || viewMode == 7) {
            for (int i = 0, j = spinnerValues.length; i < j; i++) {
                if (spinnerValues[i] == ((int) parameter.getValue())) {
                    if (i < spinnerEntries.length) {
                        setValue(spinnerEntries[i]);
                        if (viewMode == 7) {
                            // The listener is detached so the selection made by code is not
                            // reported as a user choice.
                            spinner.setOnItemSelectedListener(null);
                            spinner.setSelection(i, false);
                            spinner.setOnItemSelectedListener(NewUIWDEditParaView.this);
                        }
                    } else {
                        // A matching value whose index has no entry clears the display. If no
                        // value matches at all, the previous text stays.
                        setValue(null);
                    }
                    break;
                }
            }
            spinner.setOnItemSelectedListener(NewUIWDEditParaView.this);
        } else {
            String value = parameter.getDisplayValue();
            setValue(value);
        }
    }

    public final double convertScale(boolean isValue, double convertValue) {
        if (isValue) {
            convertValue = convertValue / scale;
        } else {
            convertValue = convertValue * scale;
        }
        return convertValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Clamps to the seekbar range. lastProgress then limits text updates to real changes.
            progress = RangeUtils.clamp(progress, 0, seekBar.getMax());
            // Update text only when progress actually changed
            if (lastProgress != progress) {
                lastProgress = progress;
                updateValueText(progress, false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object dialogData, int which) {
    }

    @Override
    public void onDialogNo(String dialogTag, boolean useless) {

    }


    public DAParameter getParameter() {
        return parameter;
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public TextView getNameTv() {
        return nameTv;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public int getLayoutId() {
        if (viewMode == 4) {
            return mini ? R.layout.widget_edit_para_view_seekbar_mini : R.layout.widget_edit_para_view_seekbar;
        }

        if (viewMode == 5) {
            return R.layout.widget_edit_para_view_seekbar_vertical;
        }

        // 显示seekBar，在确认框右边是一个checkbox的
        if (viewMode == 6) {
            return R.layout.widget_edit_para_view_seekbar_checkbox;
        }

        if (viewMode == 7) {
            return R.layout.widget_edit_para_view_spinner;
        }
        // Only mode 2 has a mini input layout. Other modes with mini set fall through to the
        // normal layout.
        if (viewMode == 2 && mini) {
            return R.layout.widget_edit_para_view_input_mini;
        }

        return R.layout.widget_edit_para_view_normal;
    }
}
