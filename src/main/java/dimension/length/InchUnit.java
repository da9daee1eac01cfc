/*
 * Binds LengthUnit's self type to InchUnit; adds no members.
 */
package dimension.length;

public interface InchUnit extends LengthUnit<InchUnit> {
}
