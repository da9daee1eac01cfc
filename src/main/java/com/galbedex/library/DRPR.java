package com.galbedex.library;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of an AT^DRPRI report line (after the prefix): field 0 is the slot (1 or 2), the RSRP in dBm follows it in field 1. Values may be quoted; an unparsable RSRP reads as null.
 */
public final class DRPR {
    private List<String> fields = new ArrayList<>();

    public void parseRssi(List<String> fields) {
        // The fields are copied, so later changes to the caller's list do not alter this report.
        this.fields = new ArrayList<>(fields);
    }

    public Integer getRsrp() {
        // Fewer than two fields means there is no RSRP.
        if (fields.size() <= 1) return null;
        try {
            // Example: the field " -88" gives -88.
            return Integer.parseInt(fields.get(1).replace("\"", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
