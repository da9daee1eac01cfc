/*
 * Binds LengthUnit's self type to NauticalMileUnit; adds no members.
 */
package dimension.length;

public interface NauticalMileUnit extends LengthUnit<NauticalMileUnit> {
}
