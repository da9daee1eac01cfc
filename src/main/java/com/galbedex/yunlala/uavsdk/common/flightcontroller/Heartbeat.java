package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** What a heartbeat of the flight controller says: its mode, whether it is armed, its state. */
public class Heartbeat {
    /**
     * The mode and state can be UNKNOWN when the heartbeat carried a number their enums lack.
     * armed is reported apart from the state.
     */
    private final FlightMode flightMode;
    private final boolean armed;
    private final FlyingState flyingState;

    public Heartbeat(FlightMode flightMode, boolean armed, FlyingState flyingState) {
        this.flightMode = flightMode;
        this.armed = armed;
        this.flyingState = flyingState;
    }

    public FlightMode getFlightMode() {
        return flightMode;
    }

    public boolean isArmed() {
        return armed;
    }

    public FlyingState getFlyingState() {
        return flyingState;
    }

    @Override
    public String toString() {
        // For logs only.
        return "Heartbeat{mode=" + flightMode + ", armed=" + armed + ", state=" + flyingState + '}';
    }
}
