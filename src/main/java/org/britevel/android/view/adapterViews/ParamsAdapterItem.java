package org.britevel.android.view.adapterViews;

import com.raltatix.services.android.lib.drone.property.DAParameter;

/** One row of the parameter list: the parameter and the value typed for it but not yet written. */
public class ParamsAdapterItem {
    private final DAParameter parameter;
    private Double dirtyValue;

    public ParamsAdapterItem(DAParameter parameter) {
        this.parameter = parameter;
    }

    public DAParameter getParameter() {
        return parameter;
    }

    /** Takes a typed value; typing the vehicle's own value again clears the change. */
    public void setDirtyValue(double value) {
        // Exact double comparison: typing 1 for a held 1.0 clears the change, while 1.0001 keeps
        // it.
        dirtyValue = value == parameter.getValue() ? null : value;
    }

    public Double getDirtyValue() {
        return dirtyValue;
    }

    public boolean isChanged() {
        return dirtyValue != null;
    }

    /** The typed value goes into the parameter (it has been written to the vehicle). */
    public void clearChanged() {
        if (dirtyValue != null) {
            // The parameter now holds the written value, so the row shows it as the vehicle's own.
            parameter.setValue(dirtyValue);
        }
        dirtyValue = null;
    }
}
