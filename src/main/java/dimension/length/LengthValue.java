package dimension.length;

import java.util.Locale;

import org.beyene.sius.dimension.Length;

import app.unit.QuantityConverter;

/**
 * A length held in one unit: its value, the unit's symbol and how many metres one unit is.
 * Conversions go through metres; the base unit (MileUnit) is the same length in miles.
 */
public abstract class LengthValue<U extends LengthUnit<U>> implements LengthUnit<U> {
    /**
     * The exact international mile. Every conversion to or from the base unit uses it.
     */
    public static final double METRES_PER_MILE = 1609.344;

    public final double value;

    protected LengthValue(double value) {
        this.value = value;
    }

    /** Metres in one of this unit. */
    public abstract double metresPerUnit();

    /** The same unit holding another value. */
    public abstract U withValue(double value);

    public double toMetres() {
        // For example, 10 ft gives 10 × 0.3048 = 3.048 m.
        return value * metresPerUnit();
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public MileUnit getBaseUnit() {
        // For example, 3.048 m gives 3.048 / 1609.344 ≈ 0.001894 mi.
        return new Miles(toMetres() / METRES_PER_MILE);
    }

    @Override
    public QuantityConverter<Length, MileUnit, U> getConverter() {
        // Only the unit of the target matters; its value of 0 is never read.
        return new Converter<>(withValue(0));
    }

    @Override
    public U plus(MileUnit other) {
        // other is in miles. Adding 1 mi to 100 m gives 100 + 1609.344 = 1709.344 m.
        return withValue(value + other.getValue() * METRES_PER_MILE / metresPerUnit());
    }

    /** The callers pass the new value in this unit (a rounded or parsed display value). */
    @Override
    public U scaleBy(double factor) {
        // This is not a multiplication: factor becomes the new value, so scaleBy(2) on 5 m gives 2
        // m.
        return withValue(factor);
    }

    /** One decimal and the symbol, e.g. "12.4 m". */
    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.1f %s", value, getSymbol());
    }

    /** Converts any length into the unit of its target. */
    public static final class Converter<U extends LengthUnit<U>> implements QuantityConverter<Length, MileUnit, U> {
        public final LengthValue<U> target;

        Converter(U target) {
            // The cast holds because getConverter passes only withValue results, and every
            // withValue returns a LengthValue.
            this.target = (LengthValue<U>) target;
        }

        public U convert(LengthUnit<?> length) {
            // Lengths outside this hierarchy go through their base unit, whose value is read as
            // miles.
            double metres = length instanceof LengthValue
                    ? ((LengthValue<?>) length).toMetres()
                    : length.getBaseUnit().getValue() * METRES_PER_MILE;
            return target.withValue(metres / target.metresPerUnit());
        }
    }

    public static final class Metres extends LengthValue<MetreUnit> implements MetreUnit {
        public Metres(double value) {
            super(value);
        }

        @Override
        public double metresPerUnit() {
            return 1.0;
        }

        @Override
        public MetreUnit withValue(double value) {
            return new Metres(value);
        }

        @Override
        public String getSymbol() {
            return "m";
        }
    }

    public static final class Feet extends LengthValue<FootUnit> implements FootUnit {
        public Feet(double value) {
            super(value);
        }

        @Override
        public double metresPerUnit() {
            return 0.3048;
        }

        @Override
        public FootUnit withValue(double value) {
            return new Feet(value);
        }

        @Override
        public String getSymbol() {
            return "ft";
        }
    }

    public static final class Miles extends LengthValue<MileUnit> implements MileUnit {
        public Miles(double value) {
            super(value);
        }

        @Override
        public double metresPerUnit() {
            return METRES_PER_MILE;
        }

        @Override
        public MileUnit withValue(double value) {
            return new Miles(value);
        }

        @Override
        public String getSymbol() {
            return "mi";
        }
    }
}
