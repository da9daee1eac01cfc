package org.britevel.android.view.spinnerWheel;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.wheel.WheelChangedListener;
import app.ui.wheel.WheelEditorActionListener;
import app.ui.wheel.WheelFocusListener;
import app.ui.wheel.WheelScrollingListener;
import ui.wheel.AbstractWheelAdapter;

/**
 * A value picker card: a horizontal wheel over the adapter's values, the current one in the
 * middle. Tapping it opens a text field to type a value in; Done moves the wheel to it (a value
 * the adapter does not hold leaves the wheel where it was), leaving the field just closes it.
 * Listeners hear the values, not the indices: {@link #listeners} each change and the start and end
 * of each scroll, {@link #changingListeners} each change.
 */
public class CardWheelHorizontalView<T> extends FrameLayout {

    /** Hears the wheel's value changes and its scrolls. */
    public interface OnWheelListener {
        void onValueChanged(CardWheelHorizontalView wheel, Object oldValue, Object newValue);

        void onScrollingStarted(CardWheelHorizontalView wheel, Object oldValue);

        /** currentValue is the value the scroll started from, newValue the one it ended on. */
        void onScrollingFinished(CardWheelHorizontalView wheel, Object currentValue, Object newValue);
    }

    /** Hears each value change only. */
    public interface OnCardWheelChangedListener {
        void onWheelValueChanged(CardWheelHorizontalView wheel, Object oldValue, Object newValue);
    }

    /**
     * The wheel and the text field share this frame; once editing starts only one of them is shown
     * at a time.
     */
    public final WheelHorizontalView wheel;
    public final EditText editText;
    /**
     * Both lists are copied before each dispatch, so a listener may add or remove listeners from
     * inside its callback.
     */
    public final List<OnWheelListener> listeners = new ArrayList<>();
    public final List<OnCardWheelChangedListener> changingListeners = new ArrayList<>();
    /** The value when the running scroll started. */
    public Object scrollStartValue;

    public CardWheelHorizontalView(Context context) {
        this(context, null);
    }

    public CardWheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new WheelHorizontalView(context);
        addView(wheel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Hidden until startEditing; GONE so it takes no space while the wheel shows.
        editText.setVisibility(View.GONE);
        editText.setOnEditorActionListener(new WheelEditorActionListener(this));
        editText.setOnFocusChangeListener(new WheelFocusListener(this));
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        wheel.itemClickListener = v -> startEditing();
        wheel.changingListeners.add(new WheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel w, int oldValue, int newValue) {
                // The wheel reports indices; they become values here, and an index outside the
                // adapter becomes null.
                Object oldItem = valueAt(oldValue);
                Object newItem = valueAt(newValue);
                for (OnWheelListener listener : new ArrayList<>(listeners)) {
                    listener.onValueChanged(CardWheelHorizontalView.this, oldItem, newItem);
                }
                for (OnCardWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                    listener.onWheelValueChanged(CardWheelHorizontalView.this, oldItem, newItem);
                }
            }
        });
        wheel.scrollingListeners.add(new WheelScrollingListener() {
            @Override
            public void onScrollingStarted(AbstractWheel w) {
                // Kept so onScrollingFinished can report where the scroll began; a finish with no
                // start reports the previous scroll's start value, or null.
                scrollStartValue = getCurrentValue();
                for (OnWheelListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollingStarted(CardWheelHorizontalView.this, scrollStartValue);
                }
            }

            @Override
            public void onScrollingFinished(AbstractWheel w) {
                Object value = getCurrentValue();
                for (OnWheelListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollingFinished(CardWheelHorizontalView.this, scrollStartValue, value);
                }
            }
        });
    }

    public void setViewAdapter(AbstractWheelAdapter<T> adapter) {
        wheel.setViewAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public T valueAt(int index) {
        AbstractWheelAdapter<T> adapter = wheel.getViewAdapter();
        if (adapter == null || index < 0 || index >= adapter.getItemCount()) {
            return null;
        }
        return adapter.getItem(index);
    }

    /** The value at the wheel's current item, or null without values. */
    public T getCurrentValue() {
        return valueAt(wheel.getCurrentItem());
    }

    /** Moves the wheel to value; a value the adapter does not hold leaves it where it is. */
    @SuppressWarnings("unchecked")
    public void setCurrentValue(T value) {
        AbstractWheelAdapter<T> adapter = wheel.getViewAdapter();
        if (adapter == null) {
            return;
        }
        int index = adapter.getItemIndex(value);
        // -1 means the adapter does not hold the value; the wheel then stays put and no listener
        // hears a change.
        if (index != -1) {
            wheel.setCurrentItem(index);
        }
    }

    /** Opens the text field over the wheel with the current value's text, for typing a value. */
    public void startEditing() {
        AbstractWheelAdapter adapter = wheel.getViewAdapter();
        // Nothing to edit without values, so the field never opens over an empty wheel.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        editText.setText(adapter.getItemText(wheel.getCurrentItem()));
        editText.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the wheel measured, so the card's size still accounts
        // for it while editing.
        wheel.setVisibility(View.INVISIBLE);
        // Focus comes first, as the soft keyboard is shown for the focused field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input service the field still opens, only without a keyboard.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the text field and shows the wheel again; the field keeps its text. */
    public void finishEditing() {
        // Returns when the field is not showing, so repeated calls are harmless.
        if (editText.getVisibility() != View.VISIBLE) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden while the field is still visible and attached, through its
            // window token.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.setVisibility(View.GONE);
        wheel.setVisibility(View.VISIBLE);
    }
}
