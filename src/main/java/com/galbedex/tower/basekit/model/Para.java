package com.galbedex.tower.basekit.model;

/** A parameter value waiting to be written to the flight controller: name, value and MAVLink type. */
public class Para {
    public String name;
    public double value;
    /**
     * The MAVLink parameter type, as in BaseParameter.
     */
    public int type;

    public Para(String name, double value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }
}
