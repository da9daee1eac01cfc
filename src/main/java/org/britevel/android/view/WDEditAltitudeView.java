/*
 * An input row with a name, an optional tip, a value field and a unit label for one number, whose
 * handling depends on the mode read from XML. Modes 0 and 1 show lengths in the display unit, mode
 * 2 shows up to six decimals, mode 3 uses the caller's format, and mode 4 shows an integer. Each
 * edit restarts a one-second timer. When it fires, the value is read back (in metres for modes 0
 * and 1), clamped to the min/max bounds with the field rewritten, and reported to the listener.
 * The constructors call readAttributes, initViews and applyAttributes in that order, because the
 * mode picks the layout and the views must exist before the other attributes are applied.
 */
package org.britevel.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galbedex.fly.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import dimension.length.LengthValue;

import app.unit.Quantity;

import app.support.EditTextUtils;

import unitformat.UnitFormatter;

import app.units.UnitSystemProvider;

/**
 * 编辑框
 */
public class WDEditAltitudeView extends LinearLayout implements TextWatcher {

    /**
     * Handler created on the constructing thread's Looper. Its runnable reaches the view only
     * through a weak reference, so a queued update does not keep a discarded view reachable.
     */
    public static class DelayedUpdateHandler extends Handler {

        public final Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                // If the view has already been collected, or no listener is set, the timer firing
                // does nothing.
                WDEditAltitudeView view = viewRef.get();
                if (view != null) {
                    if (view.valueChangeListener != null) {
                        double value = view.getValueInMeters();
                        // Example: min 0, max 500, user types 600. The value becomes 500, the
                        // field is rewritten through setValue, and 500 is reported. setValue
                        // detaches the watcher while writing, so this correction does not start
                        // another timer.
                        if (value < view.minValue) {
                            value = view.minValue;
                            view.setValue(value, "%.2f");    // 自动回退到有效值
                        } else if (value > view.maxValue) {
                            value = view.maxValue;
                            view.setValue(value, "%.2f");    // 自动回退到有效值
                        }
                        // The listener gets the clamped value together with the inputType read
                        // from the attributes, which lets one listener tell several fields apart.
                        view.valueChangeListener.onValueChanged(view.inputType, view, value);
                    }
                }
            }
        };

        public WeakReference<WDEditAltitudeView> viewRef;

        public DelayedUpdateHandler(WDEditAltitudeView view) {
            viewRef = new WeakReference<>(view);
        }
    }

    /**
     * Valid only between readAttributes and the end of applyAttributes, where it is recycled. It
     * is not nulled afterwards, so applyAttributes must run only once.
     */
    public TypedArray attributes;

    public float maxValue;

    public float minValue;

    public Context context;

    public UnitFormatter unitSystem;

    public TextView nameView;

    public TextView nameTipView;

    public TextView unitView;

    public EditText valueEdit;

    /**
     * Selects the layout and formatting. 0 uses the normal layout, 1 and 2 use the dialog layout,
     * and any other value uses the camera layout.
     */
    public int mode = 0;

    public ValueChangeListener valueChangeListener;

    public int inputType = 0;

    public DelayedUpdateHandler updateHandler;

    public WDEditAltitudeView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateHandler = new DelayedUpdateHandler(this);
        this.readAttributes(attrs);
        this.initViews();
        this.applyAttributes();
    }

    public WDEditAltitudeView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        updateHandler = new DelayedUpdateHandler(this);
        this.readAttributes(attrs);
        this.initViews();
        this.applyAttributes();
    }

    /**
     * Must run before initViews, because getLayoutId picks the layout from the mode read here.
     */
    public final void readAttributes(AttributeSet attrs) {
        // Indices passed to the TypedArray getters are positions within
        // R.styleable.WDEditAltitudeView.
        attributes = this.context.obtainStyledAttributes(attrs, R.styleable.WDEditAltitudeView);
        // 模式
        this.mode = this.attributes.getInt(R.styleable.WDEditAltitudeView_eav_mode, 0);
    }

    public final void applyAttributes() {
        if (this.attributes == null) {
            return;
        }

        try {
            inputType = this.attributes.getInt(R.styleable.WDEditAltitudeView_eav_inputType, 0);
            // 名称
            String name = this.attributes.getString(R.styleable.WDEditAltitudeView_eav_name);
            if (!TextUtils.isEmpty(name)) {
                this.nameView.setText(name);
            }
            //名称提示
            String nameTip = this.attributes.getString(R.styleable.WDEditAltitudeView_eav_nameTip);
            if (!TextUtils.isEmpty(nameTip)) {
                this.nameTipView.setVisibility(VISIBLE);
                this.nameTipView.setText(nameTip);
            } else {
                this.nameTipView.setVisibility(GONE);
            }
            // 设置hint
            String hint = this.attributes.getString(R.styleable.WDEditAltitudeView_eav_hint);
            if (!TextUtils.isEmpty(hint)) {
                this.valueEdit.setHint(hint);
            }
            // 单位
            String unit = this.attributes.getString(R.styleable.WDEditAltitudeView_eav_unit);
            if (!TextUtils.isEmpty(unit)) {
                this.unitView.setText(unit);
            }
            // 最大值 / 最小值
            this.maxValue = this.attributes.getFloat(R.styleable.WDEditAltitudeView_eav_maxValue, 100000.0F);
            this.minValue = this.attributes.getFloat(R.styleable.WDEditAltitudeView_eav_minValue, -100000.0F);
            // The range filter is installed only when min is below max. The timer still clamps
            // either way.
            if (minValue < maxValue) {
                EditTextUtils.setRangeFilter(this.valueEdit, minValue, maxValue);
            }

        } finally {
            // Recycled in finally, so the array is released even if a view setter above throws.
            this.attributes.recycle();
        }
    }

    public final void initViews() {
        unitSystem = UnitSystemProvider.getUnitSystem().getFormatter();
        // Inflates straight into this LinearLayout, so the lookups below search its own children.
        LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
        this.nameView = findViewById(R.id.wd_edit_view_name_tv);
        this.nameTipView = findViewById(R.id.wd_edit_view_name_tip_tv);
        this.valueEdit = findViewById(R.id.wd_edit_value_et);
        this.unitView = findViewById(R.id.wd_edit_view_unit_tv);
        // The view watches its own field. setValue detaches this watcher while writing text.
        this.valueEdit.addTextChangedListener(this);
        if(this.mode==4) {
            this.valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Returns this for chaining. The text watcher is detached for the whole write, so text set in
     * code is not trimmed and does not start the delayed report.
     */
    public WDEditAltitudeView setValue(double value, String format) {
        this.valueEdit.removeTextChangedListener(this);
        if (this.mode == 3) {
            this.valueEdit.setText(String.format(Locale.US, format, value));
        } else if(this.mode == 4){
            // Mode 4 truncates toward zero, so 12.9 shows as "12".
            this.valueEdit.setText(String.format(Locale.US, "%d", (int)value));
        } else if (this.mode != 2) {
            // Modes 0, 1 and any mode above 4 land here. The metre value is converted to the
            // display unit, and the unit label is updated to match.
            Quantity quantity = this.unitSystem.toDisplayLength(value, false);
            this.valueEdit.setText(String.format(Locale.US, format, quantity.getValue()));
            this.unitView.setText(quantity.getSymbol());
        } else {
            // In mode 2, values of 200 or more leave the field unchanged.
            if (value < 200) {
                this.valueEdit.setText(String.format(Locale.US, "%.6f", value));
            }
        }
        this.valueEdit.addTextChangedListener(this);
        return this;
    }

    public int getLayoutId() {
        if (this.mode == 0) {
            return R.layout.widget_edit_altitude_view_normal;
        } else if (this.mode == 2 || this.mode == 1) {
            return R.layout.widget_edit_altitude_view_dialog;
        } else {
            return R.layout.widget_edit_altitude_view_camera;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(this.mode == 2) {
            // Mode 2 and the other modes use different trimInput limits. Mode 4 is not trimmed and
            // relies on the numeric input type set in initViews.
            EditTextUtils.trimInput(valueEdit, 3, 6);
        } else if(this.mode != 4) {
            EditTextUtils.trimInput(valueEdit, 7, 2);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounce: every change cancels the pending runnable and posts it again. Typing "1", "2",
        // "0" 300 ms apart therefore gives one report about one second after the "0".
        if (this.updateHandler != null && this.updateHandler.viewRef.get() != null) {
            if (this.updateHandler.updateRunnable != null) {
                this.updateHandler.removeCallbacks(this.updateHandler.updateRunnable);
            }
            this.updateHandler.postDelayed(this.updateHandler.updateRunnable, 1000);
        }
    }

    public double getValueInMeters() {
        double val = 0;
        // Empty or unparseable text throws NumberFormatException, which is caught, so the value
        // falls back to 0 and is then handled like any other value.
        try {
            val = Double.parseDouble(this.valueEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Modes 2 and above are not lengths and are returned exactly as typed.
        if (this.mode > 1) {
            return val;
        }

        // The typed value is in the display unit; its length in metres.
        Quantity quantity = this.unitSystem.fromDisplayLength(val);
        return ((LengthValue<?>) quantity).toMetres();
    }

    public void setValid(boolean flag) {
        // A red background marks the value as invalid; a transparent one clears the mark.
        this.valueEdit.setBackgroundColor(flag ? Color.TRANSPARENT : Color.RED);
    }

    public interface ValueChangeListener {
        void onValueChanged(int inputType, WDEditAltitudeView editView, double valueInMeters);
    }

}
