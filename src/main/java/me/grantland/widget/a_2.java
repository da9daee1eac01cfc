/*
 * Resizes a TextView's text so it fits the view's width within its line limit, recomputing on each
 * text edit and layout change while enabled. create() builds the sizer from XML attributes and
 * enables it; enabling attaches the two listeners, each of which calls autofit(). autofit() copies
 * the view's paint into a private paint and checks whether the text overflows at the original
 * size. Only if it does is the recursive binary search in getAutofitTextSize() run; the result is
 * clamped to minTextSize and the listeners are notified. The minimum-size and precision setters
 * rerun autofit() only when their value changes.
 */
package me.grantland.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;


/**
 * Shrinks the text size of a {@link TextView} until its text fits the view's width within the
 * view's maximum number of lines. The largest fitting size is found with a binary search between
 * zero and the original text size, measured with {@link StaticLayout}, and is never set below the
 * minimum text size.
 */
public class a_2 {
    // Original text size
    public float textSize;
    // Minimum text size
    public float minTextSize;
    // Maximum text size
    public float maxTextSize;
    // Maximum number of lines
    public int maxLines;
    // Precision of the size search
    public float precision;

    public TextView textView;
    /**
     * Scratch paint that autofit() copies from the view and resizes throughout the search, so
     * measuring never changes the view's own paint.
     */
    public TextPaint paint;
    /**
     * Both listeners recompute the size through autofit(). They are attached only while sizing
     * is enabled; see setEnabled(boolean).
     */
    public TextWatcher textWatcher = new AutofitTextWatcher();
    public android.view.View.OnLayoutChangeListener onLayoutChangeListener = new AutofitOnLayoutChangeListener();
    // Set while the text size is being computed
    public boolean isAutofitting;
    // Whether auto sizing is enabled
    public boolean enabled;

    /**
     * May stay null, in which case autofit() notifies nobody.
     */
    public ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * Called with the new and the previous text size in pixels, and only when autofit() actually
     * changed the size.
     */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    public class AutofitTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each text change triggers a full resize, including the binary search when the text
            // overflows.
            autofit();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    public class AutofitOnLayoutChangeListener implements android.view.View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(android.view.View v,
                int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {
            autofit();
        }
    }

    /**
     * textSize is still 0 here, so it takes the view's current size unless that is also 0. That
     * size becomes both the value setEnabled(false) restores and the upper bound of the search.
     */
    public a_2(TextView view) {
        final Resources resources = view.getContext().getResources();
        final float scaledDensity = resources.getDisplayMetrics().scaledDensity;

        textView = view;
        paint = new TextPaint();

        final float oldTextSize = view.getTextSize();
        if (textSize != oldTextSize) {
            textSize = oldTextSize;
        }

        final TransformationMethod method = view.getTransformationMethod();
        maxLines = method != null && method instanceof SingleLineTransformationMethod ? 1 :
                view.getMaxLines();

        // 8 scaled pixels: with a scaledDensity of 2.0 the floor is 16 px.
        minTextSize = 8 * scaledDensity;
        maxTextSize = textSize;

        // Step size is how accurate the text size will be
        precision = 0.5f;
    }

    /**
     * enabled defaults to true when there are no attributes. The minimum and precision are applied
     * before setEnabled, and each reruns autofit() if it changed, even though the listeners are
     * not yet attached.
     */
    public static a_2 create(TextView view, AttributeSet attrs, int defStyleAttr) {
        final a_2 autoSizer = new a_2(view);

        boolean enabled = true;

        if (attrs != null) {
            final Context context = view.getContext();
            final int minTextSizeValue = (int)autoSizer.minTextSize;
            final float precision = autoSizer.precision;

            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView,
                    defStyleAttr, 0);

            enabled = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);

            // The default is the current minimum truncated to int. With a scaledDensity of 1.33,
            // the floor of 10.64 px becomes 10 px, so setMinTextSize sees a changed value and
            // reruns autofit().
            int dimens = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize,
                    minTextSizeValue);

            float stepSize = ta.getFloat(R.styleable.AutofitTextView_precision, precision);

            ta.recycle();

            autoSizer.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, dimens);
            autoSizer.setPrecision(stepSize);
        }

        autoSizer.setEnabled(enabled);

        return autoSizer;
    }

    public final void autofit() {
        final float oldTextSize = textView.getTextSize();

        isAutofitting = true;

        final TextView tv = textView;
        final TextPaint tp = paint;

        final float minTextSize = this.minTextSize;
        final float maxTextSize = this.maxTextSize;
        final int maxLines = this.maxLines;
        final float precision = this.precision;

        // Only resize when the number of lines is limited
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Non-positive line counts and Integer.MAX_VALUE are treated as no limit, and the flag
            // is cleared before each early return.
            isAutofitting = false;
            return;
        }

        final int textWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        // The width is zero or negative before the view is laid out, so nothing is sized until a
        // later layout change calls again.
        if (textWidth <= 0) {
            isAutofitting = false;
            return;
        }

        final CharSequence text = tv.getText();
        final float targetTextWidth = textWidth;

        // Get the displayed text
        final TransformationMethod method = tv.getTransformationMethod();
        // Measures the transformed text, such as the single-line form, so that sizing matches what
        // is actually drawn.
        final CharSequence tranformedText = method != null ?
                method.getTransformation(text, tv) :
                text;

        // Get correct DisplayMetrics for text size
        final Context context = tv.getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        final DisplayMetrics displayMetrics = r.getDisplayMetrics();

        tp.set(tv.getPaint());
        tp.setTextSize(maxTextSize);

        // A single line that is too wide is searched at once, otherwise the line count decides
        float size = maxTextSize;
        // When no search runs, size stays at maxTextSize, so text that fits again after an edit is
        // restored to the original size.
        if (maxLines != 1 || !(tp.measureText(tranformedText, 0, tranformedText.length()) > targetTextWidth)) {
            // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so sizes here and
            // in the search stay in pixels.
            tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxTextSize, displayMetrics));
            if (new StaticLayout(tranformedText, tp, (int) targetTextWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount() > maxLines) {
                size = a_2.getAutofitTextSize(
                        tranformedText,
                        tp,
                        targetTextWidth,
                        maxLines,
                        0,
                        maxTextSize,
                        precision,
                        displayMetrics);
            }
        } else {
            size = a_2.getAutofitTextSize(
                    tranformedText,
                    tp,
                    targetTextWidth,
                    maxLines,
                    0,
                    maxTextSize,
                    precision,
                    displayMetrics);
        }

        // The search can return sizes down to its lower bound of 0. Because of the clamp, very
        // long text can still overflow at the minimum size.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size < minTextSize ? minTextSize : size);

        isAutofitting = false;

        final float newTextSize = tv.getTextSize();
        // Listeners receive the size the view reports after setTextSize, compared with the size
        // before autofit() started.
        if (newTextSize != oldTextSize && listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChange(newTextSize, oldTextSize);
            }
        }
    }

    public a_2 setMinTextSize(int unit, float minSize) {
        final Context context = textView.getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        final float newMinSize = TypedValue.applyDimension(unit, minSize, r.getDisplayMetrics());

        if (newMinSize != minTextSize) {
            minTextSize = newMinSize;
            autofit();
        }

        return this;
    }

    /**
     * Recursive binary search over [left, right] in pixels. Each call lays the text out at the
     * midpoint. More lines than maxLines narrows the range to [left, mid], fewer lines moves it to
     * [mid, right], and an equal count compares the widest line with targetWidth. With one line no
     * layout is built and lineCount stays 1, so only the measured width matters. The paint is left
     * at the last size tried.
     */
    public static float getAutofitTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines,
            float left, float right, float step, DisplayMetrics metrics) {
        final float mid = (left + right) / 2.0f;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));

        int lineCount = 1;
        StaticLayout layout = null;

        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        float bestSize;
        // Too many lines of text
        if (lineCount > maxLines) {
            // Once the range is narrower than step, the lower bound is returned. Starting from [0,
            // 40] with a step of 0.5, the range reaches 0.3125 after seven halvings.
            if ((right - left) < step) {
                return left;
            }

            bestSize = a_2.getAutofitTextSize(
                    text,
                    paint,
                    targetWidth,
                    maxLines,
                    left,
                    mid,
                    step,
                    metrics);
        } else if (lineCount < maxLines) {
            bestSize = a_2.getAutofitTextSize(
                    text,
                    paint,
                    targetWidth,
                    maxLines,
                    mid,
                    right,
                    step,
                    metrics);
        } else {
            final float maxLineWidth;
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                float maxWidth = 0;
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxWidth) {
                        maxWidth = layout.getLineWidth(i);
                    }
                }

                maxLineWidth = maxWidth;
            }

            if ((right - left) < step) {
                return left;
            } else if (maxLineWidth > targetWidth) {
                bestSize = a_2.getAutofitTextSize(
                        text,
                        paint,
                        targetWidth,
                        maxLines,
                        left,
                        mid,
                        step,
                        metrics);
            } else if (maxLineWidth < targetWidth) {
                bestSize = a_2.getAutofitTextSize(
                        text,
                        paint,
                        targetWidth,
                        maxLines,
                        mid,
                        right,
                        step,
                        metrics);
            } else {
                // An exact width match ends the search at mid.
                bestSize = mid;
            }
        }

        return bestSize;
    }

    /**
     * Does nothing when the state is unchanged, so the listeners are never added twice. Disabling
     * restores the text size captured in the constructor.
     */
    public a_2 setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (this.enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(onLayoutChangeListener);
                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(onLayoutChangeListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        return this;
    }

    /**
     * A smaller step gives a finer size at the cost of more recursive layouts. autofit() reruns
     * only when the step changes.
     */
    public a_2 setPrecision(float step) {
        if (precision != step) {
            precision = step;
            autofit();
        }

        return this;
    }
}
