/*
 * Binds LengthUnit's self type to MetreUnit; adds no members.
 */
package dimension.length;

public interface MetreUnit extends LengthUnit<MetreUnit> {
}
