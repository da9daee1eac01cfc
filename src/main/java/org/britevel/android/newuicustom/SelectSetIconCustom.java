/*
 * A selectable section tab: it inflates a name, an arrow image and an underline view, starts the
 * underline hidden, and wires a click and a long click on its frame to listener objects built with
 * this view. setNameAndIcon then binds the section id, reapplies the stored name and shows the
 * underline only when the row is selected. Name, position, id and ActivityInfo are held for
 * callers to set and read back.
 */
package org.britevel.android.newuicustom;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.BandPowerListener;
import app.media.listeners.DispatchClickListener;
import app.ui.listeners.IconLongClickListener;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;

import kotlin.jvm.internal.Intrinsics;

public final class SelectSetIconCustom extends LinearLayout {
    public String name;
    public int position;
    public int indexId;
    public Context context;
    public ActivityInfo activityInfo;
    public ImageView arrowImage;
    public TextView tvName;
    public View lineView;
    public FrameLayout frameLayout;
    public BandPowerListener listener;
    public static final int DEFAULT_VALUE = 0;

    public final ActivityInfo getActivityInfo() {
        return this.activityInfo;
    }

    /**
     * Boxes the id, which is 0 until setIndexID or setNameAndIcon sets it.
     */
    public final Integer getIndexID() {
        return Integer.valueOf(this.indexId);
    }

    public final Integer getPosition() {
        return Integer.valueOf(this.position);
    }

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
        Intrinsics.checkNotNullParameter(activityInfo, "text");
        this.activityInfo = activityInfo;
    }



    public final void setIndexID(int indexid) {
        this.indexId = indexid;
    }

    /**
     * Binds the row to its section: keeps the section's id (the one its clicks report) and shows
     * the selection line under the selected section only, with the section's stored name.
     */
    public final void setNameAndIcon(int indexId, boolean selected) {
        this.indexId = indexId;
        // setTvNameText rejects null through Intrinsics, so the name is reapplied only once
        // setmName has stored one.
        if (this.name != null) {
            setTvNameText(this.name);
        }
        setSelected(selected);
        View view = this.lineView;
        if (view != null) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so an unselected row keeps the line's
            // space without drawing it, matching the state the constructor starts in.
            view.setVisibility(selected ? 0 : 4);
        }
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSelectSetIconListenerInterface(BandPowerListener listener) {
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

    /**
     * Only stores the name; the label changes when setNameAndIcon or setTvNameText runs.
     */
    public final void setmName(String mName) {
        Intrinsics.checkNotNullParameter(mName, "mname");
        this.name = mName;
    }



    public SelectSetIconCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSetIconCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LibKit.INSTANCE.getHandler();
        // The context is kept in the field from construction, so getmContext returns it at once.
        this.context = context;


        inflate(context, R.layout.custom_select_seticon, this);
        this.lineView = findViewById(R.id.custom_select_seticon_vw_line);
        this.arrowImage = (ImageView) findViewById(R.id.custom_select_seticon_ige_arrow);
        this.tvName = (TextView) findViewById(R.id.custom_select_seticon_tv_name);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.custom_select_seticon_ly_seticon);
        this.frameLayout = (FrameLayout) findViewById(R.id.custom_select_seticon_fr_seticon);
        View view = this.lineView;
        if (view != null) {
            // The divider still takes up space in the layout but is not drawn.
            view.setVisibility(View.INVISIBLE);
        }

        // The frame receives both the click, built with code 20, and the long click; both are
        // skipped if the frame is not in the layout.
        FrameLayout frameLayout = this.frameLayout;
        if (frameLayout != null) {
            frameLayout.setOnClickListener(new DispatchClickListener(this, 20));
        }

        FrameLayout frameLayout1 = this.frameLayout;
        if (frameLayout1 != null) {
            frameLayout1.setOnLongClickListener(new IconLongClickListener(this));
        }

    }
}
