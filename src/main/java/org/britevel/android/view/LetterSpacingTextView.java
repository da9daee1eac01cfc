package org.britevel.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The device page's camera label: a text view (its letter spacing comes from the layout). */
public class LetterSpacingTextView extends AppCompatTextView {
    /**
     * Sets nothing itself; spacing applies only through attributes passed to the two-argument
     * form.
     */
    public LetterSpacingTextView(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls.
     */
    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
