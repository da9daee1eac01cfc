/*
 * Adds a millisecond timestamp to a latitude, longitude and altitude point. Equality and hashing
 * combine the base position with the time, so the same place at two times gives unequal values.
 * CREATOR rebuilds an instance by reading a serialized object from the parcel.
 */
package org.britevel.android.utils

import android.os.Parcel
import android.os.Parcelable

import com.raltatix.services.android.lib.coordinate.LatLongAlt

class SpaceTime : LatLongAlt {
    var timeInMs: Long = 0

    constructor(latitude: Double, longitude: Double, altitude: Double, timeMillis: Long) :
            super(latitude, longitude, altitude) {
        this.timeInMs = timeMillis
    }

    constructor(position: LatLongAlt, timeMillis: Long) :
            this(position.getLatitude(), position.getLongitude(), position.getAltitude(), timeMillis)

    /**
     * Copy constructor that takes both the coordinates and the time of the source.
     */
    constructor(position: SpaceTime) :
            this(position.getLatitude(), position.getLongitude(), position.getAltitude(), position.timeInMs)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means a SpaceTime never equals a plain LatLongAlt, which keeps
        // equals symmetric.
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false
        other as SpaceTime

        return timeInMs == other.timeInMs
    }

    override fun hashCode(): Int {
        val result = super.hashCode()
        // The base hash times 31, plus the time's hash.
        return 31 * result + timeInMs.hashCode()
    }

    /**
     * Updates this object in place, with the coordinates copied by the base class and then the
     * time.
     */
    fun set(reference: SpaceTime) {
        super.set(reference)
        this.timeInMs = reference.timeInMs
    }

    override fun toString(): String {
        return StringBuilder("SpaceTime{")
            .append(super.toString())
            .append(", time=")
            .append(timeInMs)
            .append('}')
            .toString()
    }

    companion object {
        @JvmStatic
        val CREATOR: Parcelable.Creator<SpaceTime> = object : Parcelable.Creator<SpaceTime> {
            override fun createFromParcel(parcel: Parcel): SpaceTime {
                // Throws ClassCastException if the serialized object read from the parcel is not a
                // SpaceTime.
                return parcel.readSerializable() as SpaceTime
            }

            override fun newArray(size: Int): Array<SpaceTime?> {
                return arrayOfNulls(size)
            }
        }
    }
}
