/*
 * A clickable menu row showing a name and an arrow: the constructor inflates its layout and hands
 * clicks on the whole row, the arrow and the name to three listener objects, each built with this
 * view and its own code number, 11, 18 and 15. The row also holds the name, position, index id and
 * ActivityInfo that callers set and read back. setBackgroundOnClick marks the row by switching the
 * name color between orange and black.
 */
package org.britevel.android.newuicustom;

import com.blankj.utilcode.util.ColorUtils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.ChanSettingListener;
import app.click.ActionClickListener;
import ui.clicks.NameClickListener;
import ui.listener.ClickDispatcher;

import com.galbedex.fly.R;

import kotlin.jvm.internal.Intrinsics;

public final class SelectJumpSetCustom extends LinearLayout {
    public String name;
    public int position;
    public int indexId;
    public Context context;
    public ActivityInfo activityInfo;
    public ImageView arrowImage;
    public TextView tvName;
    public ChanSettingListener listener;
    public static final int DEFAULT_VALUE = 0;

    public final ActivityInfo getActivityInfo() {
        return this.activityInfo;
    }

    /**
     * Returns the id boxed as an Integer; it is 0 until setIndexID is called.
     */
    public final Integer getIndexID() {
        return Integer.valueOf(this.indexId);
    }

    public final Integer getPosition() {
        return Integer.valueOf(this.position);
    }

    /**
     * With no name view found, String.valueOf receives a null CharSequence and returns the text
     * null instead of throwing.
     */
    public final String getTvNameText() {
        TextView textView = this.tvName;
        return String.valueOf(textView != null ? textView.getText() : null);
    }

    public final Context getmContext() {
        return this.context;
    }

    public final String getmName() {
        return this.name;
    }

    public final void setActivityInfo(ActivityInfo activityInfo) {
        // Intrinsics throws on null, naming the parameter text in its message.
        Intrinsics.checkNotNullParameter(activityInfo, "text");
        this.activityInfo = activityInfo;
    }

    /**
     * A true argument paints the name orange and false paints it black, with ColorUtils resolving
     * the color resources; nothing else about the row changes.
     */
    public final void setBackgroundOnClick(boolean isClick) {
        TextView textView;
        if (isClick) {
            if (this.tvName != null) {
                textView = this.tvName;
                textView.setTextColor(ColorUtils.getColor(R.color.orange));
            }
        } else if (this.tvName != null) {
            textView = this.tvName;
            textView.setTextColor(ColorUtils.getColor(R.color.black));
        }

    }

    public final void setIndexID(int indexid) {
        this.indexId = indexid;
    }

    public final void setPosition(int position) {
        this.position = position;
    }


    public final void setSelectJumpSetListenerInterface(ChanSettingListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final void setTvNameText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = this.tvName;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void setmName(String mName) {
        Intrinsics.checkNotNullParameter(mName, "mname");
        this.name = mName;
    }


    public SelectJumpSetCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike RemoteParameterAdjustmentCustom, this constructor stores the context in its field, so
     * getmContext returns it from construction on.
     */
    public SelectJumpSetCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating must come before the lookups; any view that is not found is skipped, so no
        // listener is attached to it.
        inflate(context, R.layout.custom_select_jumpset, this);
        this.arrowImage = (ImageView) findViewById(R.id.custom_select_jumpset_ige_arrow);
        this.tvName = (TextView) findViewById(R.id.custom_select_jumpset_tv_name);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.custom_select_jumpset_ly_jumpset);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new ClickDispatcher(this, 11));
        }

        if (null != this.arrowImage) {
            ImageView image = this.arrowImage;
            ActionClickListener actionClickListener = new ActionClickListener(this, 18);
            image.setOnClickListener(actionClickListener);
        }

        if (null != this.tvName) {
            TextView name = this.tvName;
            NameClickListener nameClickListener = new NameClickListener(this, 15);
            name.setOnClickListener(nameClickListener);
        }

    }
}
