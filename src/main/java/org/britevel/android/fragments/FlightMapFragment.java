package org.britevel.android.fragments;

/**
 * The flight screen's map: the vehicle, its home, the guided point, the mission and the flight
 * path, without mission editing.
 */
public class FlightMapFragment extends DroneMap {

    /**
     * Always false: the mission cannot be edited from the flight screen.
     */
    @Override
    public boolean isMissionEditable() {
        return false;
    }
}
