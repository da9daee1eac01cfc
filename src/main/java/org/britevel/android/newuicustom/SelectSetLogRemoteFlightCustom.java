/*
 * Settings-row widget that inflates its own layout into itself, finds a name label, an arrow and a
 * backup area, and reports taps on the arrow or the backup area to a PowerChangeListener as
 * onPowerChanged(true, indexID, 0). The owner sets the listener and the index id after
 * construction. Because indexID is read when the tap happens, a tap reports the last id that was
 * set. The name, position and activityInfo fields are only stored and handed back to the owner.
 */
package org.britevel.android.newuicustom;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbedex.fly.R;

import app.callbacks2.PowerChangeListener;

/**
 * Settings row with a name label and an arrow; clicks are passed to the registered listener.
 * */
public final class SelectSetLogRemoteFlightCustom extends LinearLayout {
    public Context context;
    public int position;
    public PowerChangeListener listener;

    public ImageView arrowView;
    public TextView nameView;
    public String name;
    public int indexID;
    public ActivityInfo activityInfo;

    public SelectSetLogRemoteFlightCustom(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectSetLogRemoteFlightCustom( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context=context;
        // Inflates the layout with this row as its parent, so the findViewById lookups below
        // search the row's own children.
        inflate(context, R.layout.custom_select_set_log_remote_flight,this);
        arrowView=this.findViewById(R.id.custom_select_set_log_remote_flight_ige_arrow);
        nameView=this.findViewById(R.id.custom_select_set_log_remote_flight_tv_name);
        LinearLayout iconLayout= this.findViewById(R.id.custom_select_set_log_remote_flight_ly_seticon);
        LinearLayout backupLayout=this.findViewById(R.id.custom_select_set_log_remote_flight_ly_backup);
        // findViewById returns null when an id is absent from the layout, and that area is then
        // left without a click handler.
        if(null!=backupLayout){
            // The listener field is read only when a tap happens, so
            // setSelectSetLogRemoteFlightListenerInterface must be called before the row can be
            // tapped.
            backupLayout.setOnClickListener(v -> listener.onPowerChanged(true, indexID, 0));
        }
        if(null!=arrowView){
            arrowView.setOnClickListener(v -> listener.onPowerChanged(true, indexID, 0));
        }
    }

    public final void setSelectSetLogRemoteFlightListenerInterface( PowerChangeListener listener){
        this.listener=listener;
    }
    public final Context getmContext(){
        return  this.context;
    }
    public final  void setTvNameText( String text){
        if(null!=nameView){
            nameView.setText(text);
        }
    }
    /**
     * Stores a name separate from the label: it does not change nameView, and setTvNameText does
     * not change it.
     */
    public final  void setmName(String mname){
        this.name=mname;
    }
    public final String getmName(){
        return this.name;
    }
    public final String getTvNameText(){
        // When there is no label, String.valueOf receives null and returns the four-letter text
        // "null", not an empty string.
        String result=String.valueOf(null!=nameView ? nameView.getText() : null);
        return result;
    }
    public final  void setIndexID(int id){
        this.indexID=id;
    }
    /**
     * Boxes the int field, so the result is never null and is 0 until an id is set.
     */
    public final Integer getIndexID(){
        return this.indexID;
    }
    /**
     * Binds the row to its entry: keeps the entry's id (the one its clicks report) and shows the
     * selection state on the row.
     */
    public final void setNameAndIcon(int indexId, boolean selected){
        this.indexID=indexId;
        setSelected(selected);
    }
    public final void setPosition(int pos){
        this.position=pos;
    }
    public final Integer getPosition(){
        return this.position;
    }
    public final void setActivityInfo( ActivityInfo text){
        this.activityInfo=text;
    }
    public final ActivityInfo getActivityInfo(){
        return this.activityInfo;
    }

    public static final int defaultValue=0;
}
