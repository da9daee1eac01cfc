/*
 * A radio-style row for choosing a control mode: it shows a name and a radio image, and
 * setNameMode binds the row's id, ControlMode and selected state. The radio image changes only
 * through setBackgroundOnClick. The one click listener wired here sits on the backup area and is
 * built with this view and code 20. Name, position, id and ActivityInfo are held for callers to
 * set and read back.
 */
package org.britevel.android.newuicustom;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click2.ClickHandler;
import app.callbacks2.ModeChangeListener;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;

import kotlin.jvm.internal.Intrinsics;

public final class SelectSetHandShapCustom extends LinearLayout {
    public String name;
    public int position;
    public int indexId;
    public Context context;
    public ActivityInfo activityInfo;
    public ImageView arrowImage;
    public TextView tvName;
    public ModeChangeListener listener;
    public static final int DEFAULT_VALUE = 0;

    public final ActivityInfo getActivityInfo() {
        return this.activityInfo;
    }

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

    /**
     * A true argument shows the selected radio drawable and false the unselected one; with no
     * image view found this does nothing.
     */
    public final void setBackgroundOnClick(boolean isClick) {
        ImageView imageView;
        if (isClick) {
            if (this.arrowImage != null) {
                imageView = this.arrowImage;
                imageView.setImageResource(R.drawable.newui_radio_button_selected);
            }
        } else if (this.arrowImage != null) {
            imageView = this.arrowImage;
            imageView.setImageResource(R.drawable.newui_radio_button_unselected);
        }

    }

    /** The hand mode this row offers, as its adapter last bound it. */
    public ControlMode controlMode = ControlMode.UNKNOWN;

    /**
     * Binds the row to its hand mode: keeps the entry's id (the one its clicks report) and the mode,
     * and shows the selection state on the row.
     */
    public final void setNameMode(int indexId, ControlMode mode, boolean selected) {
        this.indexId = indexId;
        this.controlMode = mode;
        // View.setSelected marks this row and its children selected for their drawable states but
        // does not swap the radio image; the image follows only setBackgroundOnClick.
        setSelected(selected);
    }

    public final void setIndexID(int indexid) {
        this.indexId = indexid;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the listener without attaching it to any view here; Intrinsics rejects null.
     */
    public final void setSelectSetHandShapListenerInterface(ModeChangeListener listener) {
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


    public SelectSetHandShapCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSetHandShapCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is kept in the field from construction, so getmContext returns it at once.
        this.context = context;

        inflate(context, R.layout.custom_select_set_hand_shap, this);
        this.arrowImage = (ImageView) findViewById(R.id.custom_select_set_hand_shap_ige_arrow);
        this.tvName = (TextView) findViewById(R.id.custom_select_set_hand_shap_tv_name);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.custom_select_set_hand_shap_ly_seticon);
        LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.custom_select_set_hand_shap_ly_backup);
        // Only the backup area gets a click listener; when that view is not in the layout, the row
        // has no click handling at all.
        if (linearLayout1 != null) {
            linearLayout1.setOnClickListener(new ClickHandler(this, 20));
        }

    }
}
