package org.britevel.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of the flight screen's action bar (signal, GPS, battery, flight mode, home distance,
 * altitude): an icon, a small title with the link type beside it, and the value below. A blink
 * animator on the icon is kept by the screen in {@link #animator}.
 */
public class WDActionBarView extends LinearLayout {

    /** What blinks (the icon and its texts together). */
    public final View contentView;
    public final ImageView icon;
    public final TextView title;
    public final TextView signalTypeText;
    public final TextView text;
    public ValueAnimator animator;

    public WDActionBarView(Context context) {
        this(context, null);
    }

    public WDActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // contentView is the item itself, so anything done to it (the blink) reaches the icon,
        // title, link type and value together.
        contentView = this;
        icon = new ImageView(context);
        addView(icon);
        // A column to the right of the icon: the title row (title, then link type) above the
        // value.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        title = new TextView(context);
        signalTypeText = new TextView(context);
        titleRow.addView(title);
        titleRow.addView(signalTypeText);
        texts.addView(titleRow);
        text = new TextView(context);
        texts.addView(text);
        addView(texts);
    }

    /** Shows the value and its icon. */
    public void setValue(CharSequence value, int iconRes) {
        text.setText(value);
        icon.setImageResource(iconRes);
    }

    /** The icon drawable's level (the level-list step it shows). */
    public void setLevel(int level) {
        // Only changes what the icon shows when its drawable reacts to levels.
        icon.setImageLevel(level);
    }

    /** Whether what the item shows is linked: linked items are drawn in full, others dimmed. */
    public void setConnected(boolean connected) {
        // This is the item's own alpha, the same property an animation on contentView would
        // change.
        setAlpha(connected ? 1f : 0.5f);
    }
}
