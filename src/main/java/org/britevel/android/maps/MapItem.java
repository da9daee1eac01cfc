/*
 * Base for anything drawn as a marker: subclasses supply the position and icon, and may override
 * the other display properties, whose defaults are given here. A non-null handle means the item is
 * attached to a map. addTo asks the DroneMap's map to add an unattached item, or queues it in
 * pendingMarkers while that map is null. For an item already attached, addTo pushes every property
 * onto the existing handle instead. detach removes the native marker and clears the handle.
 */
package org.britevel.android.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.fragments.DroneMap;

import app.marker.GuidedPathProvider;
import app.marker.VehicleIconProvider;

public abstract class MapItem {

    public MarkerHandle handle;
    /**
     * Taken from LibKit when the item is constructed.
     */
    public Context context = LibKit.INSTANCE.getContext();

    public final boolean isAttached() {
        return handle != null;
    }

    public interface MarkerHandle {
        <T> T getNative();

        void setPosition(LatLong position);

        void setIcon(Bitmap icon);

        void setAnchor(float u, float v);

        void setRotation(float rotation);

        void setAlpha(float alpha);

        void setVisible(boolean visible);

        void setDraggable(boolean draggable);

        void setFlat(boolean flat);

        void setTitle(String title);

        void setSnippet(String snippet);

        void setInfoWindowAnchor(float u, float v);

        void remove();
    }

    public final void addTo(DroneMap map) {
        if (handle == null) {
            DPMap dpMap = map.map;

            if (dpMap != null) {
                // Nothing in this method sets handle; this branch only hands the item to the map.
                dpMap.addMapItem(this, null);
            } else {
                // Calling addTo twice before the map exists queues the item twice.
                map.pendingMarkers.add(this);
            }
        } else {

            Resources res = map.getResources();
            // The same anchor values are used for both the info window and the marker.
            handle.setAlpha(getAlpha());
            handle.setInfoWindowAnchor(getAnchorU(), getAnchorV());
            handle.setAnchor(getAnchorU(), getAnchorV());

            LatLong position = getPosition();
            handle.setPosition(position);

            handle.setRotation(getRotation());
            handle.setTitle(getTitle());
            handle.setSnippet(getSnippet());
            handle.setDraggable(this.isDraggable());
            handle.setFlat(this.isFlat());
            handle.setVisible(this.isVisibleOnMap());

            // createIcon runs on every addTo of an attached item.
            Bitmap icon = createIcon(res);
            handle.setIcon(icon);
        }
    }

    public final void detach() {
        if (handle != null) {
            handle.remove();
        }
        // Cleared even when it was already null, so detach can be called more than once.
        this.handle = null;
    }

    public void onPositionChanged(LatLong position) {
    }

    public abstract LatLong getPosition();

    public String getSnippet() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public float getRotation() {
        return 0.0F;
    }

    public abstract Bitmap createIcon(Resources r);

    public float getAnchorU() {
        // A 0.5 anchor on both axes centres the icon on the position.
        return 0.5F;
    }

    public float getAnchorV() {
        return 0.5F;
    }

    public float getAlpha() {
        return 1.0F;
    }

    public boolean isFlat() {
        // Flat only for VehicleIconProvider subclasses.
        return this instanceof VehicleIconProvider;
    }

    public boolean isVisibleOnMap() {
        // Shown unless the subclass overrides this.
        return true;
    }

    /** Drawing order among the map's markers; higher is drawn on top. */
    public int getZIndex() {
        return 0;
    }

    public int getGroupId() {
        return -1;
    }

    public boolean isDraggable() {
        // Draggable only for GuidedPathProvider subclasses.
        return this instanceof GuidedPathProvider;
    }

}
