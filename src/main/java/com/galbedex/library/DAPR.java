package com.galbedex.library;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of an AT^DAPRI report line (after the prefix): field 1 is the slot (1 or 2), field 2 its RSRP in dBm, as AtLinkChannel and ModemChannel read it. Values may be quoted; an unparsable RSRP reads as null.
 */
public final class DAPR {
    private List<String> fields = new ArrayList<>();

    public void parseRssi(List<String> fields) {
        // The fields are copied, so later changes to the caller's list do not alter this report.
        this.fields = new ArrayList<>(fields);
    }

    public Integer getRsrp() {
        // Fewer than three fields means there is no RSRP.
        if (fields.size() <= 2) return null;
        try {
            // Example: the field "\"-95\"" gives -95.
            return Integer.parseInt(fields.get(2).replace("\"", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
