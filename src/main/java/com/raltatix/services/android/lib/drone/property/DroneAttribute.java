package com.raltatix.services.android.lib.drone.property;

import android.os.Parcelable;

/** A piece of vehicle state that the service hands to the client (by attribute type). */
public interface DroneAttribute extends Parcelable {
}
