package com.galbedex.tower.basekit.model;

/**
 * Posted on the event bus when the C12 AI camera's target tracking is to stop; it carries nothing.
 */
public final class C12StopTrackingEvent {
}
