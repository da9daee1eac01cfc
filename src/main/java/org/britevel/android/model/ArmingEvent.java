package org.britevel.android.model;

/**
 * Posted on the event bus when the vehicle's armed state changes; the video pages read the state
 * itself from the drone (a recording still running is stopped at arming).
 */
public class ArmingEvent {
}
