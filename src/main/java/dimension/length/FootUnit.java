/*
 * Binds LengthUnit's self type to FootUnit; adds no members.
 */
package dimension.length;

public interface FootUnit extends LengthUnit<FootUnit> {
}
