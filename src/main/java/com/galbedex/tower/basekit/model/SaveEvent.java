package com.galbedex.tower.basekit.model;

/** The vehicle's serial number should be saved (a new firmware version was read). */
public final class SaveEvent {
}
