/*
 * Singleton marker value whose text form is the string kotlin.Unit.
 */
package app.util2;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
