/*
 * Binds LengthUnit's self type to MileUnit; adds no members.
 */
package dimension.length;

public interface MileUnit extends LengthUnit<MileUnit> {
}
