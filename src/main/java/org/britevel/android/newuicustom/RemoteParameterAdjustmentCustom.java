/*
 * A settings row for one remote-controller channel: it inflates a layout holding a channel label,
 * a mapping label, a check image, min, mid and max number fields and a reverse area, then keeps
 * the row's numbers in int fields that the setEt methods also copy into the edit fields. Two
 * TextWatchers check typed min and max text, accepting only 0 or 900 to 2100; an accepted value
 * goes to the ValueResultListener with positionId, while a rejected one only shows an error. The
 * watchers are built here and exposed through getters rather than added to the edit fields by this
 * code. Clicks and focus changes are handed to listener objects built with this view.
 */
package org.britevel.android.newuicustom;

import text.TextBuilder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callbacks2.ValueResultListener;
import app.media.listeners.DispatchClickListener;
import app.ui.clicks.ClickListener;
import app.ui.listeners.RemoteParameterFocusListener;
import app.ui.listeners.RemoteParameterFocusWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.newuienums.MapEnum;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteParameterAdjustmentCustom extends LinearLayout {
    /**
     * Channel endpoints and midpoint; setMin, setMid and setMax change only these ints, while
     * setEtMin, setEtMid and setEtMax also write the number into the matching edit field.
     */
    public int min;
    public int mid;
    public int max;
    public TextWatcher minListener;
    public TextWatcher maxListener;
    public ValueResultListener listener;
    public int index;
    public int mapping;
    public boolean reverse;
    public TextView indexView;
    public TextView mappingView;
    public TextInputLayout maxInputLayout;
    public TextInputLayout minInputLayout;
    public ImageView selectImage;
    public EditText minEdit;
    public EditText midEdit;
    public EditText maxEdit;
    public LinearLayout reverseLayout;
    /**
     * Channel slot sent as the first argument of each callback from the min and max watchers; it
     * is 0 until setPositionId runs.
     */
    public int positionId;

    public int intIndex;
    public int intSize;
    public int intId;

    public String stringName;
    public boolean isCurrentCheck;

    public int intTag;
    /**
     * Set only by setContexted, never by the constructor, so it stays null until that call;
     * setIndex reads it, while the watchers use the constructor's own context argument instead.
     */
    public Context context;
    /**
     * Log prefix made of a fixed text and the simple class name; the max watcher follows it with
     * positionId and a space before the typed text.
     */
    public String logTag = "cxc-" + RemoteParameterAdjustmentCustom.class.getSimpleName() + "-";

    public static final int DEFAULT_VALUE = 0;

    /**
     * Chooses the selected or unselected drawable, resolving it through the given context rather
     * than the stored field; with no image view found, nothing happens.
     */
    public final void setCheckImage(Context context, boolean model) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (model) {
            ImageView imageView = this.selectImage;
            if (imageView != null) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newui_check_button_selected));
            }
        } else {
            ImageView imageView2 = this.selectImage;
            if (imageView2 != null) {
                imageView2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newui_check_button_unselected));
            }
        }

    }

    public final int getIndex() {
        return this.index;
    }

    public final int getIntID() {

        return this.intId;
    }

    public final int getIntIndex() {
        return this.intIndex;
    }

    public final int getIntSize() {
        return this.intSize;
    }

    public final int getIntTag() {
        return this.intTag;
    }

    public final boolean getIsCurentCheck() {
        return this.isCurrentCheck;
    }

    public final int getMapping() {
        return this.mapping;
    }

    public final int getMax() {
        return this.max;
    }

    public final TextWatcher getMaxListener() {
        return this.maxListener;
    }

    public final int getMid() {
        return this.mid;
    }

    public final int getMin() {
        return this.min;
    }

    public final TextWatcher getMinListener() {
        return this.minListener;
    }

    public final int getPositionId() {
        return this.positionId;
    }

    public final boolean getReverse() {
        return this.reverse;
    }

    public final String getStringName() {
        return this.stringName;
    }

    public final void setContexted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Unlike setMax, this also puts the number in maxEdit; if a TextWatcher is registered on that
     * field, setText runs it just as typing would, so validation and the listener callback can
     * follow.
     */
    public final void setEtMax(int max) {
        this.max = max;
        EditText maxEdit = this.maxEdit;
        if (maxEdit != null) {
            maxEdit.setText(String.valueOf(max));
        }
    }

    public final void setEtMid(int mid) {
        this.mid = mid;
        EditText re = this.midEdit;
        if (re != null) {
            re.setText(String.valueOf(mid));
        }
    }

    public final void setEtMin(int min) {
        this.min = min;
        EditText minEdit = this.minEdit;
        if (minEdit != null) {
            minEdit.setText(String.valueOf(min));
        }
    }

    /**
     * The label is the channel string followed by the index; while the context field is null the
     * ternary yields a null String, which StringBuilder appends as the text null, so index 3 shows
     * as null3.
     */
    public final void setIndex(int index) {
        this.index = index;
        TextView tv = this.indexView;
        if (tv != null) {
            tv.setText(new StringBuilder().append(context != null ? context.getString(R.string.channel) : null).append(this.index).toString());
        }
    }

    public final void setIntID(int intID) {
        this.intId = intID;
    }

    public final void setIntIndex(int intIndex) {
        this.intIndex = intIndex;
    }

    public final void setIntSize(int intSize) {
        this.intSize = intSize;
    }

    public final void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    public final void setIsCurentCheck(boolean isCurentCheck) {
        this.isCurrentCheck = isCurentCheck;
    }

    public final void setIsReverse(boolean isReverse) {
    }

    /**
     * The label text is the code of MapEnum's lookup for this mapping value, boxed to Integer for
     * that call.
     */
    public final void setMapping(int mapping) {
        this.mapping = mapping;
        TextView tv = this.mappingView;
        if (tv != null) {
            tv.setText(MapEnum.Companion.fromViewType(Integer.valueOf(mapping)).getCode());
        }
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setMaxListener(TextWatcher maxListener) {
        Intrinsics.checkNotNullParameter(maxListener, "<set-?>");
        this.maxListener = maxListener;
    }

    public final void setMid(int mid) {
        this.mid = mid;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final void setMinListener(TextWatcher minListener) {
        Intrinsics.checkNotNullParameter(minListener, "<set-?>");
        this.minListener = minListener;
    }

    public final void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    /**
     * This listener receives onTextSet from the max watcher and onStringSet from the min watcher;
     * until it is set, accepted values produce no callback.
     */
    public final void setRemoteParameterAdjustmentListener(ValueResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public final void setStringName(String stringName) {
        Intrinsics.checkNotNullParameter(stringName, "text");
        this.stringName = stringName;
    }



    public RemoteParameterAdjustmentCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both watchers are built before the layout is inflated, but they read the edit fields and
     * input layouts through this view's fields only when text changes, by which time the lookups
     * below have run.
     */
    public RemoteParameterAdjustmentCustom(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxListener = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Cleared text is ignored, so deleting the field reports nothing and leaves any
                // earlier error state as it was.
                if (TextUtils.isEmpty(s != null ? s.toString() : null)) {
                    return;
                }
                // The empty check above means s is not null here, so this parses the typed text;
                // text that is not an int, such as a lone minus sign or a number too large for
                // int, makes parseInt throw NumberFormatException.
                int value = Integer.parseInt(String.valueOf(s != null ? s.toString() : null));
                // valid values are 900..2100, or 0
                boolean state = true;
                // Above 2100 state stays true, which marks an error; at or below it only nonzero
                // values under 900 are errors. Traces: 2500 error, 1500 accepted, 900 accepted, 0
                // accepted, 500 error, -5 error.
                if (value <= 2100) {
                    state = value < 900 && value != 0;
                }

                TextInputLayout textInputLayout = maxInputLayout;
                if (textInputLayout != null) {
                    // A true state turns the layout's error display on and false turns it off, so
                    // an accepted value clears the earlier error view.
                    textInputLayout.setErrorEnabled(state);
                }

                if(state) {
                    EditText editText = maxEdit;
                    if(editText != null) {
                        // For max the message goes on the EditText itself, whereas the min watcher
                        // puts it on its TextInputLayout.
                        editText.setError(context.getString(R.string.input_passageway_value_tip));
                    }
                } else {
                    LogUtils logUtils = LogUtils.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    // Hands the builder, already holding the prefix, positionId and a space,
                    // together with the typed text and the LogUtils instance, to
                    // TextBuilder.appendAndLog.
                    TextBuilder.appendAndLog(sb.append(logTag).append(positionId).append(' '),
                            s != null ? s.toString() : null, logUtils);
                    ValueResultListener listener = RemoteParameterAdjustmentCustom.this.listener;
                    if(listener != null) {
                        // Accepted max text is reported as the raw string, not the parsed int, so
                        // an entry of 0 arrives as the text 0.
                        listener.onTextSet(positionId, s != null ? s.toString() : null);
                    }

                }
                return;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        };

        this.minListener = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s != null ? s.toString() : null)) {
                    return;
                }
                int value = Integer.parseInt(String.valueOf(s != null ? s.toString() : null));
                // valid values are 900..2100, or 0
                boolean state = true;
                if (value <= 2100) {
                    // Same range as the max watcher: 0 or 900 to 2100 pass, so 1000 passes and 899
                    // fails.
                    state = value < 900 && value != 0;
                }
                TextInputLayout textInputLayout = minInputLayout;
                if (textInputLayout != null) {
                    textInputLayout.setErrorEnabled(state);
                }

                if(state) {
                    TextInputLayout currentTextInputLayout = minInputLayout;
                    if(currentTextInputLayout != null) {
                        currentTextInputLayout.setError(context.getString(R.string.input_passageway_value_tip));
                    }
                } else {
                    ValueResultListener listener = RemoteParameterAdjustmentCustom.this.listener;
                    if(listener != null) {
                        // Min values are reported through onStringSet while max values use
                        // onTextSet, so the listener tells the two fields apart by which method is
                        // called; nothing is logged on this path.
                        listener.onStringSet(positionId, s != null ? s.toString() : null);
                    }

                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        };

        // Inflating with this view as root adds the layout's views as children, which must happen
        // before the findViewById calls below; a missing id yields null, and every later use
        // checks for that.
        inflate(context, R.layout.custom_remote_parameter_adjustment, this);
        this.indexView = (TextView) findViewById(R.id.custom_remote_parameter_adjustment_tv_index);
        this.mappingView = (TextView) findViewById(R.id.custom_remote_parameter_adjustment_tv_mapping);
        this.selectImage = (ImageView) findViewById(R.id.custom_remote_parameter_adjustment_ige_select);
        this.minEdit = (EditText) findViewById(R.id.custom_remote_parameter_adjustment_et_min);
        this.midEdit = (EditText) findViewById(R.id.custom_remote_parameter_adjustment_et_mid);
        this.maxEdit = (EditText) findViewById(R.id.custom_remote_parameter_adjustment_et_max);
        this.reverseLayout = (LinearLayout) findViewById(R.id.custom_remote_parameter_adjustment_ly_reverse);
        this.minInputLayout = (TextInputLayout) findViewById(R.id.custom_remote_parameter_adjustment_textInputLayoutMin);
        this.maxInputLayout = (TextInputLayout) findViewById(R.id.custom_remote_parameter_adjustment_textInputLayoutMax);
        // Clicks on the mapping label and the reverse area go to listener objects built with this
        // view and code numbers 19 and 18, and focus changes on max and min go to two separate
        // focus listeners built with this view.
        if(this.mappingView != null) {
            TextView textView = this.mappingView;
            textView.setOnClickListener(new DispatchClickListener(this, 19));
        }

        if(this.reverseLayout != null) {
            LinearLayout linearLayout = this.reverseLayout;
            linearLayout.setOnClickListener(new ClickListener(this, 18));
        }

        if(this.maxEdit != null) {
            EditText max = this.maxEdit;
            max.setOnFocusChangeListener(new RemoteParameterFocusListener(this));
        }

        if(this.minEdit != null) {
            EditText min = this.minEdit;
            min.setOnFocusChangeListener(new RemoteParameterFocusWatcher(this));
        }

    }
}
