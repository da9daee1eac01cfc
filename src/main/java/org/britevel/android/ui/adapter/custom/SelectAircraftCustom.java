/*
 * A compound view for one aircraft entry. The constructor inflates the layout into this view,
 * keeps a reference to the name TextView, and gives the single-route container a NameClickListener
 * built from this view and the code 20. Everything else is stored state with getters and setters:
 * position, index, name, coordinates, height, an ActivityInfo and a ResultCallback. The getm* and
 * getM* accessor pairs read and write the same fields; the lowercase-m getters return boxed values
 * and the uppercase-M getters return primitives.
 */
package org.britevel.android.ui.adapter.custom;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbedex.fly.R;

import ui.clicks.NameClickListener;

import callback.ResultCallback;

public final class SelectAircraftCustom extends LinearLayout {

    /**
     * Plain values set by the owner through the setters; this view does not draw them itself.
     */
    public int position;
    public String name;
    public double latitude;
    public double longitude;
    public double height;

    public int indexId;
    /**
     * Set through setSelectAircraftListenerInterface.
     */
    public ResultCallback listener;

    public TextView routeNameView;

    /**
     * The context passed to the constructor, returned by getmContext.
     */
    public Context context;

    public SelectAircraftCustom(Context context, AttributeSet attrs) {
        // The two-argument constructor delegates to the three-argument one with a default style of
        // 0.
        this(context, attrs, 0);
    }

    public SelectAircraftCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this view as the root attaches the layout's views as children, which lets
        // the findViewById calls below find them.
        LinearLayout.inflate(context, R.layout.custom_select_aircraft, this);
        ImageView iconView = this.findViewById(R.id.custom_select_aircraft_ige_icon);
        this.routeNameView = this.findViewById(R.id.custom_select_aircraft_tv_name);
        TextView statesTV = this.findViewById(R.id.custom_select_aircraft_tv_states);
        LinearLayout lyRoutePlan = this.findViewById(R.id.custom_select_aircraft_ly_single_route);
        // If the layout has no such container, the view gets no click handling.
        if (lyRoutePlan != null) {
            lyRoutePlan.setOnClickListener(new NameClickListener(this, 20));
        }
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public final Integer getIndexID() {
        return indexId;
    }

    public final void setIndexID(int indexId) {
        this.indexId = indexId;
    }

    public final void setSelectAircraftListenerInterface(ResultCallback listener) {
        this.listener = listener;
    }

    public final void setBackgroundOnClick(boolean isOnClick) {
    }

    public final void setOnlineStatesOnClick(boolean isOnLine) {
    }

    public final Integer getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * If the name view is missing, String.valueOf receives null and returns the four-character
     * text "null", not a null reference.
     */
    public final String getTVRouteNameText() {
        TextView nameView = this.routeNameView;
        return String.valueOf(nameView != null ? nameView.getText() : null);
    }

    /**
     * If the name view is missing, the text is silently dropped.
     */
    public final void setTVRouteNameText(String text) {
        TextView nameView = this.routeNameView;
        if (nameView != null) {
            nameView.setText(text);
        }

    }

    public final ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public final void setActivityInfo(ActivityInfo text) {
        activityInfo = text;
    }

    /**
     * Stored and returned by the accessors above; nothing else in this class reads it.
     */
    public ActivityInfo activityInfo;

    public final Context getmContext() {
        return context;
    }

    /**
     * This getter boxes the same latitude field that getMLatitude returns as a primitive.
     */
    public final Double getmLatitude() {
        return latitude;
    }

    public final void setmLatitude(double lat) {
        latitude = lat;
    }

    public final Double getmLongitude() {
        return longitude;
    }

    public final void setmLongitude(double lng) {
        longitude = lng;
    }

    public final String getmName() {
        return name;
    }

    public final void setmName(String mname) {
        name = mname;
    }

    public final Double getmHeight() {
        return height;
    }

    public final void setmHeight(double h) {
        height = h;
    }

    public final double getMLatitude() {
        return latitude;
    }

    public final void setMLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getMLongitude() {
        return longitude;
    }

    public final void setMLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final String getMName() {
        return name;
    }

    public final void setMName(String name) {
        this.name = name;
    }

    public final double getMHeight() {
        return height;
    }

    public final void setMHeight(double height) {
        this.height = height;
    }

    public static final int DEFAULT_INDEX = 0;

}
