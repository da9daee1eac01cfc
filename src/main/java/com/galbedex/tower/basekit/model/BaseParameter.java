package com.galbedex.tower.basekit.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * One flight-controller parameter: its name, its value and its MAVLink type (MAV_PARAM_TYPE:
 * 1..8 are integer types, 9 and 10 are REAL32/REAL64).
 */
public class BaseParameter {
    /**
     * Locale.US keeps the decimal point a dot in any device locale; "#" drops trailing zeros, e.g.
     * 1.50 shows "1.5".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));

    protected String name;
    protected double value;
    protected int type;
    /** Whether the value came from the vehicle (not a default). */
    protected boolean init;

    /**
     * The parameter's metadata (display name, description, units, range "min max", allowed values
     * "1:Name,2:Other"); null where the metadata file gives none.
     */
    protected String displayName;
    protected String description;
    protected String units;
    protected String range;
    protected String values;

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getUnits() {
        return units;
    }

    public String getRange() {
        return range;
    }

    public String getValues() {
        return values;
    }

    /** Sets the metadata; any part may be null. */
    public void setMetadata(String displayName, String description, String units, String range, String values) {
        this.displayName = displayName;
        this.description = description;
        this.units = units;
        this.range = range;
        this.values = values;
    }

    /** Whether any metadata is known. */
    public boolean hasInfo() {
        return displayName != null || description != null || units != null || range != null || values != null;
    }

    /** The allowed values ("1:Name,2:Other") as value to label, in their listed order. */
    public java.util.Map<Double, String> parseValues() {
        java.util.Map<Double, String> parsed = new java.util.LinkedHashMap<>();
        if (values != null) {
            for (String entry : values.split(",")) {
                String[] parts = entry.split(":", 2);
                if (parts.length == 2) {
                    // Entries without ":" are skipped; a non-numeric key throws
                    // NumberFormatException. A repeated key keeps its first place but takes the
                    // last label, e.g. "1:Low, 2:High" gives {1.0=Low, 2.0=High}.
                    parsed.put(Double.parseDouble(parts[0].trim()), parts[1].trim());
                }
            }
        }
        return parsed;
    }

    public BaseParameter(String name, double value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public BaseParameter setValue(double value) {
        this.value = value;
        return this;
    }

    public boolean isInit() {
        return init;
    }

    public BaseParameter setInit(boolean init) {
        this.init = init;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValueInt() {
        // The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2.
        return (int) value;
    }

    /** The value's two low bytes as two characters, high byte first (0x534B gives "SK"). */
    public String getValueStr() {
        int v = getValueInt();
        // Bits above the low 16 are dropped, so 0x12534B also gives "SK".
        return new String(new char[]{(char) ((v >> 8) & 0xFF), (char) (v & 0xFF)});
    }

    /** The value as text: integer types without decimals, REAL types with up to six. */
    public String getDisplayValue() {
        if (type >= 1 && type <= 8) {
            // The long cast drops any fraction, e.g. 3.0 shows "3".
            return String.valueOf((long) value);
        }
        // Type 0 and types above 8 also take this path, e.g. 0.1234567 shows "0.123457".
        return FORMAT.format(value);
    }

    /** Takes the value when key is this parameter's name; tells whether it did. */
    public boolean processMessage(String key, double value) {
        // A null key never matches, and a parameter with a null name never takes a value.
        if (name != null && name.equals(key)) {
            this.value = value;
            this.init = true;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return name + "=" + getDisplayValue();
    }
}
