/*
 * Binds LengthUnit's self type to FathomUnit; adds no members.
 */
package dimension.length;

public interface FathomUnit extends LengthUnit<FathomUnit> {
}
