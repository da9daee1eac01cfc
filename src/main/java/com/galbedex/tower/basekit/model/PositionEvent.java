/*
 * Mutable carrier for one position: latitude, longitude, altitude and relative altitude as
 * doubles. The constructor takes them in that order, and each setter replaces one value without
 * any check or conversion.
 */
package com.galbedex.tower.basekit.model;

public final class PositionEvent {
    private double lat;
    private double lon;
    private double alt;
    private double relative_alt;

    public PositionEvent(double lat,double lon,double alt,double relative_alt){
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
        this.relative_alt = relative_alt;
    }

    public final  double getAlt(){
        return alt;
    }

    public final  double getLat(){
        return lat;
    }

    public final double getLon(){
        return lon;
    }

    public final double getRelative_alt(){
        return relative_alt;
    }

    public final void setAlt(double d){
        alt = d;
    }

    public final void setLat(double d){
        lat = d;
    }

    public final void setLon(double d){
        lon = d;
    }
    public final void setRelative_alt(double d){
        relative_alt = d;
    }
}
