/*
 * Keeps a vehicle's parameters keyed by their upper-cased name, so lookups ignore case, and keeps
 * a flag for whether the whole set has arrived. Parameters come in through the constructors, add,
 * addAll or a parcel. getParameters returns a sorted copy, and canResetFactory needs both a
 * non-empty map and the flag. A parcel carries the sorted list first and then the flag as one
 * byte, and CREATOR reads them back in that same order.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The vehicle's parameter set, looked up by name. {@link #allReceived} tells whether the whole set has been
 * received from the vehicle.
 */
public class DAParameters implements DroneAttribute {
    /**
     * Keys are names upper-cased in Locale.US, so "rtl_alt" and "RTL_ALT" share one entry. A later
     * add with the same name replaces the earlier parameter.
     */
    private final Map<String, DAParameter> parametersMap = new ConcurrentHashMap<>();

    /** Set once every parameter the vehicle announced has arrived. */
    public final AtomicBoolean allReceived = new AtomicBoolean(false);

    public DAParameters() {
    }

    public DAParameters(List<DAParameter> parameters) {
        if (parameters != null) {
            for (DAParameter parameter : parameters) {
                add(parameter);
            }
        }
    }

    public void add(DAParameter parameter) {
        // Locale.US makes the key independent of the device locale. Under a Turkish locale, "i"
        // would upper-case to a dotted capital and the key would no longer match what getParameter
        // builds.
        parametersMap.put(parameter.getName().toUpperCase(java.util.Locale.US), parameter);
    }

    public void addAll(List<DAParameter> parameters) {
        for (DAParameter parameter : parameters) {
            add(parameter);
        }
    }

    public void clear() {
        parametersMap.clear();
        // The flag is reset together with the map, so canResetFactory stays false until a fresh
        // full set is marked received.
        allReceived.set(false);
    }

    /** The parameter of that name (case-insensitive), or null. */
    public DAParameter getParameter(String name) {
        // A null or empty name returns null without touching the map, because a ConcurrentHashMap
        // throws on a null key.
        if (name == null || name.isEmpty()) {
            return null;
        }
        return parametersMap.get(name.toUpperCase(java.util.Locale.US));
    }

    /** The value of the parameter of that name, or null. */
    public Double getParameterValue(String name) {
        DAParameter parameter = getParameter(name);
        return parameter == null ? null : parameter.getValue();
    }

    public List<DAParameter> getParameters() {
        // Builds a new list from the values and sorts it by DAParameter's natural order. Callers
        // can reorder or change it without touching the map.
        List<DAParameter> list = new ArrayList<>(parametersMap.values());
        Collections.sort(list);
        return list;
    }

    public int size() {
        return parametersMap.size();
    }

    public boolean isEmpty() {
        return parametersMap.isEmpty();
    }

    /** Whether a reset to factory settings may be offered: the whole parameter set is known. */
    public boolean canResetFactory() {
        // Example: 300 parameters with the flag still false gives false, and an empty map gives
        // false even when the flag is true.
        return !isEmpty() && allReceived.get();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(getParameters());
        // The flag goes after the list, and createFromParcel reads them in that order.
        dest.writeByte((byte) (allReceived.get() ? 1 : 0));
    }

    public static final Creator<DAParameters> CREATOR = new Creator<DAParameters>() {
        public DAParameters createFromParcel(Parcel source) {
            List<DAParameter> list = new ArrayList<>();
            source.readTypedList(list, DAParameter.CREATOR);
            // Going through the constructor re-adds every parameter and so rebuilds the
            // upper-cased keys. The flag is set afterwards because the constructor leaves it
            // false.
            DAParameters parameters = new DAParameters(list);
            parameters.allReceived.set(source.readByte() != 0);
            return parameters;
        }

        public DAParameters[] newArray(int size) {
            return new DAParameters[size];
        }
    };
}
