package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The vehicle's system status (SYS_STATUS): battery voltage (V), current (A), charge left (%), load (%). */
public class SystemState {
    private final float voltage;
    private final float current;
    /**
     * Stored as reported. MAVLink uses -1 for an unknown charge, so check before showing a
     * percentage.
     */
    private final int batteryRemaining;
    private final float load;

    public SystemState(float voltage, float current, int batteryRemaining, float load) {
        this.voltage = voltage;
        this.current = current;
        this.batteryRemaining = batteryRemaining;
        this.load = load;
    }

    public float getVoltage() {
        return voltage;
    }

    public float getCurrent() {
        return current;
    }

    public int getBatteryRemaining() {
        return batteryRemaining;
    }

    public float getLoad() {
        return load;
    }
}
