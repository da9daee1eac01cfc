package app.model;

import a8.Drone;

/**
 * Returns true when the drone passes this filter.
 */
public interface ItemFilter {
        boolean matches(Drone drone);
    }
