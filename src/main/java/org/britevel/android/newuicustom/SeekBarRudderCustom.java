/*
 * A channel display row with a name label, a value label and a seek bar that only code can move:
 * the constructor disables input on the bar and starts it at 0, and callers then set the label
 * texts and the bar position. Each view lookup in the constructor is checked by Intrinsics, so the
 * three fields are never null once construction finishes.
 */
package org.britevel.android.newuicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galbedex.fly.R;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarRudderCustom extends LinearLayout {
    public final TextView nameView;
    public final TextView valueView;
    public final SeekBar seekBar;

    public SeekBarRudderCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarRudderCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float defOffset = 0;
        inflate(context, R.layout.custom_rudder, this);
        View findViewById = findViewById(R.id.custom_rudder_fr_back);
        // Intrinsics checks the findViewById result against null, so a layout without this id fails here
        // with the given message.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById( R.id.custom_rudder_fr_back )");
        FrameLayout frameBack = (FrameLayout) findViewById;
        View findViewById2 = findViewById(R.id.custom_rudder_ly_back);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById( R.id.custom_rudder_ly_back )");
        LinearLayout lineBack = (LinearLayout) findViewById2;
        View findViewById3 = findViewById(R.id.custom_rudder_tv_name);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.custom_rudder_tv_name)");
        this.nameView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.custom_rudder_tv_value);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.custom_rudder_tv_value)");
        this.valueView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.custom_rudder_sbar_seekbar);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.custom_rudder_sbar_seekbar)");
        this.seekBar = (SeekBar) findViewById5;
        // Placeholder name, kept until setRudderText or setRudderintNo replaces it.
        this.nameView.setText("CH");
        this.seekBar.setProgress((int)defOffset);
        // The bar is made not clickable, disabled and not focusable, so user touches cannot change
        // the progress; only setCurrentProcess does.
        this.seekBar.setClickable(false);
        this.seekBar.setEnabled(false);
        this.seekBar.setFocusable(false);
    }

    /**
     * seekBar is final and was checked non-null in the constructor, so peek is always set and
     * checkNotNull does not throw; the Integer is unboxed on return.
     */
    public final int getCurrentProcess() {
        SeekBar bar = this.seekBar;
        Integer peek = null;
        if (bar != null) {
            peek = bar.getProgress();
        }
        Intrinsics.checkNotNull(peek);
        return peek.intValue();
    }

    public final String getRudderText() {
        TextView textView = this.nameView;
        return String.valueOf(textView != null ? textView.getText() : null);
    }

    /**
     * The float is cast to int, dropping the fraction toward zero, so 42.9 becomes 42 and -0.5
     * becomes 0; SeekBar then clamps the value into its own range.
     */
    public final void setCurrentProcess(float progress) {
        SeekBar seekBar;
        SeekBar bar = this.seekBar;
        if (bar != null) {
            seekBar = bar;
        } else {
            seekBar = null;
        }

        if (seekBar != null) {
            seekBar.setProgress((int) progress);
        }

    }

    public final void setCustomTextEditListener(CustomTextEditListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
    }

    public final void setRudderText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = this.nameView;
        if (textView != null) {
            textView.setText(text);
        }
    }


    public final void setRudderValue(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = this.valueView;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Single digits get a leading zero: 7 gives CH07 and 12 gives CH12; any value under 10 takes
     * the CH0 prefix, so -3 gives CH0-3.
     */
    public final void setRudderintNo(int intNo) {
        String str = intNo < 10 ? "CH0" : "CH";

        StringBuilder sb = new StringBuilder(str);
        sb.append(intNo);

        TextView textView = this.nameView;
        if (textView != null) {
            textView.setText(sb.toString());
        }
    }


    public interface CustomTextEditListener {
    }

}
