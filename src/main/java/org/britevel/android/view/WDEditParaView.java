/*
 * A compound LinearLayout row that shows and edits one parameter value; an integer viewType read
 * from XML picks its layout and behaviour. Each constructor runs three steps in a fixed order.
 * loadStyleAttributes reads only viewType and the mini flag, initViews inflates the matching
 * layout and wires listeners, and applyAttributes reads the other attributes into views that
 * already exist. Values come in through setParameter, which renders a DAParameter according to the
 * type. They go out through EditParaListener.onParaValueChanged, triggered by clicks, seek bar
 * release, the checkbox, the spinner or dialog results. Seek bar types map a float range onto
 * integer progress steps, and a scale factor converts between displayed and stored values.
 */
package org.britevel.android.view;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import kotlin.ranges.RangesKt;

import adapter.ParaSpinnerAdapter;

import app.command.CalibrationStepper;

import java.text.DecimalFormat;
import java.util.Locale;

import org.britevel.android.activities.helpers.SuperUI;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportEditParaDialog;
import org.britevel.android.dialogs.SupportEditServoFunDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;

import logging.ErrorLogger;

/**
 * The view listens to its own children and receives results from the dialogs it opens, so every
 * user action is turned into a listener call here.
 */
public class WDEditParaView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemSelectedListener, BaseDialogFragment.DialogResultListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Pattern "0.###" keeps at most three fraction digits and drops trailing zeros, e.g. 2.50
     * gives "2.5" and 3.0 gives "3". It comes from getInstance, so the separator follows the
     * device locale, whereas the String.format calls below always use Locale.US.
     */
    public static final DecimalFormat decimalFormat;

    static {
        decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        decimalFormat.applyPattern("0.###");
    }

    /**
     * paraIndex is handed back in every callback so one listener can tell rows apart. viewType
     * drives the branches throughout: 4 and 5 seek bars, 6 seek bar with checkbox, 7 spinner, 1
     * editable text, 2 input dialog, 3 option dialog, 0, 8 and 9 read-only text.
     */
    public int paraIndex = 0, viewType = 0;
    public boolean isMini = false;

    public EditParaListener editListener;
    public ParaLongClickListener longClickListener;
    public TextView nameTv, valueTv, unitTv;
    public ImageView arrowIv;
    public SeekBar seekBar;
    public EditText valueEt;
    public CheckBox enableCb;// only needed for the checkbox view type
    public int checkedValue = 1;// only needed for the checkbox view type
    public Spinner spinner;// only needed for the spinner view type
    public String title, paramHint, unit;
    public boolean isInteger, optionFlag;
    /**
     * minValue and maxValue are in displayed units; maxProgress is the number of seek bar steps
     * across that range, recomputed from the step attribute in applyAttributes.
     */
    public float defaultValue = -1f, maxValue = 100f, minValue = 0;
    public int maxProgress = 100, decimalPlaces = 0;
    // 定时器
    public CalibrationStepper updateHandler = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            // Example: min 0, max 10, maxProgress 100, progress 25 gives 2.5; with scale 10 the
            // stored value is 0.25, and with decimalPlaces 1 the text is "2.5".
            float value = valueFromProgress(seekBar.getProgress());
            double scaleValue = value / scale;
            String displayValue;
            if (decimalPlaces > 0) {
                displayValue = String.format(Locale.US, "%." + decimalPlaces + "f", value);
            } else {
                // With no decimal places the cast truncates toward zero, so 2.9 is sent as "2"
                // while scaleValue still carries the fraction.
                displayValue = (int) value + "";
            }
            if (editListener != null)
                editListener.onParaValueChanged(paraIndex, WDEditParaView.this, displayValue, scaleValue, 0);
        }
    }, 1000L);
    public String[] entries;
    public int[] entryValues;
    public String[] multiParaNames;
    public Context context;
    public LinearLayout lineLayout;
    public DAParameter parameter;

    public TypedArray typedArray;
    /**
     * Overwritten in applyAttributes with a default of -1; only the value 1 changes behaviour,
     * selecting the servo dialog in showSpinnerDialog.
     */
    public int dialogType = -10;
    /**
     * Factor from displayed to stored units: stored = displayed / scale and displayed = stored *
     * scale. A negative attribute n becomes 1/-n, so -100 gives 0.01.
     */
    public double scale;
    public int jumpIndex;
    /**
     * Starts at -1 so the first real drag position always differs and updates the text.
     */
    public int lastProgress = -1;

    /**
     * The order matters: the layout choice needs viewType from loadStyleAttributes, and
     * applyAttributes writes into the views that initViews found.
     */
    public WDEditParaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadStyleAttributes(attrs);
        initViews();
        applyAttributes();
    }

    public WDEditParaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadStyleAttributes(attrs);
        initViews();
        applyAttributes();
    }

    /**
     * Both flags are set together so the field neither gains focus by keyboard nor by touch when
     * disabled, leaving taps to the click listener.
     */
    private void setEtFocusable(boolean focusable) {
        // 设置是否可编辑
        valueEt.setFocusable(focusable);
        valueEt.setFocusableInTouchMode(focusable);
    }

    public void setTitleText(String subTitle) {
        nameTv.setText(title + subTitle);
    }

    /**
     * Rounds to the nearest step: min 0, max 10, maxProgress 100 and value 2.5 give round(2.5 *
     * 100 / 10) = 25.
     */
    public final int progressFromValue(float value) {
        return Math.round((value - minValue) * maxProgress / (maxValue - minValue));
    }

    /**
     * Inverse of progressFromValue in float arithmetic: progress 25 gives 0 + 10 * 25 / 100 = 2.5,
     * so a round trip returns the value snapped to a step.
     */
    public final float valueFromProgress(int progress) {
        return minValue + (maxValue - minValue) * progress / maxProgress;
    }

    /**
     * divide=true turns a displayed value into the stored one, false the reverse; scale 10 turns
     * displayed 2.5 into 0.25 and back.
     */
    public final double convertScale(boolean divide, double value) {
        return divide ? value / scale : value * scale;
    }

    /**
     * Always updates the shown text. Only onStopTrackingTouch passes notify=true, so dragging
     * refreshes the label without sending a value per step.
     */
    public final void setProgressValue(int progress, boolean notify) {
        float floatValue = valueFromProgress(progress);
        double scaleValue = convertScale(true, floatValue);
        String displayValue;
        if (decimalPlaces > 0) {
            displayValue = String.format(Locale.US, "%." + decimalPlaces + "f", floatValue);
        } else {
            displayValue = (int) floatValue + "";
        }
        if (notify && editListener != null)
            editListener.onParaValueChanged(paraIndex, WDEditParaView.this, displayValue, scaleValue, 0);
        valueTv.setText(displayValue);
    }

    /**
     * @param adjust 正值是增，负值是减
     */
    public static void adjustValue(WDEditParaView view, float adjust) {
        float value = view.valueFromProgress(view.seekBar.getProgress()) + adjust;
        if (value >= view.minValue && value <= view.maxValue) {
            int newProgress = view.progressFromValue(value);
            view.seekBar.setProgress(newProgress);
            view.setProgressValue(newProgress, false);
            view.updateHandler.schedule(view.updateHandler.task);
        }
    }

    public int getJumpIndex() {
        return jumpIndex;
    }

    /**
     * Leaves typedArray open for applyAttributes, which recycles it. Only the two attributes
     * initViews needs to choose the layout are read here.
     */
    public final void loadStyleAttributes(AttributeSet attrs) {
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.WDEditParaView);
        viewType = typedArray.getInt(R.styleable.WDEditParaView_epv_viewType, 0);
        isMini = typedArray.getBoolean(R.styleable.WDEditParaView_epv_mini, false);
    }

    /**
     * The mini flag matters only for types 4 and 2; types 0, 1, 3, 8, 9 and any unknown value get
     * the normal layout.
     */
    public int getLayoutId() {
        if (viewType == 4) {
            if (isMini)
                return R.layout.widget_edit_para_view_seekbar_mini;
            else
                return R.layout.widget_edit_para_view_seekbar;
        } else if (viewType == 5) {
            return R.layout.widget_edit_para_view_seekbar_vertical;
        } else if (viewType == 6) {
            return R.layout.widget_edit_para_view_seekbar_checkbox;
        } else if (viewType == 7) {
            return R.layout.widget_edit_para_view_spinner;
        } else if (viewType == 2 && isMini) {
            return R.layout.widget_edit_para_view_input_mini;
        }
        return R.layout.widget_edit_para_view_normal;// 默认
    }

    public String[] getMultiParaNames() {
        return multiParaNames;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public DAParameter getParameter() {
        return parameter;
    }

    /**
     * The spinner is looked up from the inflated layout and belongs to the spinner layout used by
     * type 7.
     */
    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    /**
     * The finally block recycles the TypedArray even if a read throws. After this the array must
     * not be read again, which is why the method runs only from the constructors.
     */
    public final void applyAttributes() {
        if (typedArray == null) {
            return;
        }
        try {
            paraIndex = typedArray.getInt(R.styleable.WDEditParaView_epv_paraIndex, 0);//paraIndex is uesd to distinguish the different widget
            title = typedArray.getString(R.styleable.WDEditParaView_epv_title);
            if (!TextUtils.isEmpty(title)) {
                nameTv.setText(title);
            }
            String tips = typedArray.getString(R.styleable.WDEditParaView_epv_tips);
            if (!TextUtils.isEmpty(tips)) {
                TextView nameTipTv = findViewById(R.id.wd_edit_para_view_name_tip_tv);
                // The spinner layout shows the tip as an icon that opens a yes/no dialog. The tip
                // text is captured now, while editListener is read at click time, so a listener
                // set after construction still hosts the dialog.
                if (viewType == 7) {
                    nameTipTv.setVisibility(GONE);
                    View nameTipIv = findViewById(R.id.wd_edit_para_view_name_tip_iv);
                    nameTipIv.setVisibility(VISIBLE);
                    nameTipIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SupportYesNoDialog.showDialog(editListener, LibKit.INSTANCE.getContext().getString(R.string.app_public_tips), tips, null);
                        }
                    });
                } else {
                    nameTipTv.setText(tips);
                    nameTipTv.setVisibility(VISIBLE);
                }

            }
            String tips2 = typedArray.getString(R.styleable.WDEditParaView_epv_tips2);
            if (!TextUtils.isEmpty(tips2)) {
                TextView nameTipTv2 = findViewById(R.id.wd_edit_para_view_name_tip2_tv);
                nameTipTv2.setText(tips2);
                nameTipTv2.setVisibility(VISIBLE);
            }
            String hint = typedArray.getString(R.styleable.WDEditParaView_epv_hint);
            if (!TextUtils.isEmpty(hint)) valueEt.setHint(hint);
            String value = typedArray.getString(R.styleable.WDEditParaView_epv_value);
            if (!TextUtils.isEmpty(value)) {
                if (valueEt.getVisibility() == VISIBLE) {
                    valueEt.setText(value);
                } else {
                    valueTv.setText(value);
                }
            }
            unit = typedArray.getString(R.styleable.WDEditParaView_epv_unit);
            if (!TextUtils.isEmpty(unit)) {
                unitTv.setVisibility(VISIBLE);
                unitTv.setText(unit);
            }
            // The attribute default is whatever visibility the inflated layout and initViews gave
            // the arrow, so the attribute only overrides it when present.
            boolean isArrowVisible = arrowIv.getVisibility() == VISIBLE;
            isArrowVisible = typedArray.getBoolean(R.styleable.WDEditParaView_epv_arrowVisible, isArrowVisible);
            if (isArrowVisible) {
                arrowIv.setVisibility(VISIBLE);
            } else {
                arrowIv.setVisibility(GONE);
            }
            boolean isShowLine = typedArray.getBoolean(R.styleable.WDEditParaView_epv_showLine, true);
            if (!isShowLine) {
                findViewById(R.id.view_horizontal_line).setVisibility(GONE);
            }
            // Option lists are read only for the two option types. The spinner adapter is built
            // immediately, so a type-7 row without an entries attribute shows options only after
            // setOptions.
            if (viewType == 3 || viewType == 7) {
                int entriesRes = typedArray.getResourceId(R.styleable.WDEditParaView_epv_entries, 0);
                if (entriesRes > 0) entries = getResources().getStringArray(entriesRes);
                int entryValuesRes = typedArray.getResourceId(R.styleable.WDEditParaView_epv_entryValues, 0);
                if (entryValuesRes > 0)
                    entryValues = getResources().getIntArray(entryValuesRes);
                if (viewType == 7) {
                    spinner.setAdapter(new ParaSpinnerAdapter(getContext(), entries, spinner));
                }
            }
            defaultValue = typedArray.getFloat(R.styleable.WDEditParaView_epv_defaultValue, -1f);
            maxValue = typedArray.getFloat(R.styleable.WDEditParaView_epv_maxValue, 100f);
            minValue = typedArray.getFloat(R.styleable.WDEditParaView_epv_minValue, 0f);
            decimalPlaces = typedArray.getInt(R.styleable.WDEditParaView_epv_decimalPlaces, 0);
            // The progress attribute is a step size, not a position: min 0, max 10 and step 0.5
            // give round(10 / 0.5) = 20 seek steps. A step of 0 or less keeps the default 100, and
            // max is first raised to min when it is smaller.
            float progress = typedArray.getFloat(R.styleable.WDEditParaView_epv_progress, 1);
            if (maxValue < minValue) {
                maxValue = minValue;
            }
            if (progress > 0) {
                maxProgress = Math.round((maxValue - minValue) / progress);
                seekBar.setMax(maxProgress);
            }
            optionFlag = typedArray.getBoolean(R.styleable.WDEditParaView_epv_optionFlag, true);
            paramHint = typedArray.getString(R.styleable.WDEditParaView_epv_paramHint);
            if (TextUtils.isEmpty(paramHint)) paramHint = "";
            isInteger = typedArray.getBoolean(R.styleable.WDEditParaView_epv_isInteger, false);
            int paraNameArrayRes = typedArray.getResourceId(R.styleable.WDEditParaView_epv_paraNames, 0);
            if (paraNameArrayRes > 0) multiParaNames = getResources().getStringArray(paraNameArrayRes);
            int scaleTemp = typedArray.getInt(R.styleable.WDEditParaView_epv_scale, 1);
            // Example: attribute 10 gives scale 10; attribute -100 gives 1 / 100 = 0.01.
            scale = scaleTemp < 0 ? (double) -1 / scaleTemp : scaleTemp;
            LogUtils.INSTANCE.test("ParaView11111 read scale = " + scale + ",mMultiParaNames = " + multiParaNames);
            // With showUnit the valueTv field is repointed to the unit view, so every later value
            // write lands there and the original value text stays hidden.
            if (viewType == 5) {
                boolean showUnit = typedArray.getBoolean(R.styleable.WDEditParaView_epv_showUnit, false);
                valueTv.setVisibility(GONE);
                if (showUnit) valueTv = unitTv;
                valueTv.setVisibility(VISIBLE);
            }
            checkedValue = typedArray.getInt(R.styleable.WDEditParaView_epv_checkedValue, 1);
            // The mini horizontal seek bar gets +/- buttons that move by the same step size that
            // set maxProgress.
            if (viewType == 4 && isMini) {
                final float step = progress;
                findViewById(R.id.wd_edit_para_view_subtract).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adjustValue(WDEditParaView.this, -step);
                    }
                });
                findViewById(R.id.wd_edit_para_view_add).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adjustValue(WDEditParaView.this, +step);
                    }
                });
            }
            jumpIndex = typedArray.getInt(R.styleable.WDEditParaView_epv_jumpIndex, -1);
            if (viewType == 6) {
                String enable = typedArray.getString(R.styleable.WDEditParaView_epv_enable);
                if (!TextUtils.isEmpty(enable)) enableCb.setText(enable);
            }
            dialogType = typedArray.getInt(R.styleable.WDEditParaView_epv_dialogType, -1);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Inflation attaches the layout to this view; findViewById returns null for IDs the chosen
     * layout lacks, and the branches below set visibility and listeners per type.
     */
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
        lineLayout = findViewById(R.id.wd_edit_para_view_ly_line);

        if (viewType == 1) {
            setEtFocusable(true);
            valueEt.setVisibility(VISIBLE);
            valueTv.setVisibility(GONE);
        } else if (viewType == 4 || viewType == 5 || viewType == 6) {
            setEtFocusable(false);
            valueEt.setVisibility(View.GONE);
            valueTv.setVisibility(VISIBLE);
            if (viewType == 4 || viewType == 5) {
                seekBar.setOnSeekBarChangeListener(this);
                valueTv.setOnClickListener(this);
                unitTv.setOnClickListener(this);
            } else {
                // 设置不可点击
                seekBar.setClickable(false);
                seekBar.setEnabled(false);
                seekBar.setSelected(false);
                seekBar.setFocusable(false);
                lineLayout.setVisibility(GONE);
                if (isMini) {
                    seekBar.setVisibility(View.INVISIBLE);
                    valueTv.setVisibility(GONE);
                    unitTv.setVisibility(GONE);
                    lineLayout.setVisibility(VISIBLE);
                }
            }
        } else if (viewType != 7) {
            setOnClickListener(this);
            valueTv.setOnClickListener(this);
            if (viewType == 0) {
                valueTv.setVisibility(VISIBLE);
                valueEt.setVisibility(GONE);
            } else if (viewType == 2 || viewType == 3) {
                setEtFocusable(false);
                valueEt.setOnClickListener(this); // the shown value opens the input, as the name does
                valueEt.setVisibility(VISIBLE);
                valueTv.setVisibility(VISIBLE);
                arrowIv.setVisibility(VISIBLE);
            } else if (viewType == 8) {
                setEtFocusable(false);
                valueEt.setVisibility(GONE);
                valueTv.setVisibility(VISIBLE);
                arrowIv.setVisibility(VISIBLE);
            } else if (viewType == 9) {
                setEtFocusable(false);
                valueEt.setVisibility(VISIBLE);
                valueTv.setVisibility(GONE);
                valueEt.setHint(R.string.setup_vehicle_select_input_hint);
            }
        }
    }

    public boolean hasNoParameter() {
        return parameter == null;
    }

    /**
     * Only this view and its direct parent are checked; a hidden grandparent still yields true.
     */
    public boolean isEffectivelyVisible() {
        return getVisibility() == VISIBLE // check current view
                && getParent() instanceof View && ((View) getParent()).getVisibility() == VISIBLE; // check parent view
    }

    /**
     * Writes the default value back to the parameter for the seek bar and spinner views
     */
    public WDEditParaView commitValue() {
        if (editListener == null || parameter == null) return this;
        if (viewType == 4) {
            parameter.setValue(convertScale(true, defaultValue));
            setParameter(parameter);
        } else if (viewType == 7) {
            parameter.setValue(convertScale(true, defaultValue));
            setParameter(parameter);
        }
        return this;
    }

    /**
     * The listener is detached around setChecked so a programmatic change does not reach
     * onCheckedChanged and get sent as a user edit.
     */
    public WDEditParaView setCheckedSilently(boolean checked) {
        if (viewType == 6 && enableCb != null) {
            enableCb.setOnCheckedChangeListener(null);
            enableCb.setChecked(checked);
            enableCb.setOnCheckedChangeListener(this);
        }
        return this;
    }

    public DAParameter applyValue(double value) {
        parameter.setValue(value);
        return parameter;
    }

    /**
     * Both arrays are required or the call is ignored. They are cloned, so later changes by the
     * caller do not shift the labels or values, and the adapter is rebuilt from the copy.
     */
    public WDEditParaView setOptions(String[] entries, int[] values) {
        if (entries != null && values != null) {
            this.entries = entries.clone();
            entryValues = values.clone();
            spinner.setAdapter(new ParaSpinnerAdapter(getContext(), this.entries, spinner));
        }
        return this;
    }

    /**
     * For seek bar types the bar is moved too, using the same value-to-step mapping as a drag.
     */
    public WDEditParaView setDisplayInt(final int value) {
        if (viewType != 4 && viewType != 5 && viewType != 6) {
            if (valueEt.getVisibility() == View.VISIBLE) {
                valueEt.setText(value + "");
            } else {
                valueTv.setText(value + "");
            }
        } else {
            valueTv.setText(value + "");
            int progress = progressFromValue(value);
            seekBar.setProgress(progress);
        }
        return this;
    }

    /**
     * In the edit text, integer mode truncates the parsed number and unparseable text shows "0".
     * Otherwise a non-unit scale multiplies, so "25" with scale 0.01 shows "0.25". The text view
     * path shows the string unchanged, which setParameter relies on after scaling seek values
     * itself.
     */
    public WDEditParaView setDisplayText(final String value) {
        LogUtils.INSTANCE.test("ParaView11111 setValue = " + scale);
        if (valueEt.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(value)) {
                if (isInteger) {
                    int num = 0;
                    try {
                        num = (int) Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    valueEt.setText("" + num);
                } else {
                    if (scale == 1) {
                        valueEt.setText(value);
                    } else {
                        double num = 0;
                        try {
                            num = Double.parseDouble(value);
                            num = num * scale;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        valueEt.setText(decimalFormat.format(num));
                    }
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

    /**
     * Changes only the range; maxProgress and the seek bar maximum keep the values computed in
     * applyAttributes.
     */
    public void setEpMax(Float max) {
        this.maxValue = max;
    }

    public void setEpMin(Float min) {
        this.minValue = min;
    }

    public void setEpNameTip(String nameTip) {
        TextView nameTipTv = findViewById(R.id.wd_edit_para_view_name_tip_tv);
        nameTipTv.setText(nameTip);
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    /**
     * Sends 1 or 0 with empty text, so the receiver maps the checked state to a parameter value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (editListener != null)
            editListener.onParaValueChanged(paraIndex, this, "", isChecked ? 1 : 0, 0);
    }

    /**
     * Dispatch by type: seek types open an input dialog, type 2 opens a range dialog, type 3 opens
     * an option dialog, and anything else sends the current text directly.
     */
    @Override
    public void onClick(View v) {
        if (editListener == null) return;
        if (viewType == 6) { // if is checkbox view,it shouldn't respond the click
            return;
        }
        if (viewType == 4) {
            String value = valueTv.getText().toString().trim();
            SupportEditParaDialog dialog = SupportEditParaDialog.newInstance(editListener, "DialogStyle_Input_Para", title, value, "", isInteger, optionFlag, this);
            // getTag().toString() is called unconditionally, so seek-type rows are expected to
            // have a tag set.
            dialog.setRange(context, minValue, maxValue, decimalPlaces, getTag().toString());
            return;
        } else if (viewType == 5) {
            String value = valueTv.getText().toString().trim();
            SupportEditParaDialog dialog = SupportEditParaDialog.newInstance(editListener, "DialogStyle_Input_Para_SeekBar_Mini", title, value, "PWM", isInteger, optionFlag, this);
            dialog.setRange(context, minValue, maxValue, decimalPlaces, getTag().toString());
            return;
        }
        String value = valueEt.getText().toString().trim();
        // Both branches build the same dialog; a missing tag is passed as an empty string.
        if (viewType == 2) {
            if (getTag() == null) {
                SupportEditParaDialog.newInstance(editListener, "DialogStyle_Input_Para", title, value, unit, isInteger, optionFlag, this).setRangeWithWarning(context, minValue, maxValue, decimalPlaces, "", paramHint);
            } else {
                SupportEditParaDialog.newInstance(editListener, "DialogStyle_Input_Para", title, value, unit, isInteger, optionFlag, this).setRangeWithWarning(context, minValue, maxValue, decimalPlaces, getTag().toString(), paramHint);
            }
            return;
        } else if (viewType == 3) {
            // Type 3 preselects the entry whose label equals the current text, or -1 when the text
            // is empty or matches none. Without entries it falls through to the plain write below.
            int optSize = 0;
            if (entries != null) {
                optSize = entries.length;
            }
            if (optSize > 0) {
                boolean isDefault = true;
                if (!TextUtils.isEmpty(value)) {
                    for (int i = 0; i < optSize; i++) {
                        if (value.equals(entries[i])) {
                            isDefault = false;
                            showSpinnerDialog(i);
                            break;
                        }
                    }
                }
                if (isDefault) {
                    showSpinnerDialog(-1);
                }
                return;
            }
        }
        // 普通的数值写入操作
        float floatValue = 0.0f;
        try {
            floatValue = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editListener.onParaValueChanged(paraIndex, this, value, floatValue, 0);
    }

    /**
     * The dialog gets this view as its result listener, so the choice comes back through
     * onDialogYes. The fragment manager comes from whatever editListener is, a Fragment or a
     * SuperUI, and any other host only logs and shows a toast.
     */
    public final void showSpinnerDialog(int selectedIndex) {
        BaseDialogFragment dg_spinner;
        String dialogTag;
        if (dialogType == 1) {
            dialogTag = "DialogStyle_EditServoFun";
            dg_spinner = new SupportEditServoFunDialog(dialogTag, title, selectedIndex, entries, entryValues, this);
        } else {
            dialogTag = "DialogStyle_Spinner";
            dg_spinner = new SupportEditParaDialog(dialogTag, title, null, null, selectedIndex, entries, false, optionFlag, this);
        }
        FragmentManager childManager;
        if (editListener instanceof Fragment) {
            childManager = ((Fragment) editListener).getChildFragmentManager();
        } else if (editListener instanceof SuperUI) {
            childManager = ((SuperUI) editListener).getSupportFragmentManager();
        } else {
            ErrorLogger.logger.log("## ShowSpinner", "Parent Context must implement" + Fragment.class.getName());
            ToastShow.INSTANCE.showLongMsg("Parent Context must implement" + Fragment.class.getName());
            return;
        }
        dg_spinner.show(childManager, dialogTag);
    }

    @Override
    public void onDialogNo(String tag, boolean hasNotice) {

    }

    /**
     * The dialog tag tells result types apart. Input dialogs reset position to 0, spinner dialogs
     * keep it, and any other tag gets empty text with position 0.
     */
    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String tag, @Nullable Object obj, int position) {
        if (editListener == null) return;
        String value = "";
        double dValue = 0;
        if ("DialogStyle_Input_Para".equals(tag) || "DialogStyle_Input_Para_SeekBar_Mini".equals(tag)) {
            value = (String) obj;
            position = 0;
        } else if ("DialogStyle_Spinner".equals(tag)) {
            value = (String) obj;
        } else {
            position = 0;
        }
        // Typed text is converted back to stored units: "2.5" with scale 10 gives 0.25. Text that
        // cannot be parsed gives 0.
        if (viewType == 2 || viewType == 4 || viewType == 5) {
            try {
                dValue = Double.parseDouble(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editListener.onParaValueChanged(paraIndex, this, value, convertScale(true, dValue), position);
            // The mini input row writes the accepted text back itself, because it has no other
            // refresh path here.
            if (null != valueEt && viewType == 2 && isMini) {
                valueEt.setText(value);
            }
        } else {
            // Option rows report the mapped integer value for the chosen position; a position past
            // entryValues sends nothing.
            if (viewType == 3) {
                if (position < entryValues.length) {
                    dValue = entryValues[position];
                    editListener.onParaValueChanged(paraIndex, this, value, dValue, position);
                }
            }
        }
    }

    /**
     * A fragment that is not an EditParaListener clears any earlier listener and logs, so
     * callbacks stop rather than going to a stale host.
     */
    public WDEditParaView setEditListener(Fragment fragment) {
        EditParaListener ll;
        if (!(fragment instanceof EditParaListener)) {
            ll = null;
            ErrorLogger.logger.log("## setEPClickListener", "Parent Context must implement" + EditParaListener.class.getName());
        } else {
            ll = (EditParaListener) fragment;
        }
        this.editListener = ll;
        return this;
    }

    /**
     * No listener or a checkbox row leaves the event unconsumed. Only type 0 reports, but every
     * other type still returns true and consumes it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (longClickListener == null || viewType == 6) {
            return false;
        }
        if (longClickListener != null && viewType == 0) {
            String value = valueEt.getText().toString().trim();
            float floatValue = 0;
            try {
                floatValue = Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            longClickListener.onParaLongClicked(paraIndex, this, value, floatValue, 0);
        }
        return true;
    }

    /**
     * Reports the label and its mapped value; positions beyond entryValues are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (editListener != null) {
            if (position < entryValues.length && position < entryValues.length)
                editListener.onParaValueChanged(paraIndex, this, entries[position],
                        entryValues[position], position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Reacts only to user drags. The position is clamped to the bar's range, and lastProgress
     * skips repeated callbacks at the same step, so the label is reformatted once per step and
     * nothing is sent until release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 停止拖动的时候，执行的是onStopTrackingTouch方法
        if (fromUser) {
            int newProgress = RangesKt.coerceIn(progress, 0, seekBar.getMax());
            if (lastProgress != newProgress) {
                lastProgress = newProgress;
                setProgressValue(newProgress, false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // unused
    }

    /**
     * Releasing the bar is the single point where a dragged value reaches the listener, with
     * notify=true.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 停止拖动的时候，执行的是onStopTrackingTouch方法
        if (editListener == null) return;
        setProgressValue(seekBar.getProgress(), true);
    }

    /**
     * value is the shown text, dValue the value in stored units (or 1/0, or an entry value), and
     * position the chosen option index, otherwise 0.
     */
    public interface EditParaListener {
        void onParaValueChanged(int paraIndex, WDEditParaView view, String value, double dValue, int position);
    }

    /** The name the pages implement; the same callback as EditParaListener. */
    public interface OnParaValueChangedListener extends EditParaListener {
    }

    public WDEditParaView setOnParaValueChangedListener(EditParaListener listener) {
        this.editListener = listener;
        return this;
    }

    public interface ParaLongClickListener {
        void onParaLongClicked(int paraIndex, WDEditParaView view, String value, double dValue, int position);
    }

    /**
     * A null parameter shows "--". Otherwise each type renders differently: the checkbox compares
     * the value with checkedValue while its listener is detached, seek bars show value*scale,
     * option types look the value up, and the rest show the parameter's display value.
     */
    public void setParameter(DAParameter parameter) {
        this.parameter = parameter;

        if (parameter == null) {
            setDisplayText("--");
            return;
        }

        if (viewType == 6) {
            if (null != enableCb) {
                enableCb.setOnCheckedChangeListener(null);
                if (parameter != null) {
                    enableCb.setChecked(parameter.getValue() == checkedValue);
                    enableCb.setClickable(true);
                } else {
                    enableCb.setChecked(false);
                    enableCb.setClickable(false);
                }
                enableCb.setOnCheckedChangeListener(this);
            }
        } else if ((viewType == 4) || viewType == 5) {
            // Example: stored 0.25, scale 10 and decimalPlaces 1 show "2.5"; with range 0–10 and
            // maxProgress 100 the bar moves to step 25.
            setDisplayText(String.format(Locale.US, "%." + decimalPlaces + "f", convertScale(false, parameter.getValue())));
            int progress = progressFromValue((float) (parameter.getValue() * scale));
            seekBar.setProgress(progress);
        } else {
            if (viewType == 3 || viewType == 7) {
                // The value is cast to int and matched against entryValues. With no match the
                // display keeps its previous text, and the selection change on the spinner is made
                // with its listener detached so it is not reported back.
                int entrySize = entryValues.length;
                int value = (int) parameter.getValue();
                for (int i = 0; i < entrySize; i++) {
                    if (entryValues[i] == value) {
                        if (i < entries.length) {
                            setDisplayText(entries[i]);
                            if (viewType == 7) {
                                spinner.setOnItemSelectedListener(null);
                                spinner.setSelection(i, false);
                                spinner.setOnItemSelectedListener(this);
                            }
                        } else {
                            setDisplayText(null);
                        }
                        break;
                    }
                }
                spinner.setOnItemSelectedListener(this);
            } else {
                setDisplayText(parameter.getDisplayValue());
            }
        }
    }
}
