/*
 * Predicate deciding whether a given drone satisfies some condition.
 */
package app.model;

import app.core.Drone;

public interface ItemFilter {
        boolean matches(Drone drone);
    }
