/*
 * Holds a speed as a value in one fixed unit and routes every conversion through metres per
 * second. Each subclass supplies only three things: its factor, its symbol and a way to rebuild
 * itself with a new value. The base class derives conversion, addition and formatting from those
 * three. The Converter carries a zero-valued instance of the target unit, so it knows which factor
 * to divide by.
 */
package altitude;

import java.util.Locale;

import org.beyene.sius.dimension.Speed;

import app.unit.Quantity;
import app.unit.QuantityConverter;

/**
 * A speed held in one unit (the mission speed wheel's items): its value, the unit's symbol and how
 * many metres per second one unit is. Conversions go through metres per second, the base unit.
 */
public abstract class SpeedValue implements Quantity<Speed, SpeedValue, SpeedValue> {

    public final double value;

    protected SpeedValue(double value) {
        this.value = value;
    }

    /** Metres per second in one of this unit. */
    public abstract double metresPerSecondPerUnit();

    /** The same unit holding another value. */
    public abstract SpeedValue withValue(double value);

    /**
     * Example: new MilesPerHour(10) gives 10 × 0.44704 = 4.4704 m/s.
     */
    public double toMetresPerSecond() {
        return value * metresPerSecondPerUnit();
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public SpeedValue getBaseUnit() {
        return new MetresPerSecond(toMetresPerSecond());
    }

    @Override
    public QuantityConverter<Speed, SpeedValue, SpeedValue> getConverter() {
        // The zero value only marks the unit; convert never reads it.
        return new Converter(withValue(0));
    }

    @Override
    public SpeedValue plus(SpeedValue other) {
        // The other speed is first brought into this unit, so the result keeps this unit. Example:
        // 5 m/s plus 10 mph gives 5 + 4.4704 / 1 = 9.4704 m/s.
        return withValue(value + other.toMetresPerSecond() / metresPerSecondPerUnit());
    }

    /** As for lengths, the callers pass the new value in this unit (a wheel step or parsed text). */
    @Override
    public SpeedValue scaleBy(double factor) {
        return withValue(factor);
    }

    /** One decimal and the symbol, e.g. "5.0 m/s". */
    @Override
    public String toString() {
        return String.format(Locale.US, "%.1f %s", value, getSymbol());
    }

    /** Converts any speed into the unit of its target. */
    public static final class Converter implements QuantityConverter<Speed, SpeedValue, SpeedValue> {
        public final SpeedValue target;

        Converter(SpeedValue target) {
            this.target = target;
        }

        public SpeedValue convert(SpeedValue speed) {
            // The input's own unit does not matter. Example: 10 m/s into miles per hour is 10 /
            // 0.44704 ≈ 22.37 mph.
            return target.withValue(speed.toMetresPerSecond() / target.metresPerSecondPerUnit());
        }
    }

    public static final class MetresPerSecond extends SpeedValue {
        public MetresPerSecond(double value) {
            super(value);
        }

        @Override
        public double metresPerSecondPerUnit() {
            return 1.0;
        }

        @Override
        public SpeedValue withValue(double value) {
            return new MetresPerSecond(value);
        }

        @Override
        public String getSymbol() {
            return "m/s";
        }
    }

    public static final class MilesPerHour extends SpeedValue {
        public MilesPerHour(double value) {
            super(value);
        }

        @Override
        public double metresPerSecondPerUnit() {
            return 0.44704;
        }

        @Override
        public SpeedValue withValue(double value) {
            return new MilesPerHour(value);
        }

        @Override
        public String getSymbol() {
            return "mph";
        }
    }
}
